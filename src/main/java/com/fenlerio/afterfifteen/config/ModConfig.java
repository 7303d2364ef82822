/*
 * Gives the rest of the mod plain getters over the server config. When SERVER is null, each getter
 * falls back to the default ConfigHelper declares for that entry. register adds two config event
 * listeners to the mod event bus, and reload runs the spec's after-reload step only once the spec
 * is loaded. The per-dimension getters pick the Nether or End value by key and treat every other
 * dimension as the Overworld.
 */
package com.fenlerio.afterfifteen.config;

import com.fenlerio.afterfifteen.AfterFifteen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

public class ModConfig {

    private static final Logger LOGGER = AfterFifteen.LOGGER;

    public static void register() {
        // Register events
        FMLJavaModLoadingContext.get().getModEventBus().addListener(ModConfig::onConfigLoad);
        FMLJavaModLoadingContext.get().getModEventBus().addListener(ModConfig::onConfigReload);
    }

    private static void onConfigLoad(final ModConfigEvent.Loading event) {
        if (event.getConfig().getType() == net.minecraftforge.fml.config.ModConfig.Type.SERVER) {
        }
    }

    private static void onConfigReload(final ModConfigEvent.Reloading event) {
        if (event.getConfig().getType() == net.minecraftforge.fml.config.ModConfig.Type.SERVER) {
        }
    }

    /**
     * Reload config if the server spec is loaded
     */
    public static void reload() {
        // Skips the call until the spec has loaded, so reload can be called early without touching
        // the spec.
        if (ConfigHelper.SERVER_SPEC.isLoaded()) {
            ConfigHelper.SERVER_SPEC.afterReload();
        }
    }

    // ==================== General Settings ====================

    public static int getProtectedTime() {
        if (ConfigHelper.SERVER == null) return 900;
        return ConfigHelper.SERVER.protectedTime.get();
    }

    public static double getAccumulationMultiplier() {
        if (ConfigHelper.SERVER == null) return 1.0;
        return ConfigHelper.SERVER.accumulationMultiplier.get();
    }

    public static double getDecayMultiplier() {
        if (ConfigHelper.SERVER == null) return 1.0;
        return ConfigHelper.SERVER.decayMultiplier.get();
    }

    // ==================== Dimensions Settings ====================

    /**
     * Gets radiation time for a specific dimension
     */
    public static int getRadiationTime(ResourceKey<Level> dimension) {
        // Fallback если SERVER config не загружен
        if (ConfigHelper.SERVER == null) {
            LOGGER.warn("ConfigHelper.SERVER is null, returning default radiation time");
            return 604800;
        }

        // Any exception from reading the value is logged with the dimension's location and
        // answered with the 7-day default, so callers always get a number.
        try {
            if (dimension == Level.f_46429_) {
                return ConfigHelper.SERVER.radiationTimeNether.get();
            } else if (dimension == Level.f_46430_) {
                return ConfigHelper.SERVER.radiationTimeEnd.get();
            }

            // Reached for the Overworld and for any other dimension, so an unlisted dimension uses
            // radiationTimeOverworld.
            return ConfigHelper.SERVER.radiationTimeOverworld.get();
        } catch (Exception e) {
            LOGGER.error("Error getting radiation time for dimension {}: {}", dimension.m_135782_(), e.getMessage());
            return 604800;
        }
    }

    /**
     * Gets radiation multiplier for a specific dimension
     */
    public static double getRadiationMultiplier(ResourceKey<Level> dimension) {
        if (ConfigHelper.SERVER == null) return 1.0;

        // Unlike getRadiationTime, this method has no try block, so an exception from get()
        // reaches the caller.
        if (dimension == Level.f_46429_) {
            return ConfigHelper.SERVER.radiationMultiplierNether.get();
        } else if (dimension == Level.f_46430_) {
            return ConfigHelper.SERVER.radiationMultiplierEnd.get();
        }

        return ConfigHelper.SERVER.radiationMultiplierOverworld.get();
    }

    // ==================== Radiation Proof Blocks ====================

    /**
     * Gets list of radiation-proof blocks
     * @return List of blocks as strings (format: "modid:blockname")
     */
    public static List<String> getRadiationProofBlocks() {
        if (ConfigHelper.SERVER == null) return new ArrayList<>();
        // Copies into a new ArrayList, so a caller that changes the result leaves the config's
        // list unchanged.
        return new ArrayList<>(ConfigHelper.SERVER.radiationProofBlocks.get());
    }
}
