/*
 * Declares the per-player radiation state: a protection countdown, radiation timers, an
 * accumulation value and two personal multipliers. It also declares phase queries, a per-call tick
 * and rate queries. NBT round-tripping through INBTSerializable lets ModCapabilities copy the
 * state onto a cloned player.
 */
package com.fenlerio.afterfifteen.capability;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.INBTSerializable;

public interface IRadiationData extends INBTSerializable<CompoundTag> {

    // Геттеры и сеттеры
    int getProtectedTimeRemaining();
    void setProtectedTimeRemaining(int seconds);

    int getRadiationTimeRemaining();
    void setRadiationTimeRemaining(int seconds);

    float getCurrentAccumulation();
    void setCurrentAccumulation(float value);

    double getAccumulationMultiplier();
    void setAccumulationMultiplier(double multiplier);

    double getDecayMultiplier();
    void setDecayMultiplier(double multiplier);

    boolean isInProtectedPhase();
    boolean isInRadiationPhase();
    boolean isInIdlePhase();

    /**
     * In RadiationData each call advances the counters by one step, using the player's level to
     * choose which timer to decrement.
     */
    void tick(ServerPlayer player);
    void resetToDefault();

    double getCurrentAccumulationRate(ServerPlayer player);
    double getCurrentDecayRate(ServerPlayer player);

    // Для отслеживания перехода между измерениями
    void onDimensionChange(ResourceKey<Level> newDimension);
}
