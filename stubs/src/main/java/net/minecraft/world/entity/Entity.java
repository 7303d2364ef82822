// Stand-in for Minecraft's Entity with Forge's capabilities: id, name, level, position, motion and attached capability providers.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

public class Entity {
    /** Ticks lived. */
    public int f_19797_;
    /** Motion changed on the server and must be sent. */
    public boolean f_19864_;
    private final int id;
    private final UUID uuid;
    private final String name;
    private final Map<ResourceLocation, ICapabilityProvider> capabilities = new LinkedHashMap<>();
    private boolean capabilitiesValid = true;
    private Level level;
    private double x, y, z;
    private float yaw, pitch;
    private Vec3 motion = new Vec3(0, 0, 0);

    public Entity(Level level, int id, UUID uuid, String name) {
        this.level = level;
        this.id = id;
        this.uuid = uuid;
        this.name = name;
        // The entity joins its level as soon as it is constructed, unlike Minecraft, where it
        // enters the world only when added, such as through addFreshEntity.
        level.addEntity(this);
    }

    /** Moves the entity, from one level into another if they differ. */
    public void moveTo(Level newLevel, double x, double y, double z, float yaw, float pitch) {
        level.removeEntity(this);
        level = newLevel;
        newLevel.addEntity(this);
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public Level m_9236_() {
        return level;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public BlockPos m_20183_() {
        return new BlockPos(x, y, z);
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    public int m_19879_() {
        return id;
    }

    public boolean m_20096_() {
        // Always on the ground here, unlike Minecraft, which tracks whether the entity touches the
        // ground.
        return true;
    }

    public Vec3 m_20184_() {
        return motion;
    }

    public void m_20334_(double x, double y, double z) {
        motion = new Vec3(x, y, z);
    }

    public float m_146908_() {
        return yaw;
    }

    public float m_146909_() {
        return pitch;
    }

    /** The providers attached through AttachCapabilitiesEvent, by key. */
    public Map<ResourceLocation, ICapabilityProvider> getCapabilityProviders() {
        return capabilities;
    }

    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (capabilitiesValid) {
            for (ICapabilityProvider provider : capabilities.values()) {
                LazyOptional<T> found = provider.getCapability(cap, side);
                if (found.isPresent()) return found;
            }
        }
        return LazyOptional.empty();
    }

    public <T> LazyOptional<T> getCapability(Capability<T> cap) {
        return getCapability(cap, null);
    }

    public void invalidateCaps() {
        capabilitiesValid = false;
    }

    public void reviveCaps() {
        capabilitiesValid = true;
    }
}
