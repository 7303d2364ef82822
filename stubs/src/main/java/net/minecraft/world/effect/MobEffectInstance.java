// Stand-in for Minecraft's MobEffectInstance: an effect with its ticks left and amplifier.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private final int amplifier;
    private final boolean visible;
    private int duration;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.visible = visible;
    }

    public MobEffect getEffect() {
        return effect;
    }

    public int getDuration() {
        return duration;
    }

    public int getAmplifier() {
        return amplifier;
    }

    /** Whether it shows particles. */
    public boolean m_19572_() {
        return visible;
    }

    /** Counts one tick down and returns the ticks left. */
    public int tickDown() {
        return --duration;
    }
}
