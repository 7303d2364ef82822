/*
 * Answers the "status" subcommand of "af" by reading a player's radiation capability and sending a
 * block of chat lines to whoever ran the command. getSelfStatus targets the sender and
 * getOtherStatus targets a named player. Both hand off to sendStatus, which picks a phase label
 * and adds a timer and rate line only for the protected or radiation phase. It ends with the
 * capped accumulation and a zone name from getDimensionName.
 */
package com.fenlerio.afterfifteen.command.player;

import com.fenlerio.afterfifteen.capability.ModCapabilities;
import com.fenlerio.afterfifteen.util.TimeParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class AfterFifteenCommand {

    /**
     * The bare "status" node runs the self lookup. The optional "player" argument below it
     * switches to the named-target lookup.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.m_82127_("af")
                        // /af status
                        .then(Commands.m_82127_("status")
                                .executes(AfterFifteenCommand::getSelfStatus)
                                // /af status <player>
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(AfterFifteenCommand::getOtherStatus)))
        );
    }

    private static int getSelfStatus(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        return sendStatus(player, context);
    }

    private static int getOtherStatus(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // The name "player" must match the argument name given in register, or resolution fails.
        ServerPlayer target = EntityArgument.m_91474_(context, "player");
        return sendStatus(target, context);
    }

    private static int sendStatus(ServerPlayer player, CommandContext<CommandSourceStack> context) {
        // If the player has no radiation capability, the lambda never runs and nothing is printed,
        // yet the method still returns 1.
        player.getCapability(ModCapabilities.RADIATION_DATA).ifPresent(data -> {
            String phaseText;
            // Protected is tested first, so if both phase flags were set the protected label and
            // timer would win. If neither is set, the player gets the idle label and no timer
            // lines.
            if (data.isInProtectedPhase()) {
                phaseText = Component.m_237115_("afterfifteen.phase.protected").getString();
            } else if (data.isInRadiationPhase()) {
                phaseText = Component.m_237115_("afterfifteen.phase.radiation").getString();
            } else {
                phaseText = Component.m_237115_("afterfifteen.phase.idle").getString();
            }

            // Получаем зону
            String zone = getDimensionName(player.m_9236_().m_46472_());

            // Показываем значение накопления, ограниченное сверху 99.9
            float accumulation = data.getCurrentAccumulation();
            // Only the displayed number is capped: an accumulation of 100.0 or 150.0 shows as
            // 99.9, while the capability keeps its real value.
            if (accumulation > 99.9) accumulation = 99.9f; // Косметическое ограничение для отображения
            // A separate string is needed because accumulation is reassigned and so can't be
            // captured by the message lambdas. String.format uses the default locale, so the
            // decimal separator can vary.
            String accumulationStr = String.format("%.1f", accumulation);

            // Пустая строка для спейсера
            context.getSource().m_288197_(() -> Component.m_237113_(""), false);

            // Темная полоса сверху
            context.getSource().m_288197_(() -> Component.m_237113_("§8§m══════════════════════════════"), false);

            // Заголовок
            context.getSource().m_288197_(() -> Component.m_237110_("afterfifteen.status.header", player.m_7755_().getString()), false);

            // Темная полоса снизу
            context.getSource().m_288197_(() -> Component.m_237113_("§8§m══════════════════════════════"), false);

            // Фаза
            context.getSource().m_288197_(() -> Component.m_237113_(phaseText), false);

            // Таймер и скорость для текущей фазы
            if (data.isInProtectedPhase()) {
                String timeStr = TimeParser.formatTime(data.getProtectedTimeRemaining());
                // Rounds to one decimal before display. For example, a rate of 2.37 times 10 is
                // 23.7, which rounds to 24 and divides back to 2.4; %.1f then prints "2.4".
                double decayRate = Math.round(data.getCurrentDecayRate(player) * 10.0) / 10.0;
                context.getSource().m_288197_(() -> Component.m_237110_("afterfifteen.protected.time", "§e§l" + timeStr + "§r"), false);
                context.getSource().m_288197_(() -> Component.m_237110_("afterfifteen.decay.rate", "§b§l" + String.format("%.1f", decayRate) + "§r"), false);
            } else if (data.isInRadiationPhase()) {
                String timeStr = TimeParser.formatTime(data.getRadiationTimeRemaining());
                double accRate = Math.round(data.getCurrentAccumulationRate(player) * 10.0) / 10.0;
                context.getSource().m_288197_(() -> Component.m_237110_("afterfifteen.radiation.time", "§e§l" + timeStr + "§r"), false);
                context.getSource().m_288197_(() -> Component.m_237110_("afterfifteen.accumulation.rate", "§e§l" + String.format("%.1f", accRate) + "§r"), false);
            }
            // The accumulation and location lines are sent in every phase, including idle.
            context.getSource().m_288197_(() -> Component.m_237110_("afterfifteen.accumulation", "§e§l" + accumulationStr + "§r"), false);
            context.getSource().m_288197_(() -> Component.m_237110_("afterfifteen.location", zone), false);
        });
        return 1;
    }

    /**
     * Compares the key by identity against three static keys. Any other dimension gets the
     * "unknown" zone label.
     */
    private static String getDimensionName(ResourceKey<Level> dimension) {
        if (dimension == Level.f_46428_) {
            return Component.m_237115_("afterfifteen.zone.overworld").getString();
        } else if (dimension == Level.f_46429_) {
            return Component.m_237115_("afterfifteen.zone.nether").getString();
        } else if (dimension == Level.f_46430_) {
            return Component.m_237115_("afterfifteen.zone.end").getString();
        } else {
            return Component.m_237115_("afterfifteen.zone.unknown").getString();
        }
    }
}
