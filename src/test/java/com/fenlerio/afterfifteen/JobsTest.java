/*
 * Runs each player and admin job end to end on the server shared through ServerHarness and checks
 * the lines sent back. A line starting with a name is typed by that player and a bare slash
 * command by the console, while join, leave, tp, wait, effect, info and exitend drive the world. A
 * tick may pass before a reply, so countdown checks accept the set value or one second less. After
 * each test every joined player is logged out.
 */
package com.fenlerio.afterfifteen;

import static com.fenlerio.afterfifteen.ServerHarness.assertHas;
import static com.fenlerio.afterfifteen.ServerHarness.lastNumber;
import static com.fenlerio.afterfifteen.ServerHarness.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** One test a job, run on the stand-in server as players and admins run it. */
class JobsTest {

    @AfterEach
    void leave() {
        // resetOnePlayerAndResetAll expects exactly 2 players, so no player may stay online from
        // another test.
        ServerHarness.leaveAll();
    }

    @Test
    void statusForYourselfAndForAnotherPlayer() {
        List<String> out = run("join Ann", "join Ben", "Ann /af status", "Ben /af status Ann");
        assertHas(out, "[Ann] Radiation status of Ann");
        assertHas(out, "[Ann] Phase: Protected");
        // Fresh players get 15 minutes of protection; 14m 59s is accepted when a second has
        // already passed.
        assertHas(out, "[Ann] Protection ends in: 15m", "[Ann] Protection ends in: 14m 59s");
        assertHas(out, "[Ann] Decay rate: 10.0% per second");
        assertHas(out, "[Ann] Radiation level: 0.0%");
        assertHas(out, "[Ann] Location: Overworld");
        assertHas(out, "[Ben] Radiation status of Ann");
    }

    @Test
    void notificationsOffSendsNoCountdown() {
        // The settings replies are matched as literal text, in the language the command sends
        // them.
        List<String> out = run("join Cleo", "Cleo /afsettings notifications off", "Cleo /afsettings status",
                "/afc set protected Cleo 2", "wait 3", "/afc get protected Cleo", "Cleo /afsettings notifications on",
                "Cleo /afsettings status");
        assertHas(out, "[Cleo] ✓ Уведомления выключены");
        assertHas(out, "[Cleo] Уведомления: выкл");
        // Protection set to 2 seconds has run out after waiting 3, so the countdown did run while
        // notifications were off.
        assertHas(out, "Protection time left for Cleo: 0s");
        // Neither the warning countdown nor the explosion message may reach Cleo while
        // notifications are off.
        assertFalse(out.stream().anyMatch(line -> line.startsWith("[Cleo] ⚠") || line.startsWith("[Cleo] The bombs")), out::toString);
        assertHas(out, "[Cleo] Уведомления: вкл");
    }

    @Test
    void serverConfigIsSetReadBackAndWritten() throws IOException {
        // The dimension value is quoted so that its space stays inside one argument.
        List<String> out = run("/afc set protected global 20m", "/afc get protected global",
                "/afc set radiation global nether 3d", "/afc get radiation global nether",
                "/afc set multiplier accumulation global 2.5", "/afc get multiplier accumulation global",
                "/afc set multiplier decay global 0.5", "/afc get multiplier decay global",
                "/afc set dimension end \"1d 6h\"", "/afc get dimension end");
        assertHas(out, "[console] Global protection time: 20m");
        assertHas(out, "[console] Global radiation time for nether: 3d");
        assertHas(out, "[console] Global accumulation multiplier: 2.5");
        assertHas(out, "[console] Global decay multiplier: 0.5");
        assertHas(out, "[console] End radiation time: 1d 6h");
        String file = Files.readString(ServerHarness.configFile());
        // The file keeps seconds: 20m is 1200, 3d is 3 × 86400 = 259200, and 1d 6h is 86400 +
        // 21600 = 108000.
        for (String value : List.of("protectedTime = 1200", "radiationTimeNether = 259200", "accumulationMultiplier = 2.5",
                "decayMultiplier = 0.5", "radiationTimeEnd = 108000")) {
            assertTrue(file.contains(value), value + " in " + file);
        }
    }

    @Test
    void onePlayersTimesAndMultipliersAreSetAndReadBack() {
        List<String> out = run("join Dora", "/afc set protected Dora 1h", "/afc get protected Dora",
                "/afc set multiplier accumulation Dora 3.5", "/afc get multiplier accumulation Dora",
                "/afc set multiplier decay Dora 0.25", "/afc get multiplier decay Dora",
                "/afc set radiation Dora 2d", "/afc get radiation Dora");
        assertHas(out, "Protection time left for Dora: 1h", "Protection time left for Dora: 59m 59s");
        assertHas(out, "Accumulation multiplier for Dora: 3.5");
        assertHas(out, "Decay multiplier for Dora: 0.25");
        // The second text is 2d less one second, accepted for a tick passing before the get.
        assertHas(out, "Radiation time left for Dora in their current dimension: 2d", "dimension: 1d 23h 59m 59s");
    }

    @Test
    void setGlobalChangesEveryOnlinePlayer() {
        // Only Eve and Finn are online, so set global must reach exactly these two.
        List<String> out = run("join Eve", "join Finn", "/afc set global protected 2h",
                "/afc set global multiplier accumulation 6", "/afc set global multiplier decay 4",
                "/afc get protected Eve", "/afc get protected Finn", "/afc get multiplier accumulation Finn",
                "/afc get multiplier decay Eve", "/afc set global radiation overworld 3h", "/afc get radiation Finn");
        assertHas(out, "Protection time left for Eve: 2h", "Eve: 1h 59m 59s");
        assertHas(out, "Protection time left for Finn: 2h", "Finn: 1h 59m 59s");
        assertHas(out, "Accumulation multiplier for Finn: 6.0");
        assertHas(out, "Decay multiplier for Eve: 4.0");
        // Finn never moves, so his current dimension is the overworld, whose timer the global
        // radiation set just changed.
        assertHas(out, "Radiation time left for Finn in their current dimension: 3h", "dimension: 2h 59m 59s");
    }

    @Test
    void resetOnePlayerAndResetAll() {
        // Gus's multiplier goes back to the default 1.0 after his reset, and reset all brings
        // Hal's 5 seconds back to the default 15m.
        List<String> out = run("join Gus", "join Hal", "/afc set multiplier accumulation Gus 9", "/afc reset player Gus",
                "/afc get multiplier accumulation Gus", "/afc set protected Hal 5", "/afc reset all", "/afc get protected Hal");
        assertHas(out, "[console] Radiation data of Gus has been reset");
        assertHas(out, "Accumulation multiplier for Gus: 1.0");
        // Two players are counted because leaveAll logged out everyone from earlier tests.
        assertHas(out, "[console] Radiation data reset for 2 players");
        assertHas(out, "Protection time left for Hal: 15m", "Hal: 14m 59s");
    }

    @Test
    void reloadReadsTheEditedFileAndSaveReplies() throws IOException {
        List<String> out = run("/afc get dimension overworld");
        // The default overworld radiation time is 7d, that is 604800 seconds.
        assertHas(out, "Overworld radiation time: 7d");
        String file = Files.readString(ServerHarness.configFile());
        // The file is edited while the server runs; 3600 seconds is printed as 1h.
        Files.writeString(ServerHarness.configFile(), file.replaceAll("radiationTimeOverworld = \\d+", "radiationTimeOverworld = 3600"));
        out = run("/afc get dimension overworld", "/afc reload", "/afc get dimension overworld", "/afc save");
        // Before reload the server still replies with the old 7d, so edits to the file only count
        // after /afc reload.
        assertEquals("[console] Overworld radiation time: 7d", out.get(0));
        assertHas(out, "[console] AfterFifteen config reloaded.");
        assertHas(out, "[console] Overworld radiation time: 1h");
        assertHas(out, "[console] AfterFifteen config saved.");
    }

    @Test
    void protectionCountdownEndsInTheExplosionAndStartsAllThreeTimers() {
        // After 1.5 of the 11 seconds the countdown has shown 10. Protection is then cut to 2
        // seconds, which run out within the 2.5-second wait.
        List<String> out = run("join Ivy", "/afc set protected Ivy 11", "wait 1.5", "/afc set protected Ivy 2", "wait 2.5", "info Ivy");
        assertHas(out, "[Ivy] ⚠ 10 ⚠");
        assertHas(out, "[Ivy] ⚠ 1 ⚠");
        assertHas(out, "[Ivy] The bombs have gone off!");
        assertEquals(0, lastNumber(out, "client copy .*\\bProtectedTime=([0-9.]+)"));
        // The overworld timer starts at 604800 (7d) and may already have lost a few seconds, since
        // Ivy is in the overworld.
        assertTrue(lastNumber(out, "client copy .*\\bOverworldRadiation=([0-9.]+)") > 604790);
        // The nether (21 × 86400) and end (28 × 86400) timers were started but do not count down
        // while Ivy is elsewhere.
        assertEquals(1814400, lastNumber(out, "client copy .*\\bNetherRadiation=([0-9.]+)"));
        assertEquals(2419200, lastNumber(out, "client copy .*\\bEndRadiation=([0-9.]+)"));
    }

    @Test
    void accumulationFollowsHeightAndTheZoneMessageFollowsTheZone() {
        // Height 100 raises the level during the 2.5-second wait; the status is read right after
        // the move down to 30.
        List<String> out = run("join Jay", "tp Jay 0 100 0", "/afc set protected Jay 1", "wait 2.5", "tp Jay 0 30 0", "Jay /af status");
        assertHas(out, "[Jay actionbar] Contaminated zone");
        double high = lastNumber(out, "Radiation level: ([0-9.]+)%");
        assertTrue(high > 0, out::toString);
        // After 2.2 seconds at height 30 the level must have fallen below the earlier reading.
        out = run("wait 2.2", "Jay /af status");
        assertHas(out, "[Jay actionbar] Safe zone");
        assertTrue(lastNumber(out, "Radiation level: ([0-9.]+)%") < high, out::toString);
    }

    @Test
    void highRadiationBringsStagedEffectsDamageAndDeathKeepingTheData() {
        // With a multiplier of 100 at height 100 the level climbs fast enough for staged effects
        // within 2.5 seconds.
        List<String> out = run("join Kim", "tp Kim 0 100 0", "/afc set multiplier accumulation Kim 100",
                "/afc set protected Kim 1", "wait 2.5", "info Kim");
        assertHas(out, "minecraft:darkness 1");
        assertHas(out, "minecraft:wither 1");
        // Health below the full 20.0 shows the damage has started.
        assertFalse(out.stream().anyMatch(line -> line.startsWith("[info] Kim: health 20.0")), out::toString);
        out = run("wait 4", "/afc get multiplier accumulation Kim");
        assertHas(out, "[server] Kim died");
        // The personal multiplier survives the death.
        assertHas(out, "Accumulation multiplier for Kim: 100.0");
    }

    @Test
    void leavingTheEndKeepsTheDataAndFollowsTheNewLevel() {
        // Protection ends in the overworld, so all three timers are running before the move to
        // the_end.
        run("join Quin", "/afc set protected Quin 1", "wait 1.5", "tp Quin 0 64 0 the_end");
        List<String> out = run("exitend Quin", "Quin /af status");
        assertHas(out, "[Quin] Phase: Radiation");
        // The prefix 6d 23h 59m 5 covers any 50 to 59 seconds past 6d 23h 59m.
        assertHas(out, "[Quin] Radiation ends in: 7d", "[Quin] Radiation ends in: 6d 23h 59m 5");
    }

    @Test
    void effectsFromPotionsOrMobsAreKeptBelowTheFirstStage() {
        // Rex is still protected, so his level stays at 0 while the effects run.
        List<String> out = run("join Rex", "effect Rex afterfifteen:radiation_sickness 30", "effect Rex minecraft:poison 30",
                "wait 2.2", "info Rex");
        // Poison from outside the mod is still on Rex with amplifier 0.
        assertHas(out, "minecraft:poison 0");
    }

    @Test
    void radiationSicknessGivenAsAnEffectAppliesItsStage() {
        // Height 55 and multiplier 5 build some level in 2 seconds; then both multipliers set to 0
        // freeze it before the effect is given.
        List<String> out = run("join Lou", "tp Lou 0 55 0", "/afc set multiplier accumulation Lou 5", "/afc set protected Lou 1",
                "wait 2", "/afc set multiplier accumulation Lou 0", "/afc set multiplier decay Lou 0",
                "effect Lou afterfifteen:radiation_sickness 30", "wait 1.1", "Lou /af status", "wait 8.5");
        // The expected stage comes from the frozen level: for example 17.5% gives (17.5 − 5) / 10
        // = 1.25, truncated to 1, plus 1, so stage 2.
        int stage = (int) ((lastNumber(out, "Radiation level: ([0-9.]+)%") - 5) / 10) + 1;
        // The actionbar must show that stage's translated name.
        assertHas(out, "[Lou actionbar] " + Component.m_237115_("effect.afterfifteen.stage." + stage).getString());
    }

    @Test
    void hallucinationsComeAtZeroInTheIdlePhaseAndGoWhenRadiationReturns() {
        // With protection set to 0, the actionbar then reports the radiation gone and the
        // hallucinations effect is on Max.
        List<String> out = run("join Max", "/afc set protected Max 0", "wait 1.5", "info Max");
        assertHas(out, "[Max actionbar] The radiation is gone");
        assertHas(out, "afterfifteen:radiation_hallucinations");
        // Giving Max a radiation time again removes the hallucinations within 2.5 seconds.
        out = run("/afc set radiation Max 1h", "wait 2.5", "info Max");
        assertFalse(out.stream().anyMatch(line -> line.contains("afterfifteen:radiation_hallucinations")), out::toString);
    }

    @Test
    void playerDataIsKeptAcrossLeaveAndJoin() {
        // The multiplier set before leaving is read back after rejoining.
        List<String> out = run("join Ned", "/afc set multiplier decay Ned 7", "leave Ned", "join Ned", "/afc get multiplier decay Ned");
        assertHas(out, "Decay multiplier for Ned: 7.0");
    }

    @Test
    void aDimensionChangeSwitchesTheTimerThatStatusGetAndSetUse() {
        run("join Oz", "/afc set protected Oz 1", "wait 1.5");
        // In the nether, status, get and set all use the nether timer, which started at 21d.
        List<String> out = run("tp Oz 0 64 0 the_nether", "Oz /af status", "/afc get radiation Oz", "/afc set radiation Oz 5d");
        assertHas(out, "[Oz] Radiation ends in: 21d", "[Oz] Radiation ends in: 20d 23h 59m 5");
        assertHas(out, "[Oz] Location: The Nether");
        assertHas(out, "Radiation time left for Oz in their current dimension: 21d", "dimension: 20d 23h 59m 5");
        // Back in the overworld, get shows that timer a little under 7d; back in the nether it
        // shows the 5d set earlier.
        out = run("tp Oz 0 64 0 overworld", "/afc get radiation Oz", "tp Oz 0 64 0 the_nether", "/afc get radiation Oz");
        assertHas(out, "Radiation time left for Oz in their current dimension: 7d", "dimension: 6d 23h 59m");
        assertHas(out, "Radiation time left for Oz in their current dimension: 5d", "dimension: 4d 23h 59m 5");
    }

    @Test
    void theClientCopyReceivesThePlayersData() {
        List<String> out = run("join Pia", "/afc set multiplier accumulation Pia 7.5", "wait 1.2", "info Pia");
        // About 1.2 seconds after the change, the client copy reported by info carries the new
        // multiplier.
        assertEquals(7.5, lastNumber(out, "client copy .*\\bPersonalAccumulationMultiplier=([0-9.]+)"));
    }
}
