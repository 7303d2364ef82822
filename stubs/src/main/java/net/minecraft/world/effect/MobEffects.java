// Stand-in for Minecraft's MobEffects: the vanilla effects the mod gives, registered under minecraft:<name>; they do nothing here.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffects {
    public static final MobEffect f_19604_ = register("nausea");
    public static final MobEffect f_19613_ = register("weakness");
    public static final MobEffect f_19597_ = register("slowness");
    public static final MobEffect f_19612_ = register("hunger");
    public static final MobEffect f_19599_ = register("mining_fatigue");
    public static final MobEffect f_19610_ = register("blindness");
    public static final MobEffect f_19614_ = register("poison");
    public static final MobEffect f_19615_ = register("wither");
    public static final MobEffect f_19590_ = register("unluck");
    public static final MobEffect f_216964_ = register("darkness");

    private static MobEffect register(String name) {
        // Each effect is a plain MobEffect with color 0 that does nothing, unlike Minecraft, where
        // poison and wither deal damage.
        MobEffect effect = new MobEffect(MobEffectCategory.HARMFUL, 0);
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("minecraft", name), effect);
        return effect;
    }
}
