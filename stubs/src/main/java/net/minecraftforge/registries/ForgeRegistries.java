// Stand-in for Forge's ForgeRegistries: the effect registry.
package net.minecraftforge.registries;

import net.minecraft.world.effect.MobEffect;

public class ForgeRegistries {
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = new IForgeRegistry<>();
}
