// Stand-in for Minecraft's Player: a living entity with an inventory; on the client it shows nothing here.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public final InventoryMenu f_36095_ = new InventoryMenu();
    private final Inventory inventory = new Inventory();

    public Player(Level level, int id, UUID uuid, String name) {
        super(level, id, uuid, name);
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public void m_5661_(Component message, boolean actionBar) {
    }
}
