/*
 * Checks that RadiationHallucinationsEffect, ticked through m_6742_, carries work begun for one
 * player entity over to a later entity with the same UUID. The test passes once anything is
 * printed to the stream given to the server.
 */
package com.fenlerio.afterfifteen.effects;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class RadiationHallucinationsEffectTest {

    @Test
    void aTargetDrawnForAnEarlierEntityOfThePlayerIsDrawnAgain() {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        ServerLevel level = new ServerLevel(new MinecraftServer(Path.of("run"), new PrintStream(printed, true)), Level.f_46428_);
        UUID id = UUID.randomUUID();
        RadiationHallucinationsEffect effect = new RadiationHallucinationsEffect();
        ServerPlayer before = new ServerPlayer(level, 1, id, "Tess");
        // Setting 100000 ticks puts the first entity far ahead of the second, which starts at 0.
        before.f_19797_ = 100000;
        effect.m_6742_(before, 0);
        // After a respawn or a rejoin the new entity counts its ticks from 0.
        ServerPlayer after = new ServerPlayer(level, 2, id, "Tess");
        // Up to 20000 ticks of the new entity must be enough for something to be printed.
        for (; after.f_19797_ < 20000; after.f_19797_++) {
            effect.m_6742_(after, 0);
        }
        assertTrue(printed.size() > 0);
    }
}
