/*
 * Holds the mod's one SimpleChannel and registers RadiationDataSyncPacket on it; register must run
 * before sendToPlayer so that the packet class has an id and a codec.
 */
package com.fenlerio.afterfifteen.network;

import com.fenlerio.afterfifteen.network.packet.RadiationDataSyncPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetwork {
    
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Both the client and server checks accept only the exact string "1", so a peer with any other
     * PROTOCOL_VERSION is refused.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("afterfifteen", "main"),
        () -> PROTOCOL_VERSION,
        PROTOCOL_VERSION::equals,
        PROTOCOL_VERSION::equals
    );
    
    /**
     * Each registerMessage call takes the current value and then increments it, so the first
     * registration gets id 0.
     */
    private static int packetId = 0;
    
    public static void register() {
        // Регистрация пакетов приема/отправки
        CHANNEL.registerMessage(
            packetId++,
            RadiationDataSyncPacket.class,
            RadiationDataSyncPacket::toBytes,
            RadiationDataSyncPacket::new,
            RadiationDataSyncPacket::handle
        );
    }
    
    /**
     * Targets only the given player's connection.
     */
    public static void sendToPlayer(ServerPlayer player, Object message) {
        CHANNEL.send(
            PacketDistributor.PLAYER.with(() -> player),
            message
        );
    }
}
