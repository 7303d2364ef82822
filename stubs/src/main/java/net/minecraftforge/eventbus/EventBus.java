// Stand-in for Forge's event bus: calls each listener whose event type the posted event is, in registration order.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    /** A listener; type is null for a consumer, whose event types are learnt by calling it (takes). */
    private record Listener(Class<?> type, Consumer<Event> call, Map<Class<?>, Boolean> takes) {}

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        for (Method method : ((Class<?>) target).getDeclaredMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                method.setAccessible(true);
                listeners.add(new Listener(method.getParameterTypes()[0], event -> invoke(method, event), null));
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add(new Listener(null, (Consumer<Event>) listener, new ConcurrentHashMap<>()));
    }

    @Override
    public void post(Event event) {
        for (Listener listener : new ArrayList<>(listeners)) {
            Boolean takes = listener.type() != null ? Boolean.valueOf(listener.type().isInstance(event)) : listener.takes().get(event.getClass());
            if (takes == null) {
                // First event of this class for a consumer: its cast of the event fails when it takes another type.
                try {
                    listener.call().accept(event);
                    listener.takes().put(event.getClass(), true);
                } catch (ClassCastException e) {
                    listener.takes().put(event.getClass(), false);
                }
            } else if (takes) {
                listener.call().accept(event);
            }
        }
    }

    private static void invoke(Method method, Event event) {
        try {
            method.invoke(null, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException runtime) throw runtime;
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
