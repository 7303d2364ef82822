// Stand-in for Minecraft's server entry point: loads the mods, starts the server in ./run and feeds it console lines from standard input.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Path;

import net.minecraftforge.fml.ModLoader;

public class Main {
    public static void main(String[] args) throws Exception {
        MinecraftServer server = start(Path.of("run"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            if (!server.console(line)) return;
        }
        server.console("stop");
    }

    public static MinecraftServer start(Path runDir, PrintStream out) throws Exception {
        Class.forName("net.minecraft.world.effect.MobEffects"); // registers the vanilla effects
        ModLoader.loadMods();
        MinecraftServer server = new MinecraftServer(runDir, out);
        server.start();
        return server;
    }
}
