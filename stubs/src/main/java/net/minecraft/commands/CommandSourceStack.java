// Stand-in for Minecraft's CommandSourceStack: who runs a command (the console or a player), at what permission level, and where replies go.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;

    /** A null player is the console. */
    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /**
     * This stub ignores broadcastToOps and prints replies to the server output; Minecraft replies
     * to the source and may also notify operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        server.print("[" + name() + "] " + message.get().getString());
    }

    public void m_81352_(Component message) {
        server.print("[" + name() + " failure] " + message.getString());
    }

    public MinecraftServer m_81377_() {
        return server;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    private String name() {
        return player == null ? "console" : player.m_7755_().getString();
    }
}
