/*
 * On every 20th value of each player's f_19797_, raises a radiation level by rate times a Y-based
 * multiplier while the capability reports a radiation phase, and otherwise lets it decay. The
 * level maps to stages 0 to 10, which re-apply a growing stack of MobEffects and m_6469_ calls.
 * The Y bands above 64 and above 50 set both the multiplier and a zone message, but only when the
 * level key equals Level.f_46428_. The UUID maps playerZones and hallucinationGiven keep
 * per-player state between cycles and are cleared on login and logout. Static setters change the
 * multipliers and the hallucination toggle for all players at once.
 */
package com.fenlerio.afterfifteen.radiation;

import com.fenlerio.afterfifteen.capability.ModCapabilities;
import com.fenlerio.afterfifteen.effects.ModEffects;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "afterfifteen")
public class RadiationHandler {
    
    // Радиационные пороги (накопление)
    private static final int STAGE_1_MIN = 5;
    private static final int STAGE_2_MIN = 15;
    private static final int STAGE_3_MIN = 25;
    private static final int STAGE_4_MIN = 35;
    private static final int STAGE_5_MIN = 45;
    private static final int STAGE_6_MIN = 55;
    private static final int STAGE_7_MIN = 65;
    private static final int STAGE_8_MIN = 75;
    private static final int STAGE_9_MIN = 85;
    private static final int STAGE_10_MIN = 95;
    
    /**
     * Scales the accumulation rate by Y band: above 64 uses highZoneMultiplier, 51 to 64 uses
     * seaLevelMultiplier, and 50 or below uses safeZoneMultiplier, so at the default 0.0 the
     * lowest band gains nothing during the radiation phase.
     */
    private static double highZoneMultiplier = 2.0;
    private static double seaLevelMultiplier = 1.5;
    private static double safeZoneMultiplier = 0.0; // Безопасная зона
    
    // Управление галлюцинациями
    private static boolean hallucinationsEnabled = true;
    
    // Отслеживание зон игроков
    private static final Map<UUID, String> playerZones = new ConcurrentHashMap<>();
    
    // Отслеживание галлюцинаций (чтобы выдавать только один раз)
    private static final Map<UUID, Boolean> hallucinationGiven = new ConcurrentHashMap<>();
    
    /**
     * Only the END phase for a ServerPlayer reaches handlePlayerTick, so client-side player ticks
     * are ignored.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer serverPlayer) {
            handlePlayerTick(serverPlayer);
        }
    }
    
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            handlePlayerLogin(serverPlayer);
        }
    }
    
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            handlePlayerLogout(serverPlayer);
        }
    }
    
    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            // Passes the destination key to the capability; neither map is reset here, so the
            // stored zone stays until the next zone check or the end of the phase.
            serverPlayer.getCapability(ModCapabilities.RADIATION_DATA).ifPresent(data -> data.onDimensionChange(event.getTo()));
        }
    }
    
    private static void handlePlayerTick(ServerPlayer player) {
        // Gate to every 20th value of f_19797_; every effect duration below is at least 100, well
        // above the 20-step gap between refreshes.
        if (player.f_19797_ % 20 != 0) return;
        
        player.getCapability(ModCapabilities.RADIATION_DATA).ifPresent(data -> {
            float oldLevel = data.getCurrentAccumulation();
            
            if (data.isInRadiationPhase()) {
                // Проверяем зону
                checkAndShowZone(player);
                
                // Добавляем радиацию в зависимости от множителя зоны
                double multiplier = getRadiationMultiplierForHeight(player);
                double rate = data.getCurrentAccumulationRate(player);
                // Example: a rate of 0.5 at y 70 with the default 2.0 adds 1.0 per cycle, while at
                // y 40 the default 0.0 adds nothing. In a level whose key is not Level.f_46428_
                // the multiplier is 1.0, so the gain is 0.5.
                float newLevel = oldLevel + (float)(rate * multiplier);
                
                // Capped at 99.9, which still maps to stage 10 because that stage starts at 95.
                if (newLevel > 99.9f) newLevel = 99.9f;
                data.setCurrentAccumulation(newLevel);
                
            } else {
                // Вне фазы радиации - спадаем
                playerZones.remove(player.m_20148_());
                double decayRate = data.getCurrentDecayRate(player);
                float newLevel = oldLevel - (float)decayRate;
                
                // Remainders under 0.01 snap to exactly 0, so decay really ends at zero and meets
                // the zero test used for hallucinations.
                if (newLevel < 0.01f) newLevel = 0;
                data.setCurrentAccumulation(newLevel);
            }
            
            // ПРИМЕНЯЕМ ЭФФЕКТЫ
            float newLevel = data.getCurrentAccumulation();
            // Any level below 5, including the tail of the decay, strips the radiation effects at
            // once instead of leaving them to expire.
            if (newLevel >= STAGE_1_MIN) { // Минимум 5% для любых эффектов
                applyRadiationEffects(player, newLevel);
            } else {
                clearAllRadiationEffects(player);
            }
            
            // ГАЛЛЮЦИНАЦИИ: выдаем когда накопление 0 И не спадает (в идле)
            // Игнорируем спадающее состояние
            boolean hasHallucinations = player.m_21023_(ModEffects.RADIATION_HALLUCINATIONS.get());
            boolean radiationZero = newLevel <= 0.01f;
            // The flag makes the grant one-shot per return to zero. With the idle phase and the
            // toggle on, the levels 3.0, 0, 0, 1.0, 0 grant on the first and last zero only.
            boolean wasGiven = hallucinationGiven.getOrDefault(player.m_20148_(), false);
            
            // Выдаем галлюцинации если включены и не выданы
            if (radiationZero && !wasGiven && hallucinationsEnabled && data.isInIdlePhase()) {
                // Проверяем есть ли уже эффект (чтобы не дублировать)
                if (hasHallucinations) {
                    // Removing an existing instance first lets the new one, starting at 144000
                    // ticks, take its place.
                    player.m_21195_(ModEffects.RADIATION_HALLUCINATIONS.get());
                }
                // Даем эффект всегда, даже если он уже был
                player.m_7292_(new MobEffectInstance(ModEffects.RADIATION_HALLUCINATIONS.get(), 144000, 0, false, false, true));
                // Sent only together with a grant, since the flag stored next blocks repeats.
                player.m_240418_(Component.m_237115_("effect.afterfifteen.hallucination.start"), true);
                hallucinationGiven.put(player.m_20148_(), true);
            }
            
            // Если радиация вернулась - сбрасываем флаг
            if (newLevel > 0.01f) {
                // Re-arms the grant for the next time the level falls back to zero.
                hallucinationGiven.remove(player.m_20148_());
            }
            
            // ГАЛЛЮЦИНАЦИИ ПРОПАДАЮТ, когда накопление возвращается (радиация > 0)
            if (newLevel > 0.01f && hasHallucinations) {
                // A grant and this removal never happen in the same cycle, because they need
                // opposite sides of 0.01.
                player.m_21195_(ModEffects.RADIATION_HALLUCINATIONS.get());
            }
        });
    }
    
    private static void applyRadiationEffects(ServerPlayer player, float level) {
        // When called from handlePlayerTick the level is at least 5, so the stage here is 1 to 10.
        // Clearing before re-adding lets a drop in stage replace higher amplifiers right away, as
        // far as removeRadiationEffect removes them.
        int stage = getStageFromLevel(level);
        
        // Удаляем все старые эффекты радиации
        clearAllRadiationEffects(player);
        
        // Применяем эффекты в зависимости от стадии
        // Эффекты длительностью до 300 тиков (15 секунд), обновляются каждые 20 тиков
        
        // Тошнота для всех стадий
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 300, stage / 2, false, false, false));
        
        // f_19604_ above goes to every stage with amplifier stage / 2 under integer division, so
        // stage 1 gives 0, stage 5 gives 2 and stage 10 gives 5. Each case then adds its own set,
        // and the amplifiers and the number of effects never fall as the stage rises.
        switch (stage) {
            case 0:
                // Нет радиации - никаких эффектов
                break;
                
            case 1: // 5% - Лёгкий дискомфорт
                player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 300, 0, false, false, false));
                break;
                
            case 2: // 15% - Заметное ухудшение
                player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 300, 1, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 300, 0, false, false, false));
                break;
                
            case 3: // 25% - Серьёзные проблемы
                player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 300, 1, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 300, 1, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 300, 0, false, false, false));
                break;
                
            case 4: // 35% - Высокая опасность
                player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 300, 2, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 300, 2, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 300, 1, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 300, 0, false, false, false));
                break;
                
            // From this stage on, each cycle also calls m_6469_ with an amount that grows by
            // stage: 1.0 at stage 5, then 1.5, 2.0, 2.5 and 3.0, up to 4.0 at stage 10.
            case 5: // 45% - Экстремальная опасность
                player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 300, 2, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 300, 2, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 300, 1, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 300, 1, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 100, 0, false, false, false));
                // Периодический урон (каждые 20 тиков = 1 секунда)
                player.m_6469_(player.m_269291_().m_269425_(), 1.0f);
                break;
                
            case 6: // 55% - Близко к смерти
                player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 300, 3, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 300, 3, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 300, 2, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 300, 2, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 150, 0, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 0, false, false, false));
                player.m_6469_(player.m_269291_().m_269425_(), 1.5f);
                break;
                
            case 7: // 65% - Критическое состояние
                player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 300, 3, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 300, 3, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 300, 2, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 300, 2, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 200, 0, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 150, 1, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19590_, 300, 0, false, false, false));
                player.m_6469_(player.m_269291_().m_269425_(), 2.0f);
                break;
                
            case 8: // 75% - Смертельная опасность
                player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 300, 4, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 300, 4, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 300, 3, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 300, 3, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 250, 1, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200, 1, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19590_, 300, 1, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 100, 0, false, false, false));
                player.m_6469_(player.m_269291_().m_269425_(), 2.5f);
                break;
                
            case 9: // 85% - Экстремальная стадия
                player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 300, 4, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 300, 4, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 300, 4, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 300, 4, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 300, 1, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 250, 2, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19590_, 300, 2, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 150, 1, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 200, 0, false, false, false));
                player.m_6469_(player.m_269291_().m_269425_(), 3.0f);
                break;
                
            case 10: // 95% - Смерть близка
                player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 300, 5, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 300, 5, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 300, 4, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 300, 4, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 300, 2, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 300, 2, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19590_, 300, 3, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 200, 1, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 300, 1, false, false, false));
                player.m_6469_(player.m_269291_().m_269425_(), 4.0f);
                
                // Добиваем при низком здоровье
                if (player.m_21223_() <= 4.0f) {
                    // Only at stage 10: when m_21223_() is 4.0 or less after the 4.0 call above, a
                    // second call with 10.0 follows in the same cycle.
                    player.m_6469_(player.m_269291_().m_269425_(), 10.0f);
                }
                break;
                
            default:
                break;
        }
    }
    
    /**
     * The thresholds are 10 points apart starting at 5: 44.9 is stage 4, 45.0 is stage
     * 5, and 99.9 is stage 10.
     */
    private static int getStageFromLevel(float level) {
        if (level >= STAGE_10_MIN) return 10;
        if (level >= STAGE_9_MIN) return 9;
        if (level >= STAGE_8_MIN) return 8;
        if (level >= STAGE_7_MIN) return 7;
        if (level >= STAGE_6_MIN) return 6;
        if (level >= STAGE_5_MIN) return 5;
        if (level >= STAGE_4_MIN) return 4;
        if (level >= STAGE_3_MIN) return 3;
        if (level >= STAGE_2_MIN) return 2;
        if (level >= STAGE_1_MIN) return 1;
        return 0;
    }
    
    /**
     * Only effects of these types that the mod gave (with hidden particles) are removed, so the
     * same types from potions, mobs or beacons are kept.
     */
    private static void clearAllRadiationEffects(ServerPlayer player) {
        // The list covers every MobEffects field that applyRadiationEffects adds; an effect left
        // off it could linger at a higher stage's amplifier after the stage drops.
        removeRadiationEffect(player, MobEffects.f_19604_);      // Тошнота
        removeRadiationEffect(player, MobEffects.f_19613_);
        removeRadiationEffect(player, MobEffects.f_19597_);
        removeRadiationEffect(player, MobEffects.f_19612_);      // Голод
        removeRadiationEffect(player, MobEffects.f_19599_);
        removeRadiationEffect(player, MobEffects.f_19610_);      // Слепота
        removeRadiationEffect(player, MobEffects.f_19614_);
        removeRadiationEffect(player, MobEffects.f_19615_);      // Иссушение
        removeRadiationEffect(player, MobEffects.f_19590_);
        removeRadiationEffect(player, MobEffects.f_216964_);
    }
    
    public static void removeRadiationEffect(ServerPlayer player, MobEffect effect) {
        MobEffectInstance instance = player.m_21124_(effect);
        // An absent effect leaves the player unchanged, and a present one is removed only when
        // m_19572_() returns false.
        if (instance != null && !instance.m_19572_()) player.m_21195_(effect);
    }
    
    private static void checkAndShowZone(ServerPlayer player) {
        Level level = player.m_9236_();
        // Zones apply only in the level whose key is Level.f_46428_; anywhere else nothing is sent
        // and the stored zone is left as it was.
        if (level.m_46472_() != Level.f_46428_) return;
        
        int y = player.m_20183_().m_123342_();
        String newZone;
        Component zoneMessage;
        
        // The bands match getRadiationMultiplierForHeight: y 65 is high, y 64 and y 51 are medium,
        // and y 50 is safe.
        if (y > 64) {
            newZone = "high";
            zoneMessage = Component.m_237115_("afterfifteen.zone.contaminated");
        } else if (y > 50) {
            newZone = "medium";
            zoneMessage = Component.m_237115_("afterfifteen.zone.danger");
        } else {
            newZone = "safe";
            zoneMessage = Component.m_237115_("afterfifteen.zone.safe");
        }
        
        String oldZone = playerZones.get(player.m_20148_());
        // The first check after login, or after a phase end, has no stored zone and always sends
        // zoneMessage through m_5661_; after that it sends only when the band changes.
        if (oldZone == null) {
            playerZones.put(player.m_20148_(), newZone);
            player.m_5661_(zoneMessage, true);
        } else if (!oldZone.equals(newZone)) {
            playerZones.put(player.m_20148_(), newZone);
            player.m_5661_(zoneMessage, true);
        }
    }
    
    /**
     * Both maps start empty for the player, so the first zone check sends its message and a zero
     * level can grant hallucinations again.
     */
    private static void handlePlayerLogin(ServerPlayer player) {
        playerZones.remove(player.m_20148_());
        hallucinationGiven.remove(player.m_20148_());
    }
    
    /**
     * Drops the player's entries so the maps hold only players seen since their last login.
     */
    private static void handlePlayerLogout(ServerPlayer player) {
        playerZones.remove(player.m_20148_());
        hallucinationGiven.remove(player.m_20148_());
    }
    
    private static double getRadiationMultiplierForHeight(ServerPlayer player) {
        Level level = player.m_9236_();
        // Returns 1.0 outside the Level.f_46428_ level, so there the capability rate applies
        // unscaled at any height.
        if (level.m_46472_() != Level.f_46428_) return 1.0;
        
        int y = player.m_20183_().m_123342_();
        
        if (y > 64) return highZoneMultiplier;
        if (y > 50) return seaLevelMultiplier;
        return safeZoneMultiplier;
    }
    
    /**
     * Affects only new grants; a hallucination effect already given stays until the level rises
     * above 0.01, and that removal does not check this toggle.
     */
    public static void setHallucinationsEnabled(boolean enabled) {
        hallucinationsEnabled = enabled;
    }
    
    public static boolean areHallucinationsEnabled() {
        return hallucinationsEnabled;
    }
    
    /**
     * The multiplier setters store the value as given, with no range check, and it applies to all
     * players from their next cycle.
     */
    public static void setHighZoneMultiplier(double multiplier) {
        highZoneMultiplier = multiplier;
    }
    
    public static void setSeaLevelMultiplier(double multiplier) {
        seaLevelMultiplier = multiplier;
    }
    
    public static void setSafeZoneMultiplier(double multiplier) {
        safeZoneMultiplier = multiplier;
    }
}
