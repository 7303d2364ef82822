// Stand-in for Minecraft's ParticleTypes: the particles the mod shows, named by the comment at their use or by field name.
package net.minecraft.core.particles;

/**
 * Constants here are only named objects that show nothing; Minecraft registers its particle types
 * so that clients can draw them.
 */
public class ParticleTypes {
    public static final ParticleOptions f_123744_ = new ParticleOptions("f_123744_");
    public static final ParticleOptions f_123746_ = new ParticleOptions("f_123746_");
    public static final ParticleOptions f_123747_ = new ParticleOptions("f_123747_");
    public static final ParticleOptions f_123755_ = new ParticleOptions("f_123755_");
    public static final ParticleOptions f_123756_ = new ParticleOptions("f_123756_");
    public static final ParticleOptions f_123759_ = new ParticleOptions("f_123759_");
    public static final ParticleOptions f_123760_ = new ParticleOptions("f_123760_");
    public static final ParticleOptions f_123762_ = new ParticleOptions("f_123762_");
    public static final ParticleOptions f_123767_ = new ParticleOptions("f_123767_");
    public static final ParticleOptions f_123790_ = new ParticleOptions("f_123790_");
    public static final ParticleOptions f_123796_ = new ParticleOptions("f_123796_");
    public static final ParticleOptions f_123798_ = new ParticleOptions("damage indicator");
    public static final ParticleOptions f_123813_ = new ParticleOptions("explosion");
    public static final ParticleOptions f_235898_ = new ParticleOptions("f_235898_");
}
