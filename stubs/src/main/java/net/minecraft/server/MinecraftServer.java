// Stand-in for Minecraft's dedicated server: three levels, players, 20 ticks a second in real time, console lines run between ticks.
package net.minecraft.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class MinecraftServer {
    private final Path runDir;
    private final PrintStream out;
    private final Map<String, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Set<String> ops = new HashSet<>();
    private final Map<String, Player> clientCopies = new LinkedHashMap<>();
    private final Level clientLevel = new Level(Level.f_46428_, true);
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();
    private volatile boolean running = true;
    private int nextEntityId = 1;

    public MinecraftServer(Path runDir, PrintStream out) {
        this.runDir = runDir;
        this.out = out;
        levels.put("overworld", new ServerLevel(this, Level.f_46428_));
        levels.put("the_nether", new ServerLevel(this, Level.f_46429_));
        levels.put("the_end", new ServerLevel(this, Level.f_46430_));
    }

    /** Loads the server configs, registers the commands and starts ticking on the server thread. */
    public void start() throws IOException {
        // The client singleton gets a level here in the same process, while a Minecraft dedicated
        // server has no client classes at all.
        Minecraft.m_91087_().f_91073_ = clientLevel;
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            if (config.getType() != ModConfig.Type.SERVER) continue;
            String modId = config.getMod().getModId();
            // Server configs are read from serverconfig under the run folder here, while Forge
            // reads them from the world folder's serverconfig.
            config.getSpec().load(runDir.resolve("serverconfig").resolve(modId + "-server.toml"));
            config.getMod().getModEventBus().post(new ModConfigEvent.Loading(config));
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        new Thread(this::run, "Server thread").start();
        print("[server] Done; type lines on the console");
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    /** One line of what players and the console would see; colour codes are left out. */
    public synchronized void print(String line) {
        out.println(line.replaceAll("§.", ""));
    }

    private void run() {
        long nextTick = System.nanoTime();
        while (running) {
            try {
                long wait;
                while (running && (wait = nextTick - System.nanoTime()) > 0) {
                    Runnable task = tasks.poll(wait, TimeUnit.NANOSECONDS);
                    if (task != null) task.run();
                }
                if (running) tick();
            } catch (InterruptedException e) {
                return;
            } catch (RuntimeException e) {
                e.printStackTrace(out);
            }
            nextTick = Math.max(nextTick + 50_000_000L, System.nanoTime() - 1_000_000_000L);
        }
    }

    private void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        // Only players are ticked here, with PlayerTickEvent posted around their effects;
        // Minecraft also ticks each level, its entities and its blocks.
        for (ServerPlayer player : new ArrayList<>(playerList.m_11314_())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            player.f_19797_++;
            player.tickEffects();
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            // A player at zero health is respawned within the same tick here, while Minecraft
            // keeps the dead player until its client asks to respawn.
            if (player.m_21223_() <= 0) respawn(player, true);
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Runs one console line and returns once it is done; false when the line stops the server. */
    public boolean console(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].equals("wait") && words.length == 2) {
            try {
                Thread.sleep((long) (Double.parseDouble(words[1]) * 1000));
            } catch (InterruptedException | NumberFormatException e) {
                print("[console failure] Bad wait: " + line);
            }
            return true;
        }
        CompletableFuture<Void> done = new CompletableFuture<>();
        tasks.add(() -> {
            try {
                handle(line.trim(), words);
            } catch (RuntimeException e) {
                print("[console failure] " + e);
            }
            done.complete(null);
        });
        done.join();
        if (words[0].equals("stop")) running = false;
        return running;
    }

    private void handle(String line, String[] words) {
        if (line.isEmpty()) return;
        // Console commands need a leading slash here, while Minecraft's server console runs any
        // line as a command, with or without a slash.
        if (line.startsWith("/")) {
            runCommand(new CommandSourceStack(this, null, 4), line.substring(1));
            return;
        }
        ServerPlayer player = words.length > 1 ? playerList.getPlayerByName(words[1]) : null;
        if (words.length > 1 && words[1].startsWith("/")) {
            player = playerList.getPlayerByName(words[0]);
            if (player == null) print("[console failure] No player named " + words[0] + " is online");
            else runCommand(new CommandSourceStack(this, player, ops.contains(words[0]) ? 4 : 0), line.substring(line.indexOf('/') + 1));
        } else if (words[0].equals("join") && words.length == 2) {
            if (player == null) join(words[1]);
            else print("[console failure] " + words[1] + " is already online");
        } else if (words[0].equals("stop") && words.length == 1) {
            for (ServerPlayer online : new ArrayList<>(playerList.m_11314_())) leave(online);
            print("[server] Stopping the server");
        } else if (words[0].equals("op") && words.length == 2) {
            // Operators are kept only in memory here, while Minecraft saves them to ops.json.
            ops.add(words[1]);
            print("[console] Made " + words[1] + " a server operator");
        } else if (player == null) {
            print("[console failure] Unknown line or no such player online: " + line);
        } else if (words[0].equals("leave") && words.length == 2) {
            leave(player);
        } else if (words[0].equals("tp") && (words.length == 5 || words.length == 6)) {
            ServerLevel level = levels.get(words.length == 6 ? words[5] : player.m_284548_().m_46472_().m_135782_().toString().substring(10));
            if (level == null) {
                print("[console failure] Unknown level: " + words[5]);
                return;
            }
            player.m_8999_(level, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), player.m_146908_(), player.m_146909_());
            print("[console] Teleported " + words[1] + " to " + words[2] + " " + words[3] + " " + words[4] + " in " + level.m_46472_());
        } else if (words[0].equals("effect") && (words.length == 4 || words.length == 5)) {
            MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.parse(words[2]));
            if (effect == null) {
                print("[console failure] Unknown effect: " + words[2]);
                return;
            }
            int amplifier = words.length == 5 ? Integer.parseInt(words[4]) : 0;
            player.m_7292_(new MobEffectInstance(effect, Integer.parseInt(words[3]) * 20, amplifier, false, true, true));
            print("[console] Applied effect " + words[2] + " to " + words[1]);
        } else if (words[0].equals("exitend") && words.length == 2) {
            respawn(player, false);
        } else if (words[0].equals("info") && words.length == 2) {
            info(player);
        } else {
            print("[console failure] Unknown line: " + line);
        }
    }

    private void runCommand(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
        } catch (RuntimeException e) {
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command: " + e));
        }
    }

    private void join(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = newPlayer(name, uuid, nextEntityId++);
        Path file = playerFile(uuid);
        // Only capability data is kept in the player file here, while Minecraft's .dat file holds
        // the player's full NBT, with Forge capabilities under a ForgeCaps tag.
        if (Files.exists(file)) {
            try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
                for (int n = in.readInt(); n > 0; n--) {
                    ICapabilityProvider provider = player.getCapabilityProviders().get(ResourceLocation.parse(in.readUTF()));
                    CompoundTag tag = CompoundTag.read(in);
                    if (provider instanceof INBTSerializable<?>) serializable(provider).deserializeNBT(tag);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        // The client copy is built here next to the server player, while in Minecraft each client
        // builds its own player from data the server sends.
        Player client = new Player(clientLevel, player.m_19879_(), uuid, name);
        attachCapabilities(client);
        clientCopies.put(name, client);
        print("[server] " + name + " joined the game");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private ServerPlayer newPlayer(String name, UUID uuid, int id) {
        ServerLevel overworld = levels.get("overworld");
        ServerPlayer player = new ServerPlayer(overworld, id, uuid, name);
        // Players always start at 0 64 0 in the overworld here, with no saved position, while
        // Minecraft restores the saved position or uses the world spawn.
        player.moveTo(overworld, 0, 64, 0, 0, 0);
        attachCapabilities(player);
        playerList.m_11314_().add(player);
        return player;
    }

    private void attachCapabilities(Entity entity) {
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(entity);
        MinecraftForge.EVENT_BUS.post(event);
        entity.getCapabilityProviders().putAll(event.getCapabilities());
    }

    @SuppressWarnings("unchecked")
    private static INBTSerializable<CompoundTag> serializable(ICapabilityProvider provider) {
        return (INBTSerializable<CompoundTag>) provider;
    }

    private Path playerFile(UUID uuid) {
        return runDir.resolve("world").resolve("playerdata").resolve(uuid + ".dat");
    }

    /** Posts the logout, writes the player's capability data and removes it with its client copy. */
    private void leave(ServerPlayer player) {
        String name = player.m_7755_().getString();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        Path file = playerFile(player.m_20148_());
        try {
            Files.createDirectories(file.getParent());
            try (DataOutputStream data = new DataOutputStream(Files.newOutputStream(file))) {
                Map<ResourceLocation, ICapabilityProvider> providers = new LinkedHashMap<>(player.getCapabilityProviders());
                providers.values().removeIf(provider -> !(provider instanceof INBTSerializable<?>));
                data.writeInt(providers.size());
                for (Map.Entry<ResourceLocation, ICapabilityProvider> entry : providers.entrySet()) {
                    data.writeUTF(entry.getKey().toString());
                    serializable(entry.getValue()).serializeNBT().write(data);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        playerList.m_11314_().remove(player);
        player.m_9236_().removeEntity(player);
        clientLevel.removeEntity(clientCopies.remove(name));
        print("[server] " + name + " left the game");
    }

    /**
     * A dead player, or one leaving the End through its exit portal, comes back at once at the
     * spawn point as a new object with the same name, UUID and id.
     */
    private void respawn(ServerPlayer dead, boolean wasDeath) {
        String name = dead.m_7755_().getString();
        print("[server] " + name + (wasDeath ? " died" : " left the End"));
        dead.invalidateCaps();
        playerList.m_11314_().remove(dead);
        dead.m_9236_().removeEntity(dead);
        ServerPlayer player = newPlayer(name, dead.m_20148_(), dead.m_19879_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, dead, wasDeath));
    }

    private void info(ServerPlayer player) {
        String name = player.m_7755_().getString();
        print(String.format(Locale.ROOT, "[info] %s: health %.1f, at %.1f %.1f %.1f in %s", name, player.m_21223_(),
                player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_9236_().m_46472_()));
        StringBuilder effects = new StringBuilder();
        for (MobEffectInstance effect : player.getActiveEffects()) {
            effects.append(String.format(Locale.ROOT, " %s %d (%ds)", ForgeRegistries.MOB_EFFECTS.getKey(effect.getEffect()),
                    effect.getAmplifier(), effect.getDuration() / 20));
        }
        print("[info] " + name + " effects:" + (effects.length() == 0 ? " none" : effects));
        for (Map.Entry<ResourceLocation, ICapabilityProvider> entry : clientCopies.get(name).getCapabilityProviders().entrySet()) {
            if (entry.getValue() instanceof INBTSerializable<?>) {
                print("[info] " + name + " client copy " + entry.getKey() + " " + serializable(entry.getValue()).serializeNBT());
            }
        }
    }
}
