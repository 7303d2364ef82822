// Stand-in for Minecraft's ParticleOptions: a particle type, known here by name.
package net.minecraft.core.particles;

public class ParticleOptions {
    private final String name;

    public ParticleOptions(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
