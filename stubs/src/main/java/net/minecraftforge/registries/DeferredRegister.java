// Stand-in for Forge's DeferredRegister: entries created and registered when the registry step is posted on the mod bus.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final List<Runnable> entries = new ArrayList<>();

    private DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> object = new RegistryObject<>();
        entries.add(() -> {
            object.value = supplier.get();
            registry.register(new ResourceLocation(modid, name), object.value);
        });
        return object;
    }

    public void register(IEventBus bus) {
        // Each RegisterEvent runs every entry, whatever its registry; Forge acts only on the event
        // for this register's own registry.
        bus.addListener((RegisterEvent event) -> entries.forEach(Runnable::run));
    }
}
