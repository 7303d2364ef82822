/*
 * Once per wall-clock second, at the end of a server tick, ticks the radiation capability of each
 * ServerPlayer in the server's list and pushes the result to that player through ModNetwork. It
 * then shows countdown messages by comparing the protected time before and after the tick. The
 * static lastTickTime carries the timing from one tick to the next, so the work runs at most once
 * per server tick.
 */
package com.fenlerio.afterfifteen.event;

import com.fenlerio.afterfifteen.AfterFifteen;
import com.fenlerio.afterfifteen.capability.ModCapabilities;
import com.fenlerio.afterfifteen.command.player.AfterFifteenSettingsCommand;
import com.fenlerio.afterfifteen.network.ModNetwork;
import com.fenlerio.afterfifteen.network.packet.RadiationDataSyncPacket;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

/**
 * Handler для server-wide таймера
 */
@Mod.EventBusSubscriber(modid = "afterfifteen")
public class ServerTickHandler {
    
    private static final Logger LOGGER = AfterFifteen.LOGGER;
    
    // Счетчик для отслеживания прошедших секунд
    private static long lastTickTime = System.currentTimeMillis();
    
    /**
     * Timing follows System.currentTimeMillis, not the tick count, so the data ticks about once
     * per real second even when server ticks slow down.
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            // Проверяем, прошла ли секунда
            long currentTime = System.currentTimeMillis();
            long deltaTime = currentTime - lastTickTime;
            
            if (deltaTime >= 1000) { // 1000ms = 1 секунда
                // Keeps the remainder so seconds do not drift: with deltaTime 2350 the mark moves
                // to 350 ms ago and the next run comes 650 ms later. The skipped whole second is
                // not made up, because the loop below runs only once.
                lastTickTime = currentTime - (deltaTime % 1000); // Корректируем время
                
                // Обновляем всех игроков
                for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) {
                    // A failure for one player is logged with its message only, and the loop goes
                    // on to the next player.
                    try {
                        player.getCapability(ModCapabilities.RADIATION_DATA).ifPresent(data -> {
                            // Read before tick so the branches below catch the moment the value
                            // crosses a mark: 11 then 10 shows the 10 warning, 10 then 9 shows 9,
                            // and 1 then 0 shows the translated explosion message.
                            int oldTime = data.getProtectedTimeRemaining();
                            
                            data.tick(player);
                            // Sent after tick, so the client gets the post-tick state; the int id
                            // is what the packet handler passes to m_6815_ on the client.
                            ModNetwork.sendToPlayer(player, new RadiationDataSyncPacket(player.m_19879_(), data.serializeNBT()));
                            
                            int newTime = data.getProtectedTimeRemaining();
                            
                            // Уведомление если включено
                            if (AfterFifteenSettingsCommand.notificationsEnabled(player)) {
                                // Показываем красное только при 10-0
                                if (oldTime > 10 && newTime <= 10 && newTime > 0) {
                                    // Только что достигли 10
                                    player.m_240418_(
                                        Component.m_237113_("§c§l⚠ 10 ⚠§r"), 
                                        false
                                    );
                                } else if (newTime <= 10 && newTime > 0 && oldTime > newTime) {
                                    // Обратный отсчет 9, 8, 7, 6, 5, 4, 3, 2, 1
                                    player.m_240418_(
                                        Component.m_237113_("§c§l⚠ " + newTime + " ⚠§r"), 
                                        false
                                    );
                                } else if (oldTime > 0 && newTime == 0) {
                                    // Взрыв!
                                    player.m_240418_(
                                        Component.m_237115_("afterfifteen.notification.explosion.now"), 
                                        false
                                    );
                                }
                            }
                        });
                    } catch (Exception e) {
                        LOGGER.error("Error ticking player {}: {}", player.m_7755_().getString(), e.getMessage());
                    }
                }
            }
        }
    }
}
