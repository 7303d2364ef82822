// Stand-in for Minecraft's ItemStack: what one inventory slot holds.
package net.minecraft.world.item;

public class ItemStack {
}
