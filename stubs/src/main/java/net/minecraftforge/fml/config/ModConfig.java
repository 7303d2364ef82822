// Stand-in for Forge's ModConfig: a config spec registered by a mod, with its type.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }

    private final Type type;
    private final ForgeConfigSpec spec;
    /**
     * Holds the loading context, where Forge's ModConfig holds the mod's ModContainer.
     */
    private final FMLJavaModLoadingContext mod;

    public ModConfig(Type type, ForgeConfigSpec spec, FMLJavaModLoadingContext mod) {
        this.type = type;
        this.spec = spec;
        this.mod = mod;
    }

    public Type getType() {
        return type;
    }

    public ForgeConfigSpec getSpec() {
        return spec;
    }

    public FMLJavaModLoadingContext getMod() {
        return mod;
    }
}
