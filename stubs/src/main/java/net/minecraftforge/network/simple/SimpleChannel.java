// Stand-in for Forge's SimpleChannel: a sent message is encoded into bytes, decoded, and handled for the one client here.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        messages.put(type, new Message<>(encoder, decoder, handler));
    }

    /**
     * The target is ignored and the handler runs at once on this thread, while Forge sends the
     * message over the network to the target.
     */
    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Message<M> type = (Message<M>) messages.get(message.getClass());
        FriendlyByteBuf sent = new FriendlyByteBuf();
        type.encoder().accept(message, sent);
        M received = type.decoder().apply(new FriendlyByteBuf(sent));
        NetworkEvent.Context context = new NetworkEvent.Context();
        type.handler().accept(received, () -> context);
    }
}
