// Stand-in for Brigadier's CommandDispatcher (the real library is not available here): registers command trees, parses and runs input lines.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

    /**
     * A second root with the same literal replaces the first here, whereas Brigadier merges the
     * children of same-named nodes.
     */
    public void register(LiteralArgumentBuilder<S> command) { roots.put(command.getLiteral(), command); }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> args = new HashMap<>();
        Collection<? extends ArgumentBuilder<S, ?>> children = roots.values();
        ArgumentBuilder<S, ?> node = null;
        while (true) {
            while (reader.canRead() && reader.peek() == ' ') reader.skip();
            if (!reader.canRead()) break;
            node = step(children, reader, source, args, input);
            children = node.getChildren();
        }
        if (node == null || node.getCommand() == null) throw unknown(input);
        return node.getCommand().run(new CommandContext<>(source, args));
    }

    private ArgumentBuilder<S, ?> step(Collection<? extends ArgumentBuilder<S, ?>> children, StringReader reader, S source,
                                       Map<String, Object> args, String input) throws CommandSyntaxException {
        int start = reader.getCursor();
        String word = reader.readUnquotedString();
        for (ArgumentBuilder<S, ?> c : children)
            if (c instanceof LiteralArgumentBuilder<?> l && l.getLiteral().equals(word) && c.getRequirement().test(source)) return c;
        CommandSyntaxException first = null;
        for (ArgumentBuilder<S, ?> c : children) {
            if (!(c instanceof RequiredArgumentBuilder<?, ?> a) || !c.getRequirement().test(source)) continue;
            reader.setCursor(start);
            try {
                Object value = a.getType().parse(reader);
                if (reader.canRead() && reader.peek() != ' ') throw new CommandSyntaxException("Expected a space after argument '" + a.getName() + "': " + input);
                args.put(a.getName(), value);
                return c;
            } catch (CommandSyntaxException e) { if (first == null) first = e; }
        }
        throw first != null ? first : unknown(input);
    }

    private static CommandSyntaxException unknown(String input) { return new CommandSyntaxException("Unknown or incomplete command: " + input); }
}
