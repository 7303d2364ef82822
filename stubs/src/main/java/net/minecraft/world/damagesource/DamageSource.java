// Stand-in for Minecraft's DamageSource: the kind of a hit, by name.
package net.minecraft.world.damagesource;

public class DamageSource {
    private final String name;

    public DamageSource(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
