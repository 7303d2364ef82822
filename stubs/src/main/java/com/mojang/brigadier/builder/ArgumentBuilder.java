// Stand-in for Brigadier's ArgumentBuilder (the real library is not available here): a command tree node with children, command and requirement.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import java.util.*;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = s -> true;

    public T then(ArgumentBuilder<S, ?> child) { children.add(child); return getThis(); }
    public T executes(Command<S> command) { this.command = command; return getThis(); }
    public T requires(Predicate<S> requirement) { this.requirement = requirement; return getThis(); }

    protected abstract T getThis();

    public List<ArgumentBuilder<S, ?>> getChildren() { return Collections.unmodifiableList(children); }
    public Command<S> getCommand() { return command; }
    public Predicate<S> getRequirement() { return requirement; }
}
