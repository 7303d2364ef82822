// Stand-in for Minecraft's ServerPlayer: a player on the server; its messages are printed as [Name] or [Name actionbar] lines.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {

    public ServerPlayer(ServerLevel level, int id, UUID uuid, String name) {
        super(level, id, uuid, name);
    }

    public void m_240418_(Component message, boolean actionBar) {
        m_284548_().getServer().print("[" + m_7755_().getString() + (actionBar ? " actionbar] " : "] ") + message.getString());
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        m_240418_(message, actionBar);
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    /** Teleports; into another level it is a dimension change. */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        ServerLevel from = m_284548_();
        moveTo(level, x, y, z, yaw, pitch);
        if (from != level) {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.m_46472_(), level.m_46472_()));
        }
    }
}
