// Stand-in for Minecraft's ServerLevel: a server world; its sounds and particles are printed as one line each.
package net.minecraft.server.level;

import java.util.Locale;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        server.print(String.format(Locale.ROOT, "[sound] %s (%s) at %.1f %.1f %.1f", sound, source, x, y, z));
    }

    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        server.print(String.format(Locale.ROOT, "[particles] %d %s at %.1f %.1f %.1f", count, type, x, y, z));
        // Returns the particle count, unlike Minecraft, which returns how many players the
        // particles were sent to.
        return count;
    }
}
