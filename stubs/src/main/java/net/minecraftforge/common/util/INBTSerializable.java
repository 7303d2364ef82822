// Stand-in for Forge's INBTSerializable: state written to and read from a tag.
package net.minecraftforge.common.util;

public interface INBTSerializable<T> {
    T serializeNBT();

    void deserializeNBT(T tag);
}
