// Stand-in for Forge's Capability: the handle of one capability type.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
}
