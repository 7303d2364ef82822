// Stand-in for Minecraft's DamageSources: the damage kinds the mod deals.
package net.minecraft.world.damagesource;

public class DamageSources {
    private static final DamageSource MAGIC = new DamageSource();
    private static final DamageSource GENERIC = new DamageSource();

    public DamageSource m_269425_() {
        return MAGIC;
    }

    public DamageSource m_269264_() {
        return GENERIC;
    }
}
