// Stand-in for Brigadier's StringArgumentType (the real library is not available here): a word or a "quoted string".
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {}

    public static StringArgumentType string() { return new StringArgumentType(); }

    public static String getString(CommandContext<?> ctx, String name) { return ctx.getArgument(name, String.class); }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException { return reader.readString(); }
}
