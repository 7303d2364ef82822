/*
 * Declares the mod's server config schema and builds it once, in a static initializer, into a
 * Forge spec plus a holder of typed value handles. Server's constructor defines every entry on the
 * builder under three sections: general, dimensions and blocks. SERVER_SPEC is the built spec, and
 * SERVER holds the handles that ModConfig's getters read.
 */
package com.fenlerio.afterfifteen.config;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class ConfigHelper {

    public static final ForgeConfigSpec SERVER_SPEC;
    public static final Server SERVER;

    static {
        // configure calls the Server constructor with the builder and then builds the spec. It
        // returns both, so the handles and the spec come from the same definitions.
        final Pair<Server, ForgeConfigSpec> specPair = new ForgeConfigSpec.Builder().configure(Server::new);
        SERVER_SPEC = specPair.getRight();
        SERVER = specPair.getLeft();
    }

    /**
     * Config class for server-side settings.
     */
    public static class Server {
        public final ForgeConfigSpec.IntValue protectedTime;
        public final ForgeConfigSpec.IntValue radiationTimeOverworld;
        public final ForgeConfigSpec.IntValue radiationTimeNether;
        public final ForgeConfigSpec.IntValue radiationTimeEnd;
        public final ForgeConfigSpec.DoubleValue accumulationMultiplier;
        public final ForgeConfigSpec.DoubleValue decayMultiplier;
        public final ForgeConfigSpec.DoubleValue radiationMultiplierOverworld;
        public final ForgeConfigSpec.DoubleValue radiationMultiplierNether;
        public final ForgeConfigSpec.DoubleValue radiationMultiplierEnd;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> radiationProofBlocks;

        /**
         * Each push must be closed by a pop before the next push. Otherwise the following entries
         * would nest inside the previous section.
         */
        Server(ForgeConfigSpec.Builder builder) {
            builder.push("general");

            // Accepts 0 up to Integer.MAX_VALUE seconds; values outside that range fail the spec's
            // validation.
            this.protectedTime = builder
                    .comment("Time in seconds before radiation starts (default: 900 = 15 minutes)")
                    .defineInRange("protectedTime", 900, 0, Integer.MAX_VALUE);

            // Both general multipliers share the range 0.0 to 100.0 and the default 1.0.
            this.accumulationMultiplier = builder
                    .comment("Multiplier for radiation accumulation rate")
                    .defineInRange("accumulationMultiplier", 1.0, 0.0, 100.0);

            this.decayMultiplier = builder
                    .comment("Multiplier for radiation decay rate when protected")
                    .defineInRange("decayMultiplier", 1.0, 0.0, 100.0);

            builder.pop();
            builder.push("dimensions");

            // The default 604800 is 7 × 86400 seconds. The Nether and End defaults below work out
            // the same way to 21 and 28 days.
            this.radiationTimeOverworld = builder
                    .comment("Radiation time in Overworld (seconds) (default: 604800 = 7 days)")
                    .defineInRange("radiationTimeOverworld", 604800, 0, Integer.MAX_VALUE);

            this.radiationTimeNether = builder
                    .comment("Radiation time in Nether (seconds) (default: 1814400 = 21 days)")
                    .defineInRange("radiationTimeNether", 1814400, 0, Integer.MAX_VALUE);

            this.radiationTimeEnd = builder
                    .comment("Radiation time in The End (seconds) (default: 2419200 = 28 days)")
                    .defineInRange("radiationTimeEnd", 2419200, 0, Integer.MAX_VALUE);

            this.radiationMultiplierOverworld = builder
                    .comment("Radiation damage multiplier in Overworld")
                    .defineInRange("radiationMultiplierOverworld", 1.0, 0.0, 100.0);

            this.radiationMultiplierNether = builder
                    .comment("Radiation damage multiplier in Nether")
                    .defineInRange("radiationMultiplierNether", 1.5, 0.0, 100.0);

            this.radiationMultiplierEnd = builder
                    .comment("Radiation damage multiplier in The End")
                    .defineInRange("radiationMultiplierEnd", 2.0, 0.0, 100.0);

            builder.pop();
            builder.push("blocks");

            // The default is an empty list. The validator only checks that each element is a
            // String, so an entry not in modid:blockname form still passes.
            this.radiationProofBlocks = builder
                    .comment("List of blocks that protect from radiation (format: modid:blockname)")
                    .defineList("radiationProofBlocks",
                            ArrayList::new,
                            o -> o instanceof String);

            builder.pop();
        }
    }
}
