/*
 * Drives RadiationData directly, with one tick call per step on players placed at a chosen
 * dimension and height, and checks its getters and its NBT form. The three radiation timers are
 * read back through serializeNBT under OverworldRadiation, NetherRadiation and EndRadiation.
 */
package com.fenlerio.afterfifteen.capability;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class RadiationDataTest {

    /**
     * The level has no server, and the height set by moveTo is what tick reads for gain or decay.
     */
    private static ServerPlayer playerAt(ResourceKey<Level> dimension, double y) {
        ServerLevel level = new ServerLevel(null, dimension);
        ServerPlayer player = new ServerPlayer(level, 1, UUID.randomUUID(), "Tester");
        player.moveTo(level, 0, y, 0, 0, 0);
        return player;
    }

    @Test
    void protectionEndStartsAllThreeTimersAndOnlyTheCurrentLevelsTimerCountsDown() {
        RadiationData data = new RadiationData();
        data.setProtectedTimeRemaining(1);
        ServerPlayer inNether = playerAt(Level.f_46429_, 64);
        // One second of protection ends on this tick, which starts all three timers at 604800,
        // 1814400 and 2419200 seconds (7, 21 and 28 days).
        data.tick(inNether);
        CompoundTag tag = data.serializeNBT();
        assertEquals(604800, tag.m_128451_("OverworldRadiation"));
        assertEquals(1814400, tag.m_128451_("NetherRadiation"));
        assertEquals(2419200, tag.m_128451_("EndRadiation"));
        // On the next tick only the timer of the player's current dimension, here the nether,
        // drops by one.
        data.tick(inNether);
        tag = data.serializeNBT();
        assertEquals(604800, tag.m_128451_("OverworldRadiation"));
        assertEquals(1814399, tag.m_128451_("NetherRadiation"));
        assertEquals(2419200, tag.m_128451_("EndRadiation"));
    }

    @Test
    void decayComesBeforeGainWithTheFloorAtZeroAndTheCapAt99Point9() {
        RadiationData data = new RadiationData();
        data.setRadiationTimeRemaining(100);
        data.setCurrentAccumulation(0.2f);
        // At height 60 one tick takes 0.2 up to 1.0.
        data.tick(playerAt(Level.f_46428_, 60));
        assertEquals(1.0f, data.getCurrentAccumulation(), 1e-6);
        data.setCurrentAccumulation(0.2f);
        // At height 30 the same start goes to 0 and no lower, so decay there is more than 0.2 and
        // the result is floored.
        data.tick(playerAt(Level.f_46428_, 30));
        assertEquals(0.0f, data.getCurrentAccumulation());
        data.setAccumulationMultiplier(100);
        data.setCurrentAccumulation(99.0f);
        data.tick(playerAt(Level.f_46428_, 100));
        // From 99.0 with multiplier 100 the gain would pass the cap, so the level stops at 99.9.
        assertEquals(99.9f, data.getCurrentAccumulation());
    }

    @Test
    void nbtRoundTripsKeepsValuesForMissingKeysAndRaisesNegativesToZero() {
        RadiationData data = new RadiationData();
        data.setProtectedTimeRemaining(0);
        data.onDimensionChange(Level.f_46430_);
        data.setRadiationTimeRemaining(1234);
        data.setCurrentAccumulation(42.5f);
        data.setDecayMultiplier(3.0);
        RadiationData copy = new RadiationData();
        copy.deserializeNBT(data.serializeNBT());
        // Comparing the tags' text checks every stored key at once.
        assertEquals(data.serializeNBT().toString(), copy.serializeNBT().toString());

        // The partial tag sets only three keys; the others must keep what the round trip loaded.
        CompoundTag partial = new CompoundTag();
        partial.m_128405_("ProtectedTime", 77);
        partial.m_128405_("NetherRadiation", -5);
        partial.m_128350_("Accumulation", -3.0f);
        copy.deserializeNBT(partial);
        assertEquals(77, copy.getProtectedTimeRemaining());
        // 1234 survives because the partial tag holds no timer for the current dimension.
        assertEquals(1234, copy.getRadiationTimeRemaining());
        assertEquals(3.0, copy.getDecayMultiplier());
        // A negative stored timer and accumulation are raised to 0.
        assertEquals(0, copy.serializeNBT().m_128451_("NetherRadiation"));
        assertEquals(0.0f, copy.getCurrentAccumulation());
    }
}
