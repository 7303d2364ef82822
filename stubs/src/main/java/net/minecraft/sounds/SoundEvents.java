// Stand-in for Minecraft's SoundEvents: the sounds the mod plays, named by the comment at their use or by field name.
package net.minecraft.sounds;

/**
 * Each constant is a plain named object that is never registered, unlike Minecraft, where every
 * SoundEvent carries a resource location and is a registry entry.
 */
public class SoundEvents {
    public static final SoundEvent f_11837_ = new SoundEvent("creeper hiss");
    public static final SoundEvent f_11851_ = new SoundEvent("f_11851_");
    public static final SoundEvent f_11852_ = new SoundEvent("endermen teleport");
    public static final SoundEvent f_11913_ = new SoundEvent("explosion");
    public static final SoundEvent f_11922_ = new SoundEvent("f_11922_");
    public static final SoundEvent f_11936_ = new SoundEvent("f_11936_");
    public static final SoundEvent f_11983_ = new SoundEvent("f_11983_");
    public static final SoundEvent f_12016_ = new SoundEvent("f_12016_");
    public static final SoundEvent f_12019_ = new SoundEvent("f_12019_");
    public static final SoundEvent f_12090_ = new SoundEvent("thunder");
    public static final SoundEvent f_12275_ = new SoundEvent("level up");
    public static final SoundEvent f_12276_ = new SoundEvent("f_12276_");
    public static final SoundEvent f_12315_ = new SoundEvent("f_12315_");
    public static final SoundEvent f_12317_ = new SoundEvent("f_12317_");
    public static final SoundEvent f_12322_ = new SoundEvent("f_12322_");
    public static final SoundEvent f_12323_ = new SoundEvent("f_12323_");
    public static final SoundEvent f_12423_ = new SoundEvent("skeleton rattle");
    public static final SoundEvent f_12432_ = new SoundEvent("spider hiss");
    public static final SoundEvent f_12442_ = new SoundEvent("stone break");
    public static final SoundEvent f_12447_ = new SoundEvent("stone place");
    public static final SoundEvent f_12499_ = new SoundEvent("f_12499_");
    public static final SoundEvent f_12500_ = new SoundEvent("f_12500_");
    public static final SoundEvent f_12541_ = new SoundEvent("rain");
    public static final SoundEvent f_12554_ = new SoundEvent("wither spawn");
    public static final SoundEvent f_12598_ = new SoundEvent("zombie growl");
    public static final SoundEvent f_215762_ = new SoundEvent("heart beat");
}
