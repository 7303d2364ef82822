/*
 * A harmful mob effect that, for ServerPlayer targets, reads the player's radiation accumulation
 * from the RADIATION_DATA capability once every 40 ticks and maps it to one of ten stage methods.
 * Each stage renews a fixed set of vanilla effects with rising amplifiers. From stage 6 upward a
 * stage also deals damage, and a stage can send a translated stage message. Below 5 radiation,
 * clearAllEffects removes those effects through RadiationHandler, along with
 * RADIATION_HALLUCINATIONS. No state is kept between calls: each pass depends only on the player's
 * tick counter f_19797_ and the capability value.
 */
package com.fenlerio.afterfifteen.effects;

import com.fenlerio.afterfifteen.capability.ModCapabilities;
import com.fenlerio.afterfifteen.radiation.RadiationHandler;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

public class RadiationSicknessEffect extends MobEffect {

    /**
     * Divides f_19797_ in m_6742_, so a counter of 80 or 120 passes and 81 through 119 return
     * early. Stage effects and stage damage therefore happen at most once per 40 ticks.
     */
    private static final int TICK_INTERVAL = 40; // Check every 2 seconds
    /**
     * At 300 it outlasts the 40-tick check spacing by 260 ticks, so a player who stays in one
     * stage has each effect renewed long before it could run out. The inline blindness, poison,
     * wither and darkness lengths (100 to 250) also exceed 40.
     */
    private static final int EFFECT_DURATION = 300; // 15 seconds

    public RadiationSicknessEffect() {
        // ModEffects builds this through a constructor reference, so the constructor must stay
        // no-argument.
        super(MobEffectCategory.HARMFUL, 0x55FF55); // Light green color
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Returns before any work whenever the level's f_46443_ flag is set. Capability reads,
        // effect changes and damage therefore only run where that flag is false.
        if (entity.m_9236_().f_46443_) return;

        // Only ServerPlayer entities are handled; any other LivingEntity holding this effect gets
        // no symptoms and nothing is cleared.
        if (entity instanceof ServerPlayer player) {
            // Optimization: Check only every 40 ticks (2 seconds)
            if (player.f_19797_ % TICK_INTERVAL != 0) {
                return;
            }

            // Get radiation level via LazyOptional
            final float[] radiationLevel = {0.0f};
            // A one-element array is used because the lambda cannot assign a local. If the
            // capability is absent the value stays 0.0f, which falls below 5 and clears symptoms.
            player.getCapability(ModCapabilities.RADIATION_DATA).ifPresent(cap -> 
                radiationLevel[0] = cap.getCurrentAccumulation());

            if (radiationLevel[0] < 5.0f) {
                // Radiation below 5 - remove all effects
                clearAllEffects(player);
                return;
            }

            // Apply stage effects based on radiation level
            if (radiationLevel[0] >= 5.0f && radiationLevel[0] < 15.0f) {
                applyStage1(player);
            } else if (radiationLevel[0] >= 15.0f && radiationLevel[0] < 25.0f) {
                applyStage2(player);
            } else if (radiationLevel[0] >= 25.0f && radiationLevel[0] < 35.0f) {
                applyStage3(player);
            } else if (radiationLevel[0] >= 35.0f && radiationLevel[0] < 45.0f) {
                applyStage4(player);
            } else if (radiationLevel[0] >= 45.0f && radiationLevel[0] < 55.0f) {
                applyStage5(player);
            } else if (radiationLevel[0] >= 55.0f && radiationLevel[0] < 65.0f) {
                applyStage6(player);
            } else if (radiationLevel[0] >= 65.0f && radiationLevel[0] < 75.0f) {
                applyStage7(player);
            } else if (radiationLevel[0] >= 75.0f && radiationLevel[0] < 85.0f) {
                applyStage8(player);
            } else if (radiationLevel[0] >= 85.0f && radiationLevel[0] < 95.0f) {
                applyStage9(player);
            } else if (radiationLevel[0] >= 95.0f) {
                applyStage10(player);
            }
        }
    }

    /**
     * Only these effects that the mod gave (with hidden particles) are removed; potions and the
     * like are kept.
     */
    private void clearAllEffects(ServerPlayer player) {
        // Remove all radiation effects
        RadiationHandler.removeRadiationEffect(player, MobEffects.f_19604_); // Nausea
        // The list covers each of the ten MobEffects fields that applyStage1 through applyStage10
        // add, so it matches whatever any stage can have applied.
        RadiationHandler.removeRadiationEffect(player, MobEffects.f_19613_);   // Weakness
        RadiationHandler.removeRadiationEffect(player, MobEffects.f_19597_);     // Slowness
        RadiationHandler.removeRadiationEffect(player, MobEffects.f_19612_);         // Hunger
        RadiationHandler.removeRadiationEffect(player, MobEffects.f_19599_);  // Mining Fatigue
        RadiationHandler.removeRadiationEffect(player, MobEffects.f_19610_);     // Blindness
        RadiationHandler.removeRadiationEffect(player, MobEffects.f_19614_);    // Poison
        RadiationHandler.removeRadiationEffect(player, MobEffects.f_19615_);         // Wither
        RadiationHandler.removeRadiationEffect(player, MobEffects.f_19590_); // Bad Luck
        RadiationHandler.removeRadiationEffect(player, MobEffects.f_216964_);   // Darkness
        // No stage here applies RADIATION_HALLUCINATIONS, but it is removed on the same sub-5
        // path, directly with m_21195_ instead of through RadiationHandler.
        if (ModEffects.RADIATION_HALLUCINATIONS.get() != null) {
            player.m_21195_(ModEffects.RADIATION_HALLUCINATIONS.get());
        }
    }

    /**
     * Each stage method rebuilds its whole effect set on every pass rather than adding to the
     * previous stage's. Moving down a stage leaves effects the lower stage omits to run out on
     * their own, unless radiation drops below 5.
     */
    private void applyStage1(ServerPlayer player) {
        // 5-15 radiation - mild symptoms
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, EFFECT_DURATION, 0, false, false, true));
        
        // Simple warning to player
        if (player.f_19797_ % 100 == 0) {
            // m_6742_ only gets here when f_19797_ is a multiple of 40, so the % 100 test passes
            // only on multiples of 200, such as 200 and 400.
            player.m_240418_(Component.m_237115_("effect.afterfifteen.stage.1"), true);
        }
    }

    /**
     * Raises the f_19604_ amplifier to 1 and adds f_19613_; the message key is
     * effect.afterfifteen.stage. followed by the stage number.
     */
    private void applyStage2(ServerPlayer player) {
        // 15-25 radiation - moderate symptoms
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, EFFECT_DURATION, 1, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, EFFECT_DURATION, 0, false, false, true));

        if (player.f_19797_ % 100 == 0) {
            player.m_240418_(Component.m_237115_("effect.afterfifteen.stage.2"), true);
        }
    }

    /**
     * Adds f_19612_ and raises f_19613_ to amplifier 1; nothing is removed relative to stage 2.
     */
    private void applyStage3(ServerPlayer player) {
        // 25-35 radiation - pronounced symptoms
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, EFFECT_DURATION, 1, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, EFFECT_DURATION, 1, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, EFFECT_DURATION, 0, false, false, true));

        if (player.f_19797_ % 100 == 0) {
            player.m_240418_(Component.m_237115_("effect.afterfifteen.stage.3"), true);
        }
    }

    /**
     * Adds f_19597_ while amplifiers of the earlier effects keep rising.
     */
    private void applyStage4(ServerPlayer player) {
        // 35-45 radiation - severe symptoms
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, EFFECT_DURATION, 2, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, EFFECT_DURATION, 1, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, EFFECT_DURATION, 1, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, EFFECT_DURATION, 0, false, false, true));

        if (player.f_19797_ % 100 == 0) {
            player.m_240418_(Component.m_237115_("effect.afterfifteen.stage.4"), true);
        }
    }

    /**
     * Adds f_19599_; still no damage at this stage.
     */
    private void applyStage5(ServerPlayer player) {
        // 45-55 radiation - critical symptoms
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, EFFECT_DURATION, 2, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, EFFECT_DURATION, 2, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, EFFECT_DURATION, 2, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, EFFECT_DURATION, 1, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, EFFECT_DURATION, 0, false, false, true));

        if (player.f_19797_ % 100 == 0) {
            player.m_240418_(Component.m_237115_("effect.afterfifteen.stage.5"), true);
        }
    }

    /**
     * The first damaging stage: 1.0 per 40-tick pass. Blindness here lasts 100 ticks instead of
     * EFFECT_DURATION, still longer than the check spacing.
     */
    private void applyStage6(ServerPlayer player) {
        // 55-65 radiation - severe damage
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, EFFECT_DURATION, 3, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, EFFECT_DURATION, 2, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, EFFECT_DURATION, 2, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, EFFECT_DURATION, 1, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, EFFECT_DURATION, 1, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 100, 0, false, false, true)); // Blindness

        if (player.f_19797_ % 100 == 0) {
            player.m_240418_(Component.m_237115_("effect.afterfifteen.stage.6"), true);
        }

        // Damage the player
        player.m_6469_(player.m_269291_().m_269425_(), 1.0f);
    }

    /**
     * Damage rises to 2.0 per pass and f_19614_ is added for 100 ticks.
     */
    private void applyStage7(ServerPlayer player) {
        // 65-75 radiation - very severe symptoms
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, EFFECT_DURATION, 3, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, EFFECT_DURATION, 3, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, EFFECT_DURATION, 3, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, EFFECT_DURATION, 2, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, EFFECT_DURATION, 2, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 150, 0, false, false, true)); // Blindness
        player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 0, false, false, true)); // Poison

        if (player.f_19797_ % 100 == 0) {
            player.m_240418_(Component.m_237115_("effect.afterfifteen.stage.7"), true);
        }

        // Damage the player
        player.m_6469_(player.m_269291_().m_269425_(), 2.0f);
    }

    /**
     * At 3.0 per pass, a player held in this band for 200 ticks takes five hits, 15.0 in total.
     * f_19590_ first appears here.
     */
    private void applyStage8(ServerPlayer player) {
        // 75-85 radiation - severe damage
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, EFFECT_DURATION, 4, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, EFFECT_DURATION, 3, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, EFFECT_DURATION, 3, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, EFFECT_DURATION, 2, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, EFFECT_DURATION, 2, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 200, 0, false, false, true)); // Blindness
        player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 150, 1, false, false, true)); // Poison
        player.m_7292_(new MobEffectInstance(MobEffects.f_19590_, EFFECT_DURATION, 1, false, false, true)); // Bad Luck

        if (player.f_19797_ % 100 == 0) {
            player.m_240418_(Component.m_237115_("effect.afterfifteen.stage.8"), true);
        }

        // Damage the player
        player.m_6469_(player.m_269291_().m_269425_(), 3.0f);
    }

    /**
     * Adds f_19615_ for 100 ticks and raises damage to 4.0 per pass.
     */
    private void applyStage9(ServerPlayer player) {
        // 85-95 radiation - critical damage
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, EFFECT_DURATION, 4, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, EFFECT_DURATION, 4, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, EFFECT_DURATION, 4, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, EFFECT_DURATION, 3, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, EFFECT_DURATION, 3, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 250, 1, false, false, true)); // Blindness
        player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200, 1, false, false, true)); // Poison
        player.m_7292_(new MobEffectInstance(MobEffects.f_19590_, EFFECT_DURATION, 2, false, false, true)); // Bad Luck
        player.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 100, 0, false, false, true)); // Wither - severe damage

        if (player.f_19797_ % 100 == 0) {
            player.m_240418_(Component.m_237115_("effect.afterfifteen.stage.9"), true);
        }

        // Damage the player
        player.m_6469_(player.m_269291_().m_269425_(), 4.0f);
    }

    /**
     * The only stage that gives f_19610_ the full EFFECT_DURATION and adds f_216964_. Damage per
     * pass jumps from 4.0 to 6.0.
     */
    private void applyStage10(ServerPlayer player) {
        // 95+ radiation - FATAL
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, EFFECT_DURATION, 5, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, EFFECT_DURATION, 4, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, EFFECT_DURATION, 4, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, EFFECT_DURATION, 4, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, EFFECT_DURATION, 4, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, EFFECT_DURATION, 1, false, false, true)); // Blindness
        player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 250, 2, false, false, true)); // Poison
        player.m_7292_(new MobEffectInstance(MobEffects.f_19590_, EFFECT_DURATION, 3, false, false, true)); // Bad Luck
        player.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 150, 1, false, false, true)); // Wither - FATAL
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 200, 0, false, false, true)); // Darkness

        if (player.f_19797_ % 100 == 0) {
            player.m_240418_(Component.m_237115_("effect.afterfifteen.stage.10"), true);
        }

        // Damage the player - FATAL
        player.m_6469_(player.m_269291_().m_269425_(), 6.0f);
        
        // Fatal damage
        if (player.m_21223_() <= 4.0f) {
            // m_21223_ is read only after the 6.0 hit above, so it reflects whatever that call
            // changed. At 4.0 or below, a second 20.0 hit lands in the same pass; at 4.01 nothing
            // more happens until the next multiple of 40.
            player.m_6469_(player.m_269291_().m_269425_(), 20.0f);
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Returns true for every duration and amplifier, so throttling depends only on the
        // f_19797_ checks in m_6742_.
        return true;
    }
}
