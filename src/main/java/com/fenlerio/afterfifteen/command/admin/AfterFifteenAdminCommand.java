/*
 * Builds the /afc command tree and carries out each branch against two stores: server-wide values,
 * written to ConfigHelper.SERVER and read through ModConfig getters, and per-player values held in
 * the RADIATION_DATA capability. register ties each literal path to one private static handler,
 * passing the dimension as one of three fixed strings ("overworld", "nether", "end") and the
 * parsed arguments as plain Java values. Time arguments are free strings turned into seconds by
 * TimeParser.parseTime, and a negative result ends the handler with 0. Multipliers are doubles
 * that Brigadier limits to 0.0–100.0 before any handler runs. Each handler reports exceptions with
 * the generic error key and otherwise returns 1.
 */
package com.fenlerio.afterfifteen.command.admin;

import com.fenlerio.afterfifteen.AfterFifteen;
import com.fenlerio.afterfifteen.capability.ModCapabilities;
import com.fenlerio.afterfifteen.config.ConfigHelper;
import com.fenlerio.afterfifteen.config.ModConfig;
import com.fenlerio.afterfifteen.util.TimeParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * All members are static and there are no fields, so each handler works only from its
 * CommandContext, the player passed in and the config or capability stores it reaches.
 */
public class AfterFifteenAdminCommand {
    
    /**
     * The requires check sits on the root literal, so every subcommand below inherits the same
     * permission level. The argument names "player", "time" and "value" must match the names read
     * back inside each executes lambda; a mismatch fails only when the command runs. Dimensions
     * are separate literals rather than an argument, so handlers only ever receive one of the
     * three fixed strings.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Three set paths differ only in word order. For example, /afc set radiation global nether
        // <time> and /afc set dimension nether <time> both write radiationTimeNether in the
        // config, while /afc set global radiation nether <time> leaves the config alone and writes
        // each listed player's capability data instead.
        dispatcher.register(
            Commands.m_82127_("afc")
                .requires(source -> source.m_6761_(2)) // Require OP level 2
                
                // Reload command
                .then(Commands.m_82127_("reload")
                    .executes(AfterFifteenAdminCommand::reloadConfig)
                )
                
                // Get commands
                .then(Commands.m_82127_("get")
                    .then(Commands.m_82127_("protected")
                        .then(Commands.m_82127_("global")
                            .executes(ctx -> getGlobalProtectedTime(ctx))
                        )
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                            .executes(ctx -> getPlayerProtectedTime(ctx, EntityArgument.m_91474_(ctx, "player")))
                        )
                    )
                    .then(Commands.m_82127_("radiation")
                        .then(Commands.m_82127_("global")
                            .then(Commands.m_82127_("overworld")
                                .executes(ctx -> getGlobalRadiationTime(ctx, "overworld"))
                            )
                            .then(Commands.m_82127_("nether")
                                .executes(ctx -> getGlobalRadiationTime(ctx, "nether"))
                            )
                            .then(Commands.m_82127_("end")
                                .executes(ctx -> getGlobalRadiationTime(ctx, "end"))
                            )
                        )
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                            .executes(ctx -> getPlayerRadiationTime(ctx, EntityArgument.m_91474_(ctx, "player")))
                        )
                    )
                    .then(Commands.m_82127_("multiplier")
                        .then(Commands.m_82127_("accumulation")
                            .then(Commands.m_82127_("global")
                                .executes(ctx -> getGlobalAccumulationMultiplier(ctx))
                            )
                            .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(ctx -> getPlayerAccumulationMultiplier(ctx, EntityArgument.m_91474_(ctx, "player")))
                            )
                        )
                        .then(Commands.m_82127_("decay")
                            .then(Commands.m_82127_("global")
                                .executes(ctx -> getGlobalDecayMultiplier(ctx))
                            )
                            .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(ctx -> getPlayerDecayMultiplier(ctx, EntityArgument.m_91474_(ctx, "player")))
                            )
                        )
                    )
                    .then(Commands.m_82127_("dimension")
                        .then(Commands.m_82127_("overworld")
                            .executes(ctx -> getDimensionTime(ctx, "overworld"))
                        )
                        .then(Commands.m_82127_("nether")
                            .executes(ctx -> getDimensionTime(ctx, "nether"))
                        )
                        .then(Commands.m_82127_("end")
                            .executes(ctx -> getDimensionTime(ctx, "end"))
                        )
                    )
                )
                
                // Set commands
                .then(Commands.m_82127_("set")
                    .then(Commands.m_82127_("protected")
                        .then(Commands.m_82127_("global")
                            .then(Commands.m_82129_("time", StringArgumentType.string())
                                .executes(ctx -> setGlobalProtectedTime(ctx, StringArgumentType.getString(ctx, "time")))
                            )
                        )
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                            .then(Commands.m_82129_("time", StringArgumentType.string())
                                .executes(ctx -> setPlayerProtectedTime(ctx, EntityArgument.m_91474_(ctx, "player"), StringArgumentType.getString(ctx, "time")))
                            )
                        )
                    )
                    .then(Commands.m_82127_("radiation")
                        .then(Commands.m_82127_("global")
                            .then(Commands.m_82127_("overworld")
                                .then(Commands.m_82129_("time", StringArgumentType.string())
                                    .executes(ctx -> setGlobalRadiationTime(ctx, "overworld", StringArgumentType.getString(ctx, "time")))
                                )
                            )
                            .then(Commands.m_82127_("nether")
                                .then(Commands.m_82129_("time", StringArgumentType.string())
                                    .executes(ctx -> setGlobalRadiationTime(ctx, "nether", StringArgumentType.getString(ctx, "time")))
                                )
                            )
                            .then(Commands.m_82127_("end")
                                .then(Commands.m_82129_("time", StringArgumentType.string())
                                    .executes(ctx -> setGlobalRadiationTime(ctx, "end", StringArgumentType.getString(ctx, "time")))
                                )
                            )
                        )
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                            .then(Commands.m_82129_("time", StringArgumentType.string())
                                .executes(ctx -> setPlayerRadiationTime(ctx, EntityArgument.m_91474_(ctx, "player"), StringArgumentType.getString(ctx, "time")))
                            )
                        )
                    )
                    .then(Commands.m_82127_("multiplier")
                        .then(Commands.m_82127_("accumulation")
                            .then(Commands.m_82127_("global")
                                .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(0.0, 100.0))
                                    .executes(ctx -> setGlobalAccumulationMultiplier(ctx, DoubleArgumentType.getDouble(ctx, "value")))
                                )
                            )
                            .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(0.0, 100.0))
                                    .executes(ctx -> setPlayerAccumulationMultiplier(ctx, EntityArgument.m_91474_(ctx, "player"), DoubleArgumentType.getDouble(ctx, "value")))
                                )
                            )
                        )
                        .then(Commands.m_82127_("decay")
                            .then(Commands.m_82127_("global")
                                .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(0.0, 100.0))
                                    .executes(ctx -> setGlobalDecayMultiplier(ctx, DoubleArgumentType.getDouble(ctx, "value")))
                                )
                            )
                            .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(0.0, 100.0))
                                    .executes(ctx -> setPlayerDecayMultiplier(ctx, EntityArgument.m_91474_(ctx, "player"), DoubleArgumentType.getDouble(ctx, "value")))
                                )
                            )
                        )
                    )
                    .then(Commands.m_82127_("dimension")
                        .then(Commands.m_82127_("overworld")
                            .then(Commands.m_82129_("time", StringArgumentType.string())
                                .executes(ctx -> setDimensionTime(ctx, "overworld", StringArgumentType.getString(ctx, "time")))
                            )
                        )
                        .then(Commands.m_82127_("nether")
                            .then(Commands.m_82129_("time", StringArgumentType.string())
                                .executes(ctx -> setDimensionTime(ctx, "nether", StringArgumentType.getString(ctx, "time")))
                            )
                        )
                        .then(Commands.m_82127_("end")
                            .then(Commands.m_82129_("time", StringArgumentType.string())
                                .executes(ctx -> setDimensionTime(ctx, "end", StringArgumentType.getString(ctx, "time")))
                            )
                        )
                    )
                    .then(Commands.m_82127_("global")
                        .then(Commands.m_82127_("radiation")
                            .then(Commands.m_82127_("overworld")
                                .then(Commands.m_82129_("time", StringArgumentType.string())
                                    .executes(ctx -> setAllPlayersRadiationTime(ctx, "overworld", StringArgumentType.getString(ctx, "time")))
                                )
                            )
                            .then(Commands.m_82127_("nether")
                                .then(Commands.m_82129_("time", StringArgumentType.string())
                                    .executes(ctx -> setAllPlayersRadiationTime(ctx, "nether", StringArgumentType.getString(ctx, "time")))
                                )
                            )
                            .then(Commands.m_82127_("end")
                                .then(Commands.m_82129_("time", StringArgumentType.string())
                                    .executes(ctx -> setAllPlayersRadiationTime(ctx, "end", StringArgumentType.getString(ctx, "time")))
                                )
                            )
                        )
                        .then(Commands.m_82127_("protected")
                            .then(Commands.m_82129_("time", StringArgumentType.string())
                                .executes(ctx -> setAllPlayersProtectedTime(ctx, StringArgumentType.getString(ctx, "time")))
                            )
                        )
                        .then(Commands.m_82127_("multiplier")
                            .then(Commands.m_82127_("accumulation")
                                .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(0.0, 100.0))
                                    .executes(ctx -> setAllPlayersAccumulationMultiplier(ctx, DoubleArgumentType.getDouble(ctx, "value")))
                                )
                            )
                            .then(Commands.m_82127_("decay")
                                .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(0.0, 100.0))
                                    .executes(ctx -> setAllPlayersDecayMultiplier(ctx, DoubleArgumentType.getDouble(ctx, "value")))
                                )
                            )
                        )
                    )
                )
                
                // Reset commands
                .then(Commands.m_82127_("reset")
                    .then(Commands.m_82127_("player")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                            .executes(ctx -> resetPlayer(ctx, EntityArgument.m_91474_(ctx, "player")))
                        )
                    )
                    .then(Commands.m_82127_("all")
                        .executes(AfterFifteenAdminCommand::resetAllPlayers)
                    )
                )
                
                // Save command
                .then(Commands.m_82127_("save")
                    .executes(AfterFifteenAdminCommand::saveConfig)
                )
        );
    }
    
    // Get command implementations
    private static int getGlobalProtectedTime(CommandContext<CommandSourceStack> ctx) {
        // Any exception raised inside the try becomes the generic error reply instead of
        // propagating out of command execution.
        try {
            // Get replies pass false as the second argument, while the set, reset, reload and save
            // replies pass true; new handlers should follow the same split.
            ctx.getSource().m_288197_(() -> Component.m_237110_("afterfifteen.admin.get.protected.global", 
                TimeParser.formatTime(ModConfig.getProtectedTime())), false);
        } catch (Exception e) {
            // Only the generic key is sent; the exception itself is neither logged nor shown on
            // this path.
            ctx.getSource().m_81352_(Component.m_237115_("afterfifteen.error.generic"));
        }
        // Returns 1 after the catch path as well, so the command result does not tell a failed
        // lookup from a successful one.
        return 1;
    }
    
    /**
     * register passes only the three literals, so the default branch is reached only by a new
     * caller with another string, and it would then report a time of 0 rather than an error.
     */
    private static int getGlobalRadiationTime(CommandContext<CommandSourceStack> ctx, String dimension) {
        try {
            // Each dimension string maps to one Level key constant before the lookup, so ModConfig
            // is queried by key, not by name.
            int time = switch (dimension) {
                case "overworld" -> ModConfig.getRadiationTime(Level.f_46428_);
                case "nether" -> ModConfig.getRadiationTime(Level.f_46429_);
                case "end" -> ModConfig.getRadiationTime(Level.f_46430_);
                default -> 0;
            };
            
            // The raw dimension string, not a translated name, is the first format argument,
            // followed by the formatted seconds.
            ctx.getSource().m_288197_(() -> Component.m_237110_("afterfifteen.admin.get.radiation.global.dimension", dimension, TimeParser.formatTime(time)), false);
        } catch (Exception e) {
            // Same generic error reply as the other getters, with nothing logged.
            ctx.getSource().m_81352_(Component.m_237115_("afterfifteen.error.generic"));
        }
        return 1;
    }
    
    /**
     * The global multiplier is passed to the message as a raw double with no rounding here, so a
     * stored 1.5 reaches the message as 1.5.
     */
    private static int getGlobalAccumulationMultiplier(CommandContext<CommandSourceStack> ctx) {
        try {
            ctx.getSource().m_288197_(() -> Component.m_237110_("afterfifteen.admin.get.multiplier.accumulation.global", ModConfig.getAccumulationMultiplier()), false);
        } catch (Exception e) {
            ctx.getSource().m_81352_(Component.m_237115_("afterfifteen.error.generic"));
        }
        return 1;
    }
    
    /**
     * Same flow as getGlobalAccumulationMultiplier, reading the decay value from ModConfig
     * instead.
     */
    private static int getGlobalDecayMultiplier(CommandContext<CommandSourceStack> ctx) {
        try {
            ctx.getSource().m_288197_(() -> Component.m_237110_("afterfifteen.admin.get.multiplier.decay.global", ModConfig.getDecayMultiplier()), false);
        } catch (Exception e) {
            ctx.getSource().m_81352_(Component.m_237115_("afterfifteen.error.generic"));
        }
        return 1;
    }
    

    
    // Player-specific get commands
    private static int getPlayerProtectedTime(CommandContext<CommandSourceStack> ctx, ServerPlayer player) {
        // The exception handling covers the capability lookup and the reply, but the reply is sent
        // only from inside ifPresent.
        try {
            // If the player has no radiation capability, ifPresent skips the lambda, so the sender
            // gets no reply at all and the method still returns 1.
            player.getCapability(ModCapabilities.RADIATION_DATA).ifPresent(data -> {
                ctx.getSource().m_288197_(() -> Component.m_237110_("afterfifteen.admin.get.protected.player", 
                    player.m_7755_().getString(), TimeParser.formatTime(data.getProtectedTimeRemaining())), false);
            });
        } catch (Exception e) {
            ctx.getSource().m_81352_(Component.m_237115_("afterfifteen.error.generic"));
        }
        return 1;
    }
    
    /**
     * As with the protected-time getter, a player without the capability gets no reply. There is
     * no dimension argument on this path: it shows whatever getRadiationTimeRemaining returns for
     * the player at that moment.
     */
    private static int getPlayerRadiationTime(CommandContext<CommandSourceStack> ctx, ServerPlayer player) {
        try {
            player.getCapability(ModCapabilities.RADIATION_DATA).ifPresent(data -> {
                ctx.getSource().m_288197_(() -> Component.m_237110_("afterfifteen.admin.get.radiation.player", 
                    player.m_7755_().getString(), TimeParser.formatTime(data.getRadiationTimeRemaining())), false);
            });
        } catch (Exception e) {
            ctx.getSource().m_81352_(Component.m_237115_("afterfifteen.error.generic"));
        }
        return 1;
    }
    
    /**
     * The value comes from the player's capability data, not from ModConfig, so it can differ from
     * what the global accumulation getter reports.
     */
    private static int getPlayerAccumulationMultiplier(CommandContext<CommandSourceStack> ctx, ServerPlayer player) {
        try {
            player.getCapability(ModCapabilities.RADIATION_DATA).ifPresent(data -> {
                ctx.getSource().m_288197_(() -> Component.m_237110_("afterfifteen.admin.get.multiplier.accumulation.player", 
                    player.m_7755_().getString(), data.getAccumulationMultiplier()), false);
            });
        } catch (Exception e) {
            ctx.getSource().m_81352_(Component.m_237115_("afterfifteen.error.generic"));
        }
        return 1;
    }
    
    /**
     * Decay counterpart of the player accumulation getter; the double is shown unrounded, and
     * nothing is sent when the capability is absent.
     */
    private static int getPlayerDecayMultiplier(CommandContext<CommandSourceStack> ctx, ServerPlayer player) {
        try {
            player.getCapability(ModCapabilities.RADIATION_DATA).ifPresent(data -> {
                ctx.getSource().m_288197_(() -> Component.m_237110_("afterfifteen.admin.get.multiplier.decay.player", 
                    player.m_7755_().getString(), data.getDecayMultiplier()), false);
            });
        } catch (Exception e) {
            ctx.getSource().m_81352_(Component.m_237115_("afterfifteen.error.generic"));
        }
        return 1;
    }
    
    // Set command implementations
    private static int setGlobalProtectedTime(CommandContext<CommandSourceStack> ctx, String timeStr) {
        // Parsing runs inside the try, so an exception thrown by parseTime also ends in the
        // generic error reply and a log line.
        try {
            // The command source is passed to parseTime along with the string. On a negative
            // result this handler sends no message of its own.
            int seconds = TimeParser.parseTime(timeStr, ctx.getSource());
            // Only negative values count as failure, so a parsed time of 0 seconds passes and is
            // stored.
            if (seconds < 0) return 0;
            
            // Writes only the global config entry. Protected timers already held in player
            // capability data are not touched here; setAllPlayersProtectedTime is the path that
            // changes those.
            ConfigHelper.SERVER.protectedTime.set(seconds);
            
            // The reply formats the parsed seconds, so the sender sees the value as TimeParser
            // renders it rather than the string typed.
            ctx.getSource().m_288197_(() -> Component.m_237110_("afterfifteen.admin.set.protected.global", 
                TimeParser.formatTime(seconds)), true);
        } catch (Exception e) {
            // Only the exception message is logged, not the stack trace. The time setters log,
            // while the multiplier setters below do not.
            AfterFifteen.LOGGER.error("Error setting global protected time: " + e.getMessage());
            ctx.getSource().m_81352_(Component.m_237115_("afterfifteen.error.generic"));
        }
        return 1;
    }
    
    /**
     * Writes the same three config entries as setDimensionTime; the only difference is the reply
     * key and its arguments.
     */
    private static int setGlobalRadiationTime(CommandContext<CommandSourceStack> ctx, String dimension, String timeStr) {
        try {
            int seconds = TimeParser.parseTime(timeStr, ctx.getSource());
            // A failed parse returns before the switch, so no config entry is written and no reply
            // is sent from here.
            if (seconds < 0) return 0;
            
            // Each literal selects its own config entry, so setting one dimension's time leaves
            // the other two unchanged.
            switch (dimension) {
                case "overworld" -> ConfigHelper.SERVER.radiationTimeOverworld.set(seconds);
                case "nether" -> ConfigHelper.SERVER.radiationTimeNether.set(seconds);
                case "end" -> ConfigHelper.SERVER.radiationTimeEnd.set(seconds);
            }
            
            // The reply passes the dimension string and the formatted seconds, the same arguments
            // the matching getter uses.
            ctx.getSource().m_288197_(() -> Component.m_237110_("afterfifteen.admin.set.radiation.global.dimension", dimension, TimeParser.formatTime(seconds)), true);
        } catch (Exception e) {
            AfterFifteen.LOGGER.error("Error setting global radiation time: " + e.getMessage());
            ctx.getSource().m_81352_(Component.m_237115_("afterfifteen.error.generic"));
        }
        return 1;
    }
    
    /**
     * value is already limited to 0.0–100.0 inclusive by the argument type; an input such as 150
     * is rejected before this handler runs, so no range check is repeated here.
     */
    private static int setGlobalAccumulationMultiplier(CommandContext<CommandSourceStack> ctx, double value) {
        try {
            // Only the global entry changes; multipliers stored per player in capability data keep
            // their values.
            ConfigHelper.SERVER.accumulationMultiplier.set(value);
            
            ctx.getSource().m_288197_(() -> Component.m_237110_("afterfifteen.admin.set.multiplier.accumulation.global", value), true);
        } catch (Exception e) {
            ctx.getSource().m_81352_(Component.m_237115_("afterfifteen.error.generic"));
        }
        return 1;
    }
    
    /**
     * Decay counterpart of setGlobalAccumulationMultiplier, with the same argument bounds and no
     * logging on failure.
     */
    private static int setGlobalDecayMultiplier(CommandContext<CommandSourceStack> ctx, double value) {
        try {
            ConfigHelper.SERVER.decayMultiplier.set(value);
            
            ctx.getSource().m_288197_(() -> Component.m_237110_("afterfifteen.admin.set.multiplier.decay.global", value), true);
        } catch (Exception e) {
            ctx.getSource().m_81352_(Component.m_237115_("afterfifteen.error.generic"));
        }
        return 1;
    }
    

    
    // Player-specific set commands
    private static int setPlayerProtectedTime(CommandContext<CommandSourceStack> ctx, ServerPlayer player, String timeStr) {
        // The parse happens before the capability lookup, so a bad time string returns 0 even for
        // a player who has the capability.
        try {
            int seconds = TimeParser.parseTime(timeStr, ctx.getSource());
            if (seconds < 0) return 0;
            
            // The write and the reply both sit inside ifPresent, so a player without the
            // capability is neither changed nor mentioned, and the method still returns 1.
            player.getCapability(ModCapabilities.RADIATION_DATA).ifPresent(data -> {
                // Replaces the remaining protected time outright with the parsed seconds; the
                // previous value is not added to or kept.
                data.setProtectedTimeRemaining(seconds);
                
                ctx.getSource().m_288197_(() -> Component.m_237110_("afterfifteen.admin.set.protected.player", 
                    player.m_7755_().getString(), TimeParser.formatTime(seconds)), true);
            });
        } catch (Exception e) {
            AfterFifteen.LOGGER.error("Error setting player protected time: " + e.getMessage());
            ctx.getSource().m_81352_(Component.m_237115_("afterfifteen.error.generic"));
        }
        return 1;
    }
    
    /**
     * No dimension is selected here. setAllPlayersRadiationTime wraps the same setter in
     * onDimensionChange calls, but this handler calls the setter on the capability as it stands.
     */
    private static int setPlayerRadiationTime(CommandContext<CommandSourceStack> ctx, ServerPlayer player, String timeStr) {
        try {
            int seconds = TimeParser.parseTime(timeStr, ctx.getSource());
            if (seconds < 0) return 0;
            
            player.getCapability(ModCapabilities.RADIATION_DATA).ifPresent(data -> {
                // The parsed seconds overwrite the remaining value instead of being added to it.
                data.setRadiationTimeRemaining(seconds);
                
                ctx.getSource().m_288197_(() -> Component.m_237110_("afterfifteen.admin.set.radiation.player", 
                    player.m_7755_().getString(), TimeParser.formatTime(seconds)), true);
            });
        } catch (Exception e) {
            AfterFifteen.LOGGER.error("Error setting player radiation time: " + e.getMessage());
            ctx.getSource().m_81352_(Component.m_237115_("afterfifteen.error.generic"));
        }
        return 1;
    }
    
    /**
     * There is no parse step, so this handler never returns 0. The bounds come from the value
     * argument, and the write and reply happen only when the capability is present.
     */
    private static int setPlayerAccumulationMultiplier(CommandContext<CommandSourceStack> ctx, ServerPlayer player, double value) {
        try {
            player.getCapability(ModCapabilities.RADIATION_DATA).ifPresent(data -> {
                data.setAccumulationMultiplier(value);
                
                ctx.getSource().m_288197_(() -> Component.m_237110_("afterfifteen.admin.set.multiplier.accumulation.player", 
                    player.m_7755_().getString(), value), true);
            });
        } catch (Exception e) {
            ctx.getSource().m_81352_(Component.m_237115_("afterfifteen.error.generic"));
        }
        return 1;
    }
    
    /**
     * Decay counterpart of setPlayerAccumulationMultiplier: the same ifPresent gating, and no
     * logging in the catch.
     */
    private static int setPlayerDecayMultiplier(CommandContext<CommandSourceStack> ctx, ServerPlayer player, double value) {
        try {
            player.getCapability(ModCapabilities.RADIATION_DATA).ifPresent(data -> {
                data.setDecayMultiplier(value);
                
                ctx.getSource().m_288197_(() -> Component.m_237110_("afterfifteen.admin.set.multiplier.decay.player", 
                    player.m_7755_().getString(), value), true);
            });
        } catch (Exception e) {
            ctx.getSource().m_81352_(Component.m_237115_("afterfifteen.error.generic"));
        }
        return 1;
    }
    
    // Global set commands for all players
    private static int setAllPlayersProtectedTime(CommandContext<CommandSourceStack> ctx, String timeStr) {
        // Changes the per-player protected timers of the listed players; it does not write the
        // global protectedTime config entry.
        try {
            int seconds = TimeParser.parseTime(timeStr, ctx.getSource());
            if (seconds < 0) return 0;
            
            // The player collection is read once, so players missing from it at this moment keep
            // their existing timers.
            Collection<ServerPlayer> players = ctx.getSource().m_81377_().m_6846_().m_11314_();
            
            // Players without the capability are skipped silently.
            for (ServerPlayer player : players) {
                player.getCapability(ModCapabilities.RADIATION_DATA).ifPresent(data -> {
                    data.setProtectedTimeRemaining(seconds);
                });
            }
            
            // Sent once after the loop and carries only the formatted time, not how many players
            // were changed, so it appears even when the collection is empty.
            ctx.getSource().m_288197_(() -> Component.m_237110_("afterfifteen.admin.set.protected.all", 
                TimeParser.formatTime(seconds)), true);
        } catch (Exception e) {
            ctx.getSource().m_81352_(Component.m_237115_("afterfifteen.error.generic"));
        }
        return 1;
    }
    
    /**
     * A negative parse returns 0 before any player is touched, so the update is never partly
     * applied because of a bad time string.
     */
    private static int setAllPlayersRadiationTime(CommandContext<CommandSourceStack> ctx, String dimension, String timeStr) {
        try {
            int seconds = TimeParser.parseTime(timeStr, ctx.getSource());
            if (seconds < 0) return 0;
            
            Collection<ServerPlayer> players = ctx.getSource().m_81377_().m_6846_().m_11314_();
            // Any string other than "nether" or "end" falls to the overworld key, but only the
            // three literals arrive from register.
            ResourceKey<Level> key = switch (dimension) {
                case "nether" -> Level.f_46429_;
                case "end" -> Level.f_46430_;
                default -> Level.f_46428_;
            };
            
            for (ServerPlayer player : players) {
                player.getCapability(ModCapabilities.RADIATION_DATA).ifPresent(data -> {
                    // The setter writes the tracked dimension's timer, so that dimension is
                    // switched to the named one and back to the player's own level.
                    data.onDimensionChange(key);
                    // Order matters: this call must sit between the two onDimensionChange calls.
                    // Moved after the restore, it would write the timer of the dimension just
                    // restored instead of the named one.
                    data.setRadiationTimeRemaining(seconds);
                    // The restore key is read from the player at the moment of the call, once per
                    // player inside the loop.
                    data.onDimensionChange(player.m_9236_().m_46472_());
                });
            }
            
            // One reply for the whole loop, carrying the raw dimension string and the formatted
            // seconds.
            ctx.getSource().m_288197_(() -> Component.m_237110_("afterfifteen.admin.set.radiation.all", dimension, TimeParser.formatTime(seconds)), true);
        } catch (Exception e) {
            ctx.getSource().m_81352_(Component.m_237115_("afterfifteen.error.generic"));
        }
        return 1;
    }
    
    /**
     * Writes each listed player's accumulation multiplier; the global config value is not changed
     * by this path.
     */
    private static int setAllPlayersAccumulationMultiplier(CommandContext<CommandSourceStack> ctx, double value) {
        try {
            Collection<ServerPlayer> players = ctx.getSource().m_81377_().m_6846_().m_11314_();
            
            // Players without the capability are skipped, and the reply below does not depend on
            // how many were updated.
            for (ServerPlayer player : players) {
                player.getCapability(ModCapabilities.RADIATION_DATA).ifPresent(data -> {
                    data.setAccumulationMultiplier(value);
                });
            }
            
            // Shows only the value that was applied, not a count of players.
            ctx.getSource().m_288197_(() -> Component.m_237110_("afterfifteen.admin.set.multiplier.accumulation.all", value), true);
        } catch (Exception e) {
            ctx.getSource().m_81352_(Component.m_237115_("afterfifteen.error.generic"));
        }
        return 1;
    }
    
    /**
     * Decay counterpart of setAllPlayersAccumulationMultiplier, with the same skipping of players
     * without the capability and a single reply.
     */
    private static int setAllPlayersDecayMultiplier(CommandContext<CommandSourceStack> ctx, double value) {
        try {
            Collection<ServerPlayer> players = ctx.getSource().m_81377_().m_6846_().m_11314_();
            
            for (ServerPlayer player : players) {
                player.getCapability(ModCapabilities.RADIATION_DATA).ifPresent(data -> {
                    data.setDecayMultiplier(value);
                });
            }
            
            ctx.getSource().m_288197_(() -> Component.m_237110_("afterfifteen.admin.set.multiplier.decay.all", value), true);
        } catch (Exception e) {
            ctx.getSource().m_81352_(Component.m_237115_("afterfifteen.error.generic"));
        }
        return 1;
    }
    

    
    // Individual dimension radiation time commands
    private static int getDimensionTime(CommandContext<CommandSourceStack> ctx, String dimension) {
        // Reads the same ModConfig values as getGlobalRadiationTime but picks a per-dimension
        // message key instead of passing the dimension as an argument.
        try {
            int time = switch (dimension) {
                case "overworld" -> ModConfig.getRadiationTime(Level.f_46428_);
                case "nether" -> ModConfig.getRadiationTime(Level.f_46429_);
                case "end" -> ModConfig.getRadiationTime(Level.f_46430_);
                // Paired with the default in the key switch below, so an unknown string would
                // report 0 under the generic error key.
                default -> 0;
            };
            
            // Both switches run on the same string, so the time and the key always refer to the
            // same dimension.
            String key = switch (dimension) {
                case "overworld" -> "afterfifteen.admin.get.dimension.overworld";
                case "nether" -> "afterfifteen.admin.get.dimension.nether";
                case "end" -> "afterfifteen.admin.get.dimension.end";
                default -> "afterfifteen.error.generic";
            };
            
            // The message has one format argument, the formatted time, unlike the global radiation
            // getter, which also passes the dimension.
            ctx.getSource().m_288197_(() -> Component.m_237110_(key, TimeParser.formatTime(time)), false);
        } catch (Exception e) {
            ctx.getSource().m_81352_(Component.m_237115_("afterfifteen.error.generic"));
        }
        return 1;
    }
    
    /**
     * Writes the same config entries as setGlobalRadiationTime, then replies with a per-dimension
     * set key.
     */
    private static int setDimensionTime(CommandContext<CommandSourceStack> ctx, String dimension, String timeStr) {
        try {
            int seconds = TimeParser.parseTime(timeStr, ctx.getSource());
            // A negative parse returns 0 before any config write, so a failed call leaves all
            // three entries unchanged.
            if (seconds < 0) return 0;
            
            switch (dimension) {
                case "overworld" -> ConfigHelper.SERVER.radiationTimeOverworld.set(seconds);
                case "nether" -> ConfigHelper.SERVER.radiationTimeNether.set(seconds);
                case "end" -> ConfigHelper.SERVER.radiationTimeEnd.set(seconds);
            }
            
            // The key is chosen after the write, so the reply is sent only once the entry has been
            // set.
            String key = switch (dimension) {
                case "overworld" -> "afterfifteen.admin.set.dimension.overworld";
                case "nether" -> "afterfifteen.admin.set.dimension.nether";
                case "end" -> "afterfifteen.admin.set.dimension.end";
                default -> "afterfifteen.error.generic";
            };
            
            // Unlike the time setters above, this handler does not log an exception before sending
            // the generic error reply.
            ctx.getSource().m_288197_(() -> Component.m_237110_(key, TimeParser.formatTime(seconds)), true);
        } catch (Exception e) {
            ctx.getSource().m_81352_(Component.m_237115_("afterfifteen.error.generic"));
        }
        return 1;
    }
    
    // Reset command implementations
    private static int resetPlayer(CommandContext<CommandSourceStack> ctx, ServerPlayer player) {
        // resetToDefault and the reply both run only when the capability is present, so a player
        // without it gets no message.
        try {
            player.getCapability(ModCapabilities.RADIATION_DATA).ifPresent(data -> {
                // All resetting is left to the capability's resetToDefault; this handler picks no
                // values of its own.
                data.resetToDefault();
                
                ctx.getSource().m_288197_(() -> Component.m_237110_("afterfifteen.admin.reset.player", 
                    player.m_7755_().getString()), true);
            });
        } catch (Exception e) {
            ctx.getSource().m_81352_(Component.m_237115_("afterfifteen.error.generic"));
        }
        return 1;
    }
    
    /**
     * Resets capability data for each listed player; the global config is not touched.
     */
    private static int resetAllPlayers(CommandContext<CommandSourceStack> ctx) {
        try {
            Collection<ServerPlayer> players = ctx.getSource().m_81377_().m_6846_().m_11314_();
            // A one-element array holds the count because a lambda can capture only effectively
            // final locals; the array reference stays fixed while its slot changes.
            int[] count = {0};
            
            for (ServerPlayer player : players) {
                player.getCapability(ModCapabilities.RADIATION_DATA).ifPresent(data -> {
                    data.resetToDefault();
                    // Counts only players whose capability was present. For example, with three
                    // listed players and one without the capability, the count ends at 2.
                    count[0]++;
                });
            }
            
            // The count passed here is the number of players actually reset, not the size of the
            // collection.
            ctx.getSource().m_288197_(() -> Component.m_237110_("afterfifteen.admin.reset.all", count[0]), true);
        } catch (Exception e) {
            ctx.getSource().m_81352_(Component.m_237115_("afterfifteen.error.generic"));
        }
        return 1;
    }
    
    private static int reloadConfig(CommandContext<CommandSourceStack> ctx) {
        try {
            // Runs before the reply, so the reload key is sent only when ModConfig.reload returns
            // without throwing.
            ModConfig.reload();
            ctx.getSource().m_288197_(() -> Component.m_237115_("afterfifteen.admin.reload"), true);
        } catch (Exception e) {
            ctx.getSource().m_81352_(Component.m_237115_("afterfifteen.error.generic"));
        }
        return 1;
    }
    
    /**
     * Sends the save key reply and returns 1. The body calls nothing in ConfigHelper or ModConfig,
     * and no try block wraps it.
     */
    private static int saveConfig(CommandContext<CommandSourceStack> ctx) {
        ctx.getSource().m_288197_(() -> Component.m_237115_("afterfifteen.admin.save"), true);
        return 1;
    }
    

}
