// Stand-in for Minecraft's Level: a world with its dimension key and the entities in it, by id.
package net.minecraft.world.level;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class Level {
    public static final ResourceKey<Level> f_46428_ = new ResourceKey<>(new ResourceLocation("minecraft", "overworld"));
    public static final ResourceKey<Level> f_46429_ = new ResourceKey<>(new ResourceLocation("minecraft", "the_nether"));
    public static final ResourceKey<Level> f_46430_ = new ResourceKey<>(new ResourceLocation("minecraft", "the_end"));

    /** True for the client's copy of the world. */
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();

    public Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /** It never rains here. */
    public boolean m_46471_() {
        return false;
    }

    /** Plays a sound; the client level has nobody to print it for. */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public Entity m_6815_(int id) {
        return entities.get(id);
    }

    public void addEntity(Entity entity) {
        entities.put(entity.m_19879_(), entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity.m_19879_(), entity);
    }
}
