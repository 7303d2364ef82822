// Stand-in for Forge's mod loader: finds each META-INF/mods.toml on the class path and loads the mod it names from the same root.
package net.minecraftforge.fml;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.minecraft.network.chat.Component;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    public static void loadMods() throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            Path root = Path.of(url.toURI()).getParent().getParent();
            List<Class<?>> classes;
            try (Stream<Path> files = Files.walk(root)) {
                classes = files.map(root::relativize).map(Path::toString).filter(name -> name.endsWith(".class"))
                        .map(name -> name.substring(0, name.length() - 6).replace(root.getFileSystem().getSeparator(), "."))
                        .<Class<?>>map(name -> load(name, loader)).toList();
            }
            Config toml;
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                toml = TomlFormat.instance().createParser().parse(reader);
            }
            for (Config mod : toml.<List<Config>>get("mods")) {
                loadMod(mod.get("modId"), root, classes);
            }
        }
    }

    private static void loadMod(String modId, Path root, List<Class<?>> classes) throws Exception {
        // Only the en_us file is read, into one map shared by all mods; Minecraft loads language
        // files through its resource manager.
        Path lang = root.resolve("assets").resolve(modId).resolve("lang").resolve("en_us.json");
        if (Files.exists(lang)) {
            try (Reader reader = Files.newBufferedReader(lang)) {
                Map<String, String> texts = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType());
                Component.LANGUAGE.putAll(texts);
            }
        }
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modId, new EventBus());
        context.activate();
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) type.getConstructor().newInstance();
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? context.getModEventBus() : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        // RegisterEvent is posted once, with no registry key, and no setup events follow; Forge
        // posts one RegisterEvent per registry and then runs common setup.
        context.getModEventBus().post(new RegisterEvent());
        context.getModEventBus().post(new RegisterCapabilitiesEvent());
    }

    private static Class<?> load(String name, ClassLoader loader) {
        try {
            return Class.forName(name, false, loader);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
