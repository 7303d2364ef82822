// Stand-in for Forge's IEventBus: listeners registered by annotation or as consumers, called when an event is posted.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Registers the static @SubscribeEvent methods of a class. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    void post(Event event);
}
