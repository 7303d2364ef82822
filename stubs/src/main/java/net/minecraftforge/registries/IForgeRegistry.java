// Stand-in for Forge's IForgeRegistry: values by name, both ways.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * A class here, though Forge's IForgeRegistry is an interface.
 */
public class IForgeRegistry<T> {
    private final Map<ResourceLocation, T> values = new LinkedHashMap<>();

    public void register(ResourceLocation name, T value) {
        values.put(name, value);
    }

    public T getValue(ResourceLocation name) {
        return values.get(name);
    }

    public ResourceLocation getKey(T value) {
        for (Map.Entry<ResourceLocation, T> entry : values.entrySet()) {
            if (entry.getValue() == value) return entry.getKey();
        }
        return null;
    }
}
