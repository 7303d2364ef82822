package com.fenlerio.afterfifteen.capability;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registration must run on the mod bus. The nested ForgeEvents class uses the default Forge bus
 * for entity events.
 */
@Mod.EventBusSubscriber(modid = "afterfifteen", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModCapabilities {

    public static final Capability<IRadiationData> RADIATION_DATA = CapabilityManager.get(
            new CapabilityToken<IRadiationData>() {}
    );

    /**
     * Forge also saves this data under this key, so renaming it leaves existing saved data unread.
     */
    private static final ResourceLocation RADIATION_DATA_KEY =
            new ResourceLocation("afterfifteen", "radiation_data");

    @SubscribeEvent
    public static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        event.register(IRadiationData.class);
    }

    @Mod.EventBusSubscriber(modid = "afterfifteen")
    public static class ForgeEvents {

        @SubscribeEvent
        public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
            // Only players get the capability, and each player gets its own provider and data
            // instance.
            if (event.getObject() instanceof Player) {
                RadiationDataProvider provider = new RadiationDataProvider();
                event.addCapability(RADIATION_DATA_KEY, provider);
            }
        }

        @SubscribeEvent
        public static void onPlayerClone(PlayerEvent.Clone event) {
            // Death clones and the clone made on leaving the End both copy data here.
            Player original = event.getOriginal();
            Player player = event.getEntity();
            // The original player's capabilities are already invalidated. They must be revived for
            // getCapability to find the old data, then invalidated again afterwards.
            original.reviveCaps();
            original.getCapability(ModCapabilities.RADIATION_DATA).ifPresent(oldData -> {
                player.getCapability(ModCapabilities.RADIATION_DATA).ifPresent(newData -> {
                    // Copying through NBT gives the new player its own values and reapplies
                    // the checks in deserializeNBT.
                    newData.deserializeNBT(oldData.serializeNBT());
                    // The new player may stand in another level than the original did.
                    newData.onDimensionChange(player.m_9236_().m_46472_());
                });
            });
            original.invalidateCaps();
        }
    }
}
