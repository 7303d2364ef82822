// Stand-in for Minecraft's InventoryMenu: a player's open inventory screen; nothing to send here.
package net.minecraft.world.inventory;

public class InventoryMenu {
    public void m_38946_() {
    }
}
