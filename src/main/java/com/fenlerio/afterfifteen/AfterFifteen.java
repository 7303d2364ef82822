package com.fenlerio.afterfifteen;

import com.fenlerio.afterfifteen.config.ConfigHelper;
import com.fenlerio.afterfifteen.config.ModConfig;
import com.fenlerio.afterfifteen.effects.ModEffects;
import com.fenlerio.afterfifteen.network.ModNetwork;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's entry point. Forge constructs it once while loading mods; everything that has to be
 * registered on the mod event bus or with the loading context is registered here.
 */
@Mod("afterfifteen")
public class AfterFifteen {

    public static final Logger LOGGER = LoggerFactory.getLogger("afterfifteen");

    public AfterFifteen() {
        ModEffects.EFFECTS.register(FMLJavaModLoadingContext.get().getModEventBus());
        ModLoadingContext.get().registerConfig(net.minecraftforge.fml.config.ModConfig.Type.SERVER, ConfigHelper.SERVER_SPEC);
        ModConfig.register();
        ModNetwork.register();
    }
}
