// Stand-in for Minecraft's MobEffect: an effect type; a plain one does nothing on its ticks.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffect {
    protected MobEffect(MobEffectCategory category, int color) {
    }

    /** One application to the entity. */
    public void m_6742_(LivingEntity entity, int amplifier) {
    }

    /** Whether to apply on the tick with this much duration left. */
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }
}
