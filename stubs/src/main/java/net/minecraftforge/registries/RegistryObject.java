// Stand-in for Forge's RegistryObject: a registered value, filled in at the registry step (null before it).
package net.minecraftforge.registries;

public class RegistryObject<T> {
    T value;

    public T get() {
        return value;
    }
}
