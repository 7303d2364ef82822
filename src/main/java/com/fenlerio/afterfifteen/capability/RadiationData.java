/*
 * Tracks one player's radiation as a phase machine driven by tick. A protection countdown runs
 * first; when it reaches zero, three dimension timers start at once. After that, each tick
 * decrements only the timer of the level the player stands in and updates accumulation from
 * height-based gain and decay. The stored currentDimension decides which timer the getters,
 * setters and rate queries see, so onDimensionChange must follow a change of level.
 */
package com.fenlerio.afterfifteen.capability;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class RadiationData implements IRadiationData {

    /**
     * Counted down once per tick call; reaching zero starts all three dimension timers.
     */
    private int protectedTimeRemaining = 900;
    /**
     * Each level has its own timer, so time spent in one level does not use up another's; zero
     * means that level's phase is not running.
     */
    private int overworldRadiationRemaining = 0;
    private int netherRadiationRemaining = 0;
    private int endRadiationRemaining = 0;
    /**
     * Held within 0 to 99.9 by the setter and tick; deserializeNBT enforces the same bounds.
     */
    private float currentAccumulation = 0;
    /**
     * Boxed, so the getters fall back to 1.0 on null and serializeNBT omits the key.
     */
    private Double personalAccumulationMultiplier = 1.0;
    private Double personalDecayMultiplier = 1.0;
    /**
     * Changed only by onDimensionChange and deserializeNBT, never by tick.
     */
    private ResourceKey<Level> currentDimension = Level.f_46428_;
    private String lastZone = "unknown";

    public RadiationData() {
    }

    /**
     * Unlike resetToDefault, this also resets currentDimension and lastZone.
     */
    public void initNewPlayer() {
        this.protectedTimeRemaining = 900;
        this.overworldRadiationRemaining = 0;
        this.netherRadiationRemaining = 0;
        this.endRadiationRemaining = 0;
        this.currentAccumulation = 0;
        this.personalAccumulationMultiplier = 1.0;
        this.personalDecayMultiplier = 1.0;
        this.currentDimension = Level.f_46428_;
        this.lastZone = "unknown";
    }

    /**
     * Keeps currentDimension, so timer lookups still follow the player's present level.
     */
    @Override
    public void resetToDefault() {
        this.protectedTimeRemaining = 900;
        this.overworldRadiationRemaining = 0;
        this.netherRadiationRemaining = 0;
        this.endRadiationRemaining = 0;
        this.currentAccumulation = 0;
        this.personalAccumulationMultiplier = 1.0;
        this.personalDecayMultiplier = 1.0;
    }

    /**
     * Only switches which timer later calls see; timers and accumulation carry over unchanged.
     */
    @Override
    public void onDimensionChange(ResourceKey<Level> newDimension) {
        this.currentDimension = newDimension;
        // НЕ сбрасываем состояние! Сохраняем значения из Capability
    }

    /**
     * Получает текущую скорость набора радиации (в % в секунду)
     * Зависит от высоты игрока
     */
    @Override
    public double getCurrentAccumulationRate(ServerPlayer player) {
        // Without a running timer for currentDimension nothing is gained, whatever the height.
        if (!isInRadiationPhase()) {
            return 0.0;
        }

        // Базовые значения:
        // - Не выше 50 блоков: +0% (полная защита)
        // - Над морским уровнем (50-64): +1.0%
        // - Высоко в горах (>64): +1.5%

        double y = player.m_20186_();
        double baseRate;

        // Bounds are strict: y = 70 with multiplier 2.0 gives 1.5 × 2.0 = 3.0; y = 64 gives 1.0; y
        // = 50 gives 0.
        if (y > 64) {  // Высоко в горах
            baseRate = 1.5;
        } else if (y > 50) {  // Над морским уровнем
            baseRate = 1.0;
        } else {  // Не выше 50 блоков (пещеры)
            baseRate = 0.0;
        }

        // Применение персонального множителя накопления
        double multiplier = getAccumulationMultiplier();

        // Применяем множитель к базовой скорости
        return baseRate * multiplier;
    }

    /**
     * Получает текущую скорость регенерации радиации (в % в секунду)
     * Зависит от того, идёт ли лучевой период в текущем измерении.
     */
    @Override
    public double getCurrentDecayRate(ServerPlayer player) {
        // Если у игрока активный лучевой период в текущем измерении,
        // скорость спада очень медленная (0.5% в сек.), иначе обычная (10% в сек.)
        if (isInRadiationPhase()) {
            // Применяем множитель спада к медленной скорости
            return 0.5 * getDecayMultiplier();
        } else {
            // Применяем множитель спада к обычной скорости для вышедших из лучевого периода игроков
            return 10.0 * getDecayMultiplier();
        }
    }

    // Геттеры
    @Override
    public int getProtectedTimeRemaining() { return protectedTimeRemaining; }

    // Сеттеры
    @Override
    public void setProtectedTimeRemaining(int seconds) { this.protectedTimeRemaining = Math.max(0, seconds); }

    /**
     * Any level other than the three listed reads as 0, the same as an expired timer.
     */
    @Override
    public int getRadiationTimeRemaining() {
        if (currentDimension == Level.f_46428_) return overworldRadiationRemaining;
        if (currentDimension == Level.f_46429_) return netherRadiationRemaining;
        if (currentDimension == Level.f_46430_) return endRadiationRemaining;
        return 0;
    }

    /**
     * Negative input is stored as 0; for an unlisted level the call changes nothing.
     */
    @Override
    public void setRadiationTimeRemaining(int seconds) {
        if (currentDimension == Level.f_46428_) {
            overworldRadiationRemaining = Math.max(0, seconds);
        } else if (currentDimension == Level.f_46429_) {
            netherRadiationRemaining = Math.max(0, seconds);
        } else if (currentDimension == Level.f_46430_) {
            endRadiationRemaining = Math.max(0, seconds);
        }
    }

    @Override
    public float getCurrentAccumulation() { return currentAccumulation; }

    /**
     * Example: 120 is stored as 99.9, and -5 as 0.
     */
    @Override
    public void setCurrentAccumulation(float value) { this.currentAccumulation = Math.max(0, Math.min(99.9f, value)); }

    @Override
    public double getAccumulationMultiplier() {
        return personalAccumulationMultiplier != null ? personalAccumulationMultiplier : 1.0;
    }

    @Override
    public void setAccumulationMultiplier(double multiplier) {
        // Clamped to 0..100, so 0 switches gain off entirely.
        this.personalAccumulationMultiplier = Math.max(0.0, Math.min(100.0, multiplier));
    }

    @Override
    public double getDecayMultiplier() {
        return personalDecayMultiplier != null ? personalDecayMultiplier : 1.0;
    }

    @Override
    public void setDecayMultiplier(double multiplier) {
        // Example: 100 makes the in-phase decay 50 and the out-of-phase decay 1000.
        this.personalDecayMultiplier = Math.max(0.0, Math.min(100.0, multiplier));
    }

    /**
     * A positive countdown is not enough: if any timer is non-zero, tick treats the player as past
     * protection.
     */
    @Override
    public boolean isInProtectedPhase() {
        // В защищённом периоде, если он активен (больше 0 секунд), а также если нет активного лучевого периода.
        return protectedTimeRemaining > 0 &&
                overworldRadiationRemaining == 0 &&
                netherRadiationRemaining == 0 &&
                endRadiationRemaining == 0;
    }

    @Override
    public boolean isInRadiationPhase() {
        // В лучевом периоде, если таймер текущего измерения больше нуля.
        if (currentDimension == Level.f_46428_) {
            return overworldRadiationRemaining > 0;
        } else if (currentDimension == Level.f_46429_) {
            return netherRadiationRemaining > 0;
        } else if (currentDimension == Level.f_46430_) {
            return endRadiationRemaining > 0;
        }
        return false;
    }

    /**
     * Needs all three timers run out, which takes time spent in each level, since tick decrements
     * only the current one.
     */
    @Override
    public boolean isInIdlePhase() {
        // Простой: защитный период закончился, и все лучевые таймеры на нуле.
        return protectedTimeRemaining == 0 &&
                overworldRadiationRemaining == 0 &&
                netherRadiationRemaining == 0 &&
                endRadiationRemaining == 0;
    }

    @Override
    public void tick(ServerPlayer player) {
        try {
            // Decrementing follows this level read from the player, while the rate methods follow
            // currentDimension.
            ResourceKey<Level> dim = player.m_9236_().m_46472_();

            if (isInProtectedPhase()) {
                protectedTimeRemaining--;
                if (protectedTimeRemaining <= 0) {
                    // Starting the timers also ends the protected phase, because
                    // isInProtectedPhase now sees non-zero timers.
                    overworldRadiationRemaining = 604800;
                    netherRadiationRemaining = 1814400;
                    endRadiationRemaining = 2419200;
                }
            } else {
                boolean dimensionActive = false;

                // At most one timer decreases per call, and only while it is positive.
                if (dim == Level.f_46428_ && overworldRadiationRemaining > 0) {
                    overworldRadiationRemaining--;
                    dimensionActive = true;
                } else if (dim == Level.f_46429_ && netherRadiationRemaining > 0) {
                    netherRadiationRemaining--;
                    dimensionActive = true;
                } else if (dim == Level.f_46430_ && endRadiationRemaining > 0) {
                    endRadiationRemaining--;
                    dimensionActive = true;
                }

                // Accumulation changes only on calls that decremented a timer; otherwise it stays
                // frozen.
                if (dimensionActive) {
                    // Decay is applied and floored at 0 before gain. Example: accumulation 0.2, in
                    // phase, y = 70, multipliers 1 gives 0.2 − 0.5 → 0, then + 1.5 = 1.5. If this
                    // call took the matching timer from 1 to 0, decay is 10 and gain 0.
                    double decayRate = getCurrentDecayRate(player);
                    double newAccumulation = currentAccumulation - decayRate;
                    if (newAccumulation < 0) newAccumulation = 0;
                    double accumulationRate = getCurrentAccumulationRate(player);
                    newAccumulation += accumulationRate;
                    if (newAccumulation > 99.9) newAccumulation = 99.9;
                    currentAccumulation = (float)newAccumulation;
                }
            }
        } catch (Exception e) {
            // Any exception restarts a fresh protected phase with zero accumulation; multipliers
            // are kept.
            protectedTimeRemaining = 900;
            overworldRadiationRemaining = 0;
            netherRadiationRemaining = 0;
            endRadiationRemaining = 0;
            currentAccumulation = 0;
        }
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();

        // Key names must match those read in deserializeNBT.
        tag.m_128405_("ProtectedTime", protectedTimeRemaining);
        tag.m_128405_("OverworldRadiation", overworldRadiationRemaining);
        tag.m_128405_("NetherRadiation", netherRadiationRemaining);
        tag.m_128405_("EndRadiation", endRadiationRemaining);
        tag.m_128350_("Accumulation", currentAccumulation);
        // Written as the location string, so deserializeNBT can compare it with the three listed
        // levels.
        tag.m_128359_("CurrentDimension", currentDimension.m_135782_().toString());
        tag.m_128359_("LastZone", lastZone);

        if (personalAccumulationMultiplier != null) {
            tag.m_128347_("PersonalAccumulationMultiplier", personalAccumulationMultiplier);
        }
        if (personalDecayMultiplier != null) {
            tag.m_128347_("PersonalDecayMultiplier", personalDecayMultiplier);
        }

        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        try {
            // Each field is overwritten only when tag.m_128441_ accepts its key, so a partial tag
            // leaves the others as they were.
            if (tag.m_128441_("ProtectedTime")) protectedTimeRemaining = tag.m_128451_("ProtectedTime");
            if (tag.m_128441_("OverworldRadiation")) overworldRadiationRemaining = tag.m_128451_("OverworldRadiation");
            if (tag.m_128441_("NetherRadiation")) netherRadiationRemaining = tag.m_128451_("NetherRadiation");
            if (tag.m_128441_("EndRadiation")) endRadiationRemaining = tag.m_128451_("EndRadiation");
            // Only the upper bound is applied here; the lower bound follows with the timers.
            if (tag.m_128441_("Accumulation")) currentAccumulation = Math.min(99.9f, tag.m_128457_("Accumulation"));

            // A string matching none of the three levels leaves currentDimension unchanged.
            if (tag.m_128441_("CurrentDimension")) {
                String dim = tag.m_128461_("CurrentDimension");
                if (dim.equals(Level.f_46428_.m_135782_().toString())) {
                    currentDimension = Level.f_46428_;
                } else if (dim.equals(Level.f_46429_.m_135782_().toString())) {
                    currentDimension = Level.f_46429_;
                } else if (dim.equals(Level.f_46430_.m_135782_().toString())) {
                    currentDimension = Level.f_46430_;
                }
            }

            if (tag.m_128441_("LastZone")) lastZone = tag.m_128461_("LastZone");
            // Read as stored, without the setters' 0..100 clamp.
            if (tag.m_128441_("PersonalAccumulationMultiplier")) {
                personalAccumulationMultiplier = tag.m_128459_("PersonalAccumulationMultiplier");
            }
            if (tag.m_128441_("PersonalDecayMultiplier")) {
                personalDecayMultiplier = tag.m_128459_("PersonalDecayMultiplier");
            }

            if (protectedTimeRemaining < 0) protectedTimeRemaining = 0;
            if (overworldRadiationRemaining < 0) overworldRadiationRemaining = 0;
            if (netherRadiationRemaining < 0) netherRadiationRemaining = 0;
            if (endRadiationRemaining < 0) endRadiationRemaining = 0;
            if (currentAccumulation < 0) currentAccumulation = 0;

        } catch (Exception e) {
            // Counters and multipliers return to defaults, while currentDimension and lastZone
            // keep any value read before the failure.
            resetToDefault();
        }
    }
}
