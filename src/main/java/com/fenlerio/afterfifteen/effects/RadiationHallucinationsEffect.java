/*
 * Runs a server-side hallucination effect for players. On each call of m_6742_, nextTickMap holds
 * a per-player target value of f_19797_, drawn 1400 to 5599 ticks ahead. Once the player's count
 * reaches that target, the target is reset to 0 and one of 25 equally likely branches runs. The
 * branches play sounds, send keys through m_240418_ and request particles. A few also change the
 * player's state: hotbar slots, motion, view angles, extra effects or a 0.01 hit. Every instance
 * shares two static maps keyed by UUID and a single static Random, and only the chat helper reads
 * the per-player recent-key list.
 */
package com.fenlerio.afterfifteen.effects;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class RadiationHallucinationsEffect extends MobEffect {
    /**
     * One generator shared by every player and every helper, so the schedule, the branch choice
     * and each helper's details all draw from the same sequence.
     */
    private static final Random RANDOM = new Random();
    /**
     * Holds, per player UUID, the f_19797_ value at which the next hallucination fires; 0 marks
     * "no target yet", which makes m_6742_ draw a fresh one. Being static, it outlives effect
     * instances and the player's entity objects, which is why the stale-target check below exists.
     */
    private static final ConcurrentHashMap<UUID, Integer> nextTickMap = new ConcurrentHashMap<>();
    /**
     * Per player UUID, the chat keys most recently shown by fakeChatMessages, oldest first and
     * capped at five; every helper receives this list, but no other helper reads or writes it.
     */
    private static final ConcurrentHashMap<UUID, List<String>> recentMessagesMap = new ConcurrentHashMap<>();

    /**
     * Passes HARMFUL and 0xAA0000 to the MobEffect constructor; nothing else is set up per
     * instance because all bookkeeping is static.
     */
    public RadiationHallucinationsEffect() {
        super(MobEffectCategory.HARMFUL, 0xAA0000);
    }

    /**
     * Does all the scheduling: seed the two per-player entries, make sure a target exists, wait
     * until the player's count reaches it, then clear the target and run exactly one branch.
     */
    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Returns early when the entity's level has f_46443_ set, and the next line returns for
        // any entity that is not a ServerPlayer, so the maps only ever hold player UUIDs.
        if (entity.m_9236_().f_46443_) return;
        if (!(entity instanceof ServerPlayer player)) return;

        UUID playerId = player.m_20148_();
        // putIfAbsent leaves an existing entry untouched, so these two lines only matter on a
        // player's first call, and the get calls below then never return null.
        nextTickMap.putIfAbsent(playerId, 0);
        recentMessagesMap.putIfAbsent(playerId, new ArrayList<>());
        int nextTick = nextTickMap.get(playerId);
        List<String> recentMessages = recentMessagesMap.get(playerId);

        // The amplifier is never read, so the effect level changes neither the timing nor the
        // choice. A target beyond the longest delay was drawn for an earlier entity of this
        // player, whose tick count has restarted since, so it is drawn again.
        if (nextTick == 0 || nextTick >= player.f_19797_ + 5600) {
            // The draw below is nextInt(4200), which gives 0 to 4199. The target therefore lands
            // 1400 to 5599 ticks ahead and never 5600 or more, which is why a stored target at or
            // beyond count + 5600 can only be stale.
            int minTicks = 1400; // 70 seconds
            int maxTicks = 5600; // 280 seconds
            // For example, with f_19797_ at 1000 and a draw of 2000, the target is 1000 + 1400 +
            // 2000 = 4400. If the player comes back as a new entity whose count starts near 0,
            // 4400 is below 0 + 5600, so the old target is kept and simply waited out.
            nextTick = player.f_19797_ + minTicks + RANDOM.nextInt(maxTicks - minTicks); // Add randomness
            nextTickMap.put(playerId, nextTick);
        }

        // Every call before the target returns here, so on most calls the method does nothing
        // beyond the map lookups.
        if (player.f_19797_ < nextTick) return;

        // Writing 0 instead of drawing the next target right away makes the following call take
        // the nextTick == 0 path, so the next delay is measured from that call's count.
        nextTickMap.put(playerId, 0); // Recalculate next tick the next frame

        // Pick one of 25 hallucinations, 4% each
        int chance = RANDOM.nextInt(100); // 0-99
        // Each test adds one band 4 wide above the previous bound; for chance 57 the first true
        // test is chance < 60, so randomSlotSwap runs. A branch inserted without shifting every
        // later bound would change every later share.
        if (chance < 4) { // 4% - Fake Herobrine sighting
            fakeHerobrine(player, recentMessages);
        } else if (chance < 8) { // 4% - Fake entity spawn
            fakeEntitySpawn(player, recentMessages);
        } else if (chance < 12) { // 4% - Fake explosion
            fakeExplosion(player, recentMessages);
        } else if (chance < 16) { // 4% - Fake rain
            fakeRain(player, recentMessages);
        } else if (chance < 20) { // 4% - Fake lightning
            fakeLightning(player, recentMessages);
        } else if (chance < 24) { // 4% - Fake chat messages
            fakeChatMessages(player, recentMessages);
        } else if (chance < 28) { // 4% - Fake item pickup
            fakeItemPickup(player, recentMessages);
        } else if (chance < 32) { // 4% - Fake item drop
            fakeItemDrop(player, recentMessages);
        } else if (chance < 36) { // 4% - Fake creeper hiss
            fakeCreeperHiss(player, recentMessages);
        } else if (chance < 40) { // 4% - Fake heartbeat
            fakeHeartbeat(player, recentMessages);
        } else if (chance < 44) { // 4% - Fake whisper
            fakeWhisper(player, recentMessages);
        } else if (chance < 48) { // 4% - Fake block place
            fakeBlockPlace(player, recentMessages);
        } else if (chance < 52) { // 4% - Fake block break
            fakeBlockBreak(player, recentMessages);
        } else if (chance < 56) { // 4% - Fake damage
            fakeDamage(player, recentMessages);
        } else if (chance < 60) { // 4% - Random slot swap
            randomSlotSwap(player, recentMessages);
        } else if (chance < 64) { // 4% - Random jump
            randomJump(player, recentMessages);
        } else if (chance < 68) { // 4% - Random look change
            randomLook(player, recentMessages);
        } else if (chance < 72) { // 4% - Temporary blindness
            temporaryBlindness(player, recentMessages);
        } else if (chance < 76) { // 4% - Fake death message
            fakeDeathMessage(player, recentMessages);
        } else if (chance < 80) { // 4% - Fake level up
            fakeLevelUp(player, recentMessages);
        } else if (chance < 84) { // 4% - Fake ender teleport
            fakeEnderTeleport(player, recentMessages);
        } else if (chance < 88) { // 4% - Fake fire ignition
            fakeFire(player, recentMessages);
        } else if (chance < 92) { // 4% - Fake wither sound
            fakeWitherSound(player, recentMessages);
        } else if (chance < 96) { // 4% - Fake ghast sound
            fakeGhastSound(player, recentMessages);
        } else { // 4% - Severe hallucination (combination)
            // The final branch covers 96 to 99, and it is the only path that reaches randomSwing,
            // through severeHallucination.
            severeHallucination(player, recentMessages);
        }

        // Update recent messages
        recentMessagesMap.put(playerId, recentMessages);
    }

    /**
     * Shows one key and plays two sounds at the player's position, the second passing 0.9 where
     * the first passes 0.8; nothing here is random and no state changes.
     */
    private void fakeHerobrine(ServerPlayer player, List<String> recentMessages) {
        player.m_240418_(Component.m_237115_("effect.afterfifteen.hallucination.herobrine"), true);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11851_, SoundSource.HOSTILE, 1.5f, 0.8f);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11852_, SoundSource.HOSTILE, 1.5f, 0.9f);
    }

    /**
     * Picks one of eight mob keys and resolves it with getString(). That text becomes the argument
     * of the entity_spawn key, and the helper then adds one of four sounds and three particles.
     */
    private void fakeEntitySpawn(ServerPlayer player, List<String> recentMessages) {
        String[] mobs = {
                "effect.afterfifteen.hallucination.mob.zombie",
                "effect.afterfifteen.hallucination.mob.skeleton",
                "effect.afterfifteen.hallucination.mob.spider",
                "effect.afterfifteen.hallucination.mob.creeper",
                "effect.afterfifteen.hallucination.mob.witch",
                "effect.afterfifteen.hallucination.mob.wolf",
                "effect.afterfifteen.hallucination.mob.enderman",
                "effect.afterfifteen.hallucination.mob.ghast"
        };
        String mob = mobs[RANDOM.nextInt(mobs.length)];
        player.m_240418_(Component.m_237110_("effect.afterfifteen.hallucination.entity_spawn", Component.m_237115_(mob).getString()), true);
        // Play random spooky sound for entity spawn
        int soundChance = RANDOM.nextInt(4);
        // soundChance is 0 to 3 and each case covers exactly one value, so exactly one sound plays
        // and each has the same odds.
        switch (soundChance) {
            case 0 ->
                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            SoundEvents.f_12598_, SoundSource.HOSTILE, 1.8f, 1.0f); // Zombie growl
            case 1 ->
                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            SoundEvents.f_12423_, SoundSource.HOSTILE, 1.8f, 1.0f); // Skeleton rattle
            case 2 ->
                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            SoundEvents.f_12432_, SoundSource.HOSTILE, 1.8f, 1.0f); // Spider hiss
            case 3 ->
                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            SoundEvents.f_11837_, SoundSource.HOSTILE, 1.8f, 1.0f); // Creeper hiss
        }
        // Spawn particles to imply presence
        for (int i = 0; i < 3; i++) {
            // Each of the three particles gets its own offsets; (nextDouble() - 0.5) * 3 runs from
            // -1.5 up to just under 1.5, so they land within 1.5 blocks on x and z, 1 block above
            // the player's y.
            player.m_284548_().m_8767_(ParticleTypes.f_123762_,
                    player.m_20185_() + (RANDOM.nextDouble() - 0.5) * 3,
                    player.m_20186_() + 1.0,
                    player.m_20189_() + (RANDOM.nextDouble() - 0.5) * 3,
                    1, 0, 0, 0, 0);
        }
    }

    /**
     * Sound first, then the message, then ten particles scattered within 6 blocks on x and z and
     * within 1 block above or below the point 1 block over the player.
     */
    private void fakeExplosion(ServerPlayer player, List<String> recentMessages) {
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11913_, SoundSource.BLOCKS, 2.5f, 1.0f); // Explosion sound
        player.m_240418_(Component.m_237115_("effect.afterfifteen.hallucination.explosion"), true);
        // Spawn particles to imply explosion
        for (int i = 0; i < 10; i++) {
            player.m_284548_().m_8767_(ParticleTypes.f_123813_, // Explosion particle
                    player.m_20185_() + (RANDOM.nextDouble() - 0.5) * 12,
                    player.m_20186_() + 1.0 + (RANDOM.nextDouble() - 0.5) * 2,
                    player.m_20189_() + (RANDOM.nextDouble() - 0.5) * 12,
                    1, 0, 0, 0, 0);
        }
    }

    private void fakeRain(ServerPlayer player, List<String> recentMessages) {
        // When the level's m_46471_ check is true, the player only gets the rain.stop key and no
        // sound; otherwise the rain.fake key and the sound below are both sent.
        if (player.m_9236_().m_46471_()) {
            player.m_240418_(Component.m_237115_("effect.afterfifteen.hallucination.rain.stop"), true);
        } else {
            player.m_240418_(Component.m_237115_("effect.afterfifteen.hallucination.rain.fake"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12541_, SoundSource.WEATHER, 2.5f, 1.0f); // Rain sound
        }
    }

    /**
     * Sends a sound and a message, then two particle requests at two separate random points within
     * 5 blocks on x and z, 2 blocks above the player. The first request passes 2 and zeros, the
     * second passes 5, 0.5, 0.5, 0.5 and 0.1.
     */
    private void fakeLightning(ServerPlayer player, List<String> recentMessages) {
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12090_, SoundSource.WEATHER, 4.0f, 1.0f); // Thunder sound
        player.m_240418_(Component.m_237115_("effect.afterfifteen.hallucination.lightning"), true);
        // Spawn particles to imply lightning
        player.m_284548_().m_8767_(ParticleTypes.f_123747_,
                player.m_20185_() + (RANDOM.nextDouble() - 0.5) * 10,
                player.m_20186_() + 2.0,
                player.m_20189_() + (RANDOM.nextDouble() - 0.5) * 10,
                2, 0, 0, 0, 0);
        player.m_284548_().m_8767_(ParticleTypes.f_123796_,
                player.m_20185_() + (RANDOM.nextDouble() - 0.5) * 10,
                player.m_20186_() + 2.0,
                player.m_20189_() + (RANDOM.nextDouble() - 0.5) * 10,
                5, 0.5, 0.5, 0.5, 0.1);
    }

    /**
     * The only helper that uses recentMessages and the only m_240418_ call in the class that
     * passes false. A drawn key already in the list is skipped, so a call can show nothing: once
     * the list holds five of the ten keys, half of all draws are skipped.
     */
    private void fakeChatMessages(ServerPlayer player, List<String> recentMessages) {
        String[] messages = {
                "effect.afterfifteen.hallucination.chat.1",
                "effect.afterfifteen.hallucination.chat.2",
                "effect.afterfifteen.hallucination.chat.3",
                "effect.afterfifteen.hallucination.chat.4",
                "effect.afterfifteen.hallucination.chat.5",
                "effect.afterfifteen.hallucination.chat.6",
                "effect.afterfifteen.hallucination.chat.7",
                "effect.afterfifteen.hallucination.chat.8",
                "effect.afterfifteen.hallucination.chat.9",
                "effect.afterfifteen.hallucination.chat.10"
        };
        String msg = messages[RANDOM.nextInt(messages.length)];
        if (!recentMessages.contains(msg)) {
            player.m_240418_(Component.m_237115_(msg), false);
            // Adding and then trimming keeps the list at five at most; a sixth key takes it to
            // size 6 and remove(0) drops the oldest, so a key becomes eligible again after five
            // newer ones.
            recentMessages.add(msg);
            if (recentMessages.size() > 5) recentMessages.remove(0);
        }
    }

    /**
     * Plays a sound and names a random item from getRandomItemKey() as the argument of the pickup
     * key; the inventory is not touched.
     */
    private void fakeItemPickup(ServerPlayer player, List<String> recentMessages) {
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12019_, SoundSource.PLAYERS, 1.5f, 1.0f);
        player.m_240418_(Component.m_237110_("effect.afterfifteen.hallucination.item.pickup", Component.m_237115_(getRandomItemKey()).getString()), true);
    }

    /**
     * Same shape as fakeItemPickup with a different sound and the drop key; each call draws its
     * own item independently.
     */
    private void fakeItemDrop(ServerPlayer player, List<String> recentMessages) {
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12016_, SoundSource.PLAYERS, 1.5f, 1.0f);
        player.m_240418_(Component.m_237110_("effect.afterfifteen.hallucination.item.drop", Component.m_237115_(getRandomItemKey()).getString()), true);
    }

    /**
     * Builds the array on every call and returns one of its twelve keys with equal odds; both
     * callers resolve it with getString() before use.
     */
    private String getRandomItemKey() {
        String[] items = {
                "effect.afterfifteen.hallucination.item.diamond",
                "effect.afterfifteen.hallucination.item.gold",
                "effect.afterfifteen.hallucination.item.ender_pearl",
                "effect.afterfifteen.hallucination.item.diamond_sword",
                "effect.afterfifteen.hallucination.item.cake",
                "effect.afterfifteen.hallucination.item.blaze_rod",
                "effect.afterfifteen.hallucination.item.netherite",
                "effect.afterfifteen.hallucination.item.notch_apple",
                "effect.afterfifteen.hallucination.item.elytra",
                "effect.afterfifteen.hallucination.item.totem",
                "effect.afterfifteen.hallucination.item.dragon_egg",
                "effect.afterfifteen.hallucination.item.nether_star"
        };
        return items[RANDOM.nextInt(items.length)];
    }

    /**
     * Sound and message, then one particle request at a random point within 2 blocks on x and z, 1
     * block up, passing 5 with 0.2 offsets.
     */
    private void fakeCreeperHiss(ServerPlayer player, List<String> recentMessages) {
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11837_, SoundSource.HOSTILE, 2.0f, 1.0f); // Creeper hiss
        player.m_240418_(Component.m_237115_("effect.afterfifteen.hallucination.creeper"), true);
        // Spawn particles to imply creeper presence
        player.m_284548_().m_8767_(ParticleTypes.f_123762_,
                player.m_20185_() + (RANDOM.nextDouble() - 0.5) * 4,
                player.m_20186_() + 1.0,
                player.m_20189_() + (RANDOM.nextDouble() - 0.5) * 4,
                5, 0.2, 0.2, 0.2, 0.1);
    }

    /**
     * Plays one sound and shows one key, with no randomness.
     */
    private void fakeHeartbeat(ServerPlayer player, List<String> recentMessages) {
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_215762_, SoundSource.HOSTILE, 2.5f, 1.0f); // Heart beat
        player.m_240418_(Component.m_237115_("effect.afterfifteen.hallucination.heartbeat"), true);
    }

    /**
     * Draws one of five whisper keys, then plays two sounds, the second with both floats lower
     * than the first.
     */
    private void fakeWhisper(ServerPlayer player, List<String> recentMessages) {
        String[] whispers = {
                "effect.afterfifteen.hallucination.whisper.1",
                "effect.afterfifteen.hallucination.whisper.2",
                "effect.afterfifteen.hallucination.whisper.3",
                "effect.afterfifteen.hallucination.whisper.4",
                "effect.afterfifteen.hallucination.whisper.5"
        };
        player.m_240418_(Component.m_237115_(whispers[RANDOM.nextInt(whispers.length)]), true);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12499_, SoundSource.HOSTILE, 1.5f, 0.8f);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12500_, SoundSource.HOSTILE, 1.2f, 0.6f);
    }

    /**
     * Fixed sound and key, then five particles within 1.5 blocks on x and z at the player's own y.
     */
    private void fakeBlockPlace(ServerPlayer player, List<String> recentMessages) {
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12447_, SoundSource.BLOCKS, 1.5f, 1.0f); // Stone place
        player.m_240418_(Component.m_237115_("effect.afterfifteen.hallucination.block.place"), true);
        // Spawn particles to imply placement
        for (int i = 0; i < 5; i++) {
            player.m_284548_().m_8767_(ParticleTypes.f_123759_,
                    player.m_20185_() + (RANDOM.nextDouble() - 0.5) * 3,
                    player.m_20186_(),
                    player.m_20189_() + (RANDOM.nextDouble() - 0.5) * 3,
                    1, 0.1, 0.1, 0.1, 0.1);
        }
    }

    /**
     * Same pattern as fakeBlockPlace with a different sound and key, twice as many particles and
     * 0.2 instead of 0.1 in three of the trailing values.
     */
    private void fakeBlockBreak(ServerPlayer player, List<String> recentMessages) {
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12442_, SoundSource.BLOCKS, 1.5f, 1.0f); // Stone break
        player.m_240418_(Component.m_237115_("effect.afterfifteen.hallucination.block.break"), true);
        // Spawn particles to imply breaking
        for (int i = 0; i < 10; i++) {
            player.m_284548_().m_8767_(ParticleTypes.f_123759_,
                    player.m_20185_() + (RANDOM.nextDouble() - 0.5) * 3,
                    player.m_20186_(),
                    player.m_20189_() + (RANDOM.nextDouble() - 0.5) * 3,
                    1, 0.2, 0.2, 0.2, 0.1);
        }
    }

    /**
     * Only one call in three does anything. Slots 0 to 8 are drawn independently, and equal draws
     * (1 in 9) skip the swap, so a swap happens with odds 1/3 × 8/9 = 8/27, about 30%. The message
     * appears only when a swap happens.
     */
    private void randomSlotSwap(ServerPlayer player, List<String> recentMessages) {
        if (RANDOM.nextInt(3) == 0) { // 33% chance
            int slot1 = RANDOM.nextInt(9);
            int slot2 = RANDOM.nextInt(9);
            if (slot1 != slot2) {
                // Both stacks are read before either write, so the second m_6836_ call puts back
                // the original first stack rather than the one just written.
                ItemStack stack1 = player.m_150109_().m_8020_(slot1);
                ItemStack stack2 = player.m_150109_().m_8020_(slot2);
                player.m_150109_().m_6836_(slot1, stack2);
                player.m_150109_().m_6836_(slot2, stack1);
                // Runs only after both writes, once per swap.
                player.f_36095_.m_38946_();
                player.m_240418_(Component.m_237115_("effect.afterfifteen.hallucination.slot"), true);
            }
        }
    }

    /**
     * Does nothing unless m_20096_ is true. Otherwise it keeps the x and z parts of m_20184_ and
     * replaces only the middle part with 0.8, then sets f_19864_ and sends the message and sound.
     */
    private void randomJump(ServerPlayer player, List<String> recentMessages) {
        if (player.m_20096_()) {
            player.m_20334_(player.m_20184_().f_82479_, 0.8, player.m_20184_().f_82481_);
            player.f_19864_ = true;
            player.m_240418_(Component.m_237115_("effect.afterfifteen.hallucination.jump"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12276_, SoundSource.PLAYERS, 1.0f, 1.0f);
        }
    }

    private void randomLook(ServerPlayer player, List<String> recentMessages) {
        // Yaw shifts by -90 up to just under 90 and pitch by -45 up to just under 45, each added
        // to the current angle as is; for yaw 30 and a draw of 0.25, the new yaw is 30 + 45 - 90 =
        // -15.
        float yaw = player.m_146908_() + (RANDOM.nextFloat() * 180 - 90);
        float pitch = player.m_146909_() + (RANDOM.nextFloat() * 90 - 45);
        // Passes the player's current level and coordinates, so only the two angles differ from
        // the present state.
        player.m_8999_(player.m_284548_(),
                player.m_20185_(), player.m_20186_(), player.m_20189_(), yaw, pitch);
        player.m_240418_(Component.m_237115_("effect.afterfifteen.hallucination.look"), true);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12315_, SoundSource.PLAYERS, 1.0f, 0.8f);
    }

    private void temporaryBlindness(ServerPlayer player, List<String> recentMessages) {
        // Applies f_19610_ for 100 ticks, 5 seconds at the 20 ticks a second the schedule's
        // comments use, with amplifier 1 and all three booleans false.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 100, 1, false, false, false));
        player.m_240418_(Component.m_237115_("effect.afterfifteen.hallucination.blind"), true);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11983_, SoundSource.BLOCKS, 1.5f, 0.5f);
    }

    /**
     * Unlike most helpers, this one calls m_6469_ on the player, passing 0.01 and the source from
     * m_269291_().m_269264_(), then sends five particles 1 block above.
     */
    private void fakeDamage(ServerPlayer player, List<String> recentMessages) {
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12323_, SoundSource.PLAYERS, 2.0f, 1.0f);
        player.m_6469_(player.m_269291_().m_269264_(), 0.01f);
        player.m_240418_(Component.m_237115_("effect.afterfifteen.hallucination.damage"), true);
        // Spawn particles to imply damage
        player.m_284548_().m_8767_(ParticleTypes.f_123798_, // Damage indicator
                player.m_20185_(),
                player.m_20186_() + 1.0,
                player.m_20189_(),
                5, 0.3, 0.5, 0.3, 0.2);
    }

    /**
     * Not one of the 25 branches in m_6742_; severeHallucination is its only caller.
     */
    private void randomSwing(ServerPlayer player, List<String> recentMessages) {
        player.m_21011_(InteractionHand.MAIN_HAND, true);
        player.m_240418_(Component.m_237115_("effect.afterfifteen.hallucination.swing"), true);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12317_, SoundSource.PLAYERS, 1.2f, 1.0f);
    }

    /**
     * Message, sound and one request of twenty particles around the point 1 block above the
     * player.
     */
    private void fakeDeathMessage(ServerPlayer player, List<String> recentMessages) {
        player.m_240418_(Component.m_237115_("effect.afterfifteen.hallucination.death"), true);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12322_, SoundSource.PLAYERS, 2.5f, 0.8f);
        // Spawn particles to imply death
        player.m_284548_().m_8767_(ParticleTypes.f_123746_,
                player.m_20185_(),
                player.m_20186_() + 1.0,
                player.m_20189_(),
                20, 0.5, 0.5, 0.5, 0.1);
    }

    /**
     * The loop repeats an identical request five times at the same point, each passing 5, for 25
     * in all.
     */
    private void fakeLevelUp(ServerPlayer player, List<String> recentMessages) {
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12275_, SoundSource.PLAYERS, 3.0f, 1.0f); // Level up
        player.m_240418_(Component.m_237115_("effect.afterfifteen.hallucination.levelup"), true);
        // Spawn particles
        for (int i = 0; i < 5; i++) {
            player.m_284548_().m_8767_(ParticleTypes.f_123767_,
                    player.m_20185_(),
                    player.m_20186_() + 1.0,
                    player.m_20189_(),
                    5, 0.3, 0.5, 0.3, 0.2);
        }
    }

    /**
     * Twenty particles, each placed on its own within 4 blocks on x and z and within 1.5 blocks
     * above or below the point 1 block up.
     */
    private void fakeEnderTeleport(ServerPlayer player, List<String> recentMessages) {
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11852_, SoundSource.HOSTILE, 2.5f, 1.0f); // Endermen teleport
        player.m_240418_(Component.m_237115_("effect.afterfifteen.hallucination.teleport"), true);
        // Spawn particles to imply teleport
        for (int i = 0; i < 20; i++) {
            player.m_284548_().m_8767_(ParticleTypes.f_123760_,
                    player.m_20185_() + (RANDOM.nextDouble() - 0.5) * 8,
                    player.m_20186_() + 1.0 + (RANDOM.nextDouble() - 0.5) * 3,
                    player.m_20189_() + (RANDOM.nextDouble() - 0.5) * 8,
                    1, 0, 0, 0, 0);
        }
    }

    /**
     * Two particle requests at fixed points: 30 around 1 block above with 1.0 spreads, then 5 at
     * the player's own y.
     */
    private void fakeFire(ServerPlayer player, List<String> recentMessages) {
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11936_, SoundSource.BLOCKS, 2.5f, 1.0f);
        player.m_240418_(Component.m_237115_("effect.afterfifteen.hallucination.fire"), true);
        // Spawn particles to imply fire
        player.m_284548_().m_8767_(ParticleTypes.f_123744_,
                player.m_20185_(),
                player.m_20186_() + 1.0,
                player.m_20189_(),
                30, 1.0, 1.0, 1.0, 0.1);
        player.m_284548_().m_8767_(ParticleTypes.f_123756_,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                5, 0.5, 0.2, 0.5, 0.1);
    }

    /**
     * Sound, message and one particle request 2 blocks above the player.
     */
    private void fakeWitherSound(ServerPlayer player, List<String> recentMessages) {
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12554_, SoundSource.HOSTILE, 2.5f, 1.0f); // Wither spawn
        player.m_240418_(Component.m_237115_("effect.afterfifteen.hallucination.wither"), true);
        // Spawn particles
        player.m_284548_().m_8767_(ParticleTypes.f_123790_,
                player.m_20185_(),
                player.m_20186_() + 2.0,
                player.m_20189_(),
                10, 1.0, 1.0, 1.0, 0.1);
    }

    /**
     * Sound, message and one particle request 3 blocks above the player; nothing random.
     */
    private void fakeGhastSound(ServerPlayer player, List<String> recentMessages) {
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11922_, SoundSource.HOSTILE, 3.0f, 1.0f);
        player.m_240418_(Component.m_237115_("effect.afterfifteen.hallucination.ghast"), true);
        // Spawn particles to imply ghast
        player.m_284548_().m_8767_(ParticleTypes.f_123755_,
                player.m_20185_(),
                player.m_20186_() + 3.0,
                player.m_20189_(),
                10, 1.0, 1.0, 1.0, 0.1);
    }

    /**
     * Runs 21 helpers in a fixed order, each with its own randomness intact: the swap can still
     * fail, the jump still needs m_20096_ and the chat line can be skipped. fakeRain,
     * fakeItemPickup, fakeItemDrop and fakeLevelUp are not in the list. The sounds, keys and
     * effects below all come after these helpers.
     */
    private void severeHallucination(ServerPlayer player, List<String> recentMessages) {
        // Combine multiple hallucinations
        fakeHerobrine(player, recentMessages);
        fakeEntitySpawn(player, recentMessages);
        fakeExplosion(player, recentMessages);
        fakeLightning(player, recentMessages);
        // Uses the same recentMessages list as the normal chat branch, so a severe episode also
        // counts toward the five-key memory.
        fakeChatMessages(player, recentMessages);
        fakeCreeperHiss(player, recentMessages);
        fakeHeartbeat(player, recentMessages);
        fakeWhisper(player, recentMessages);
        fakeBlockPlace(player, recentMessages);
        fakeBlockBreak(player, recentMessages);
        randomSlotSwap(player, recentMessages);
        randomJump(player, recentMessages);
        randomLook(player, recentMessages);
        // temporaryBlindness applies f_19610_ for 100 ticks here, and the block below applies it
        // again for 300 ticks at amplifier 2; how the two combine is left to m_7292_.
        temporaryBlindness(player, recentMessages);
        fakeDamage(player, recentMessages);
        randomSwing(player, recentMessages);
        fakeDeathMessage(player, recentMessages);
        fakeEnderTeleport(player, recentMessages);
        fakeFire(player, recentMessages);
        fakeWitherSound(player, recentMessages);
        fakeGhastSound(player, recentMessages);
        // Two further keys are sent back to back with true, after every helper's own message.
        player.m_240418_(Component.m_237115_("effect.afterfifteen.hallucination.severe.1"), true);
        player.m_240418_(Component.m_237115_("effect.afterfifteen.hallucination.severe.2"), true);

        // Extra scary: Multiple spooky sounds
        for (int i = 0; i < 5; i++) {
            // Five calls whose last float climbs through 0.3, 0.4, 0.5, 0.6 and 0.7 as i goes from
            // 0 to 4.
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12554_, SoundSource.HOSTILE, 3.0f, 0.3f + i * 0.1f); // Wither cascade
        }

        // Apply multiple effects
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 300, 2, false, false, false)); // Blindness
        // Durations are 300 ticks (15 seconds) or 600 ticks (30 seconds), with the amplifier as
        // the third argument; all five pass false for the three booleans.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 600, 2, false, false, false)); // Nausea
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 600, 1, false, false, false)); // Darkness
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 300, 2, false, false, false)); // Weakness
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 300, 1, false, false, false)); // Slowness

        // Extra particles
        player.m_284548_().m_8767_(ParticleTypes.f_235898_,
                player.m_20185_(),
                player.m_20186_() + 1.0,
                player.m_20189_(),
                50, 2.0, 2.0, 2.0, 0.2);
    }

    /**
     * Ignores both arguments and answers true in every case.
     */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }
}
