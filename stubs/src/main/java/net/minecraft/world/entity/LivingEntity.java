// Stand-in for Minecraft's LivingEntity: health, damage and active effects that tick down.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health = 20.0f;

    public LivingEntity(Level level, int id, UUID uuid, String name) {
        super(level, id, uuid, name);
    }

    public boolean m_7292_(MobEffectInstance instance) {
        // A new instance always replaces the current one, unlike Minecraft, which keeps the
        // stronger or longer of the two.
        effects.put(instance.getEffect(), instance);
        return true;
    }

    public boolean m_21195_(MobEffect effect) {
        return effects.remove(effect) != null;
    }

    /** The active instance of an effect, or null. */
    public MobEffectInstance m_21124_(MobEffect effect) {
        return effects.get(effect);
    }

    public boolean m_21023_(MobEffect effect) {
        return effects.containsKey(effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects.values();
    }

    /** Applies each effect on the ticks it asks for, counts it down, and removes it when it runs out. */
    public void tickEffects() {
        for (MobEffectInstance instance : new ArrayList<>(effects.values())) {
            if (effects.get(instance.getEffect()) != instance) continue;
            if (instance.getEffect().m_6584_(instance.getDuration(), instance.getAmplifier())) {
                instance.getEffect().m_6742_(this, instance.getAmplifier());
            }
            if (instance.tickDown() <= 0) effects.remove(instance.getEffect(), instance);
        }
    }

    public boolean m_6469_(DamageSource source, float amount) {
        if (health <= 0) return false;
        // Damage is taken in full, with no armor, invulnerability ticks or death, unlike
        // Minecraft.
        health = Math.max(0, health - amount);
        return true;
    }

    public DamageSources m_269291_() {
        return DAMAGE_SOURCES;
    }

    public float m_21223_() {
        return health;
    }

    public void m_21011_(InteractionHand hand, boolean updateSelf) {
    }
}
