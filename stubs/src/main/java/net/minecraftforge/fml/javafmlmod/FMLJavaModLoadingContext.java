// Stand-in for Forge's FMLJavaModLoadingContext: the mod being loaded and its own event bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;
    private final String modId;
    private final IEventBus modEventBus;

    public FMLJavaModLoadingContext(String modId, IEventBus modEventBus) {
        this.modId = modId;
        this.modEventBus = modEventBus;
    }

    /** Makes this the context of the mod now loading. */
    public void activate() {
        current = this;
    }

    public static FMLJavaModLoadingContext get() {
        return current;
    }

    public String getModId() {
        return modId;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }
}
