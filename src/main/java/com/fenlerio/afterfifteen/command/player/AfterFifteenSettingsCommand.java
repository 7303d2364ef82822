/*
 * Lets each player switch chat notifications on or off and view the setting, and exposes
 * notificationsEnabled so other code can check it. Settings live only in a static map keyed by
 * player UUID. An entry appears only after a player first runs "on" or "off", and a player with no
 * entry counts as enabled.
 */
package com.fenlerio.afterfifteen.command.player;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class AfterFifteenSettingsCommand {

    /**
     * Private to this class and written only by setNotifications. Nothing here saves it to disk.
     */
    private static final Map<UUID, PlayerSettings> settings = new HashMap<>();

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.m_82127_("afsettings")
                        .then(Commands.m_82127_("notifications")
                                .then(Commands.m_82127_("on")
                                        .executes(ctx -> setNotifications(ctx, true)))
                                .then(Commands.m_82127_("off")
                                        .executes(ctx -> setNotifications(ctx, false))))
                        .then(Commands.m_82127_("status")
                                .executes(AfterFifteenSettingsCommand::getStatus))
        );
    }

    private static int setNotifications(CommandContext<CommandSourceStack> ctx, boolean enabled) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        // computeIfAbsent creates the entry on first use, so later calls flip the same object
        // instead of replacing it.
        PlayerSettings playerSettings = settings.computeIfAbsent(player.m_20148_(), k -> new PlayerSettings());
        playerSettings.notifications = enabled;

        ctx.getSource().m_288197_(() -> Component.m_237113_("§a✓ Уведомления " + (enabled ? "включены" : "выключены")), true);
        return 1;
    }

    private static int getStatus(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        PlayerSettings s = settings.get(player.m_20148_());

        // Без сохранённых настроек уведомления включены по умолчанию
        String status = s == null || s.notifications ? "§aвкл" : "§cвыкл";

        ctx.getSource().m_288197_(() -> Component.m_237113_("§6=== Настройки AfterFifteen ==="), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("§7Уведомления: " + status), false);

        return 1;
    }

    /**
     * Follows the same default rule as getStatus: no entry or a true flag both mean enabled.
     */
    public static boolean notificationsEnabled(Player player) {
        PlayerSettings s = settings.get(player.m_20148_());
        return s == null || s.notifications;
    }

    private static class PlayerSettings {
        boolean notifications = true;
    }
}
