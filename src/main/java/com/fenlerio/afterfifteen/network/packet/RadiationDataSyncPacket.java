/*
 * Carries one player's radiation capability as an NBT tag from the server to the client, where the
 * entity is looked up by id and its capability is overwritten from the tag. The buffer constructor
 * and toBytes form the codec that ModNetwork registers, and handle applies the result.
 */
package com.fenlerio.afterfifteen.network.packet;

import com.fenlerio.afterfifteen.capability.ModCapabilities;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

public class RadiationDataSyncPacket {
    
    private final CompoundTag data;
    private final int playerId;
    
    public RadiationDataSyncPacket(int playerId, CompoundTag data) {
        this.playerId = playerId;
        this.data = data;
    }
    
    /**
     * Reads in the same order that toBytes writes, int first and then the tag; changing one side
     * without the other breaks decoding.
     */
    public RadiationDataSyncPacket(FriendlyByteBuf buf) {
        this.playerId = buf.readInt();
        this.data = buf.m_130260_();
    }
    
    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(playerId);
        buf.m_130079_(data);
    }
    
    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // enqueueWork moves the update onto the main thread instead of the network thread that
        // called handle.
        context.enqueueWork(() -> {
            // С клиента: находим игрока и обновляем его данные
            if (Minecraft.m_91087_().f_91073_ != null) {
                // When the lookup returns null, or the capability is absent, the received data is
                // dropped without effect.
                Player player = (Player) Minecraft.m_91087_().f_91073_.m_6815_(playerId);
                if (player != null) {
                    player.getCapability(ModCapabilities.RADIATION_DATA).ifPresent(radiationData -> {
                        radiationData.deserializeNBT(data);
                    });
                }
            }
        });
        // Marked handled at once; the queued work runs later.
        context.setPacketHandled(true);
    }
}
