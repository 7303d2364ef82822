// Stand-in for Minecraft's Component: chat text, plain or translated through the loaded mods' en_us.json.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Component {
    /** Filled by the mod loader from each mod's assets/<modid>/lang/en_us.json. */
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String text;
    private final String key;
    private final Object[] args;

    private Component(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public static Component m_237113_(String text) {
        return new Component(text, null, null);
    }

    public static Component m_237115_(String key) {
        return new Component(null, key, new Object[0]);
    }

    public static Component m_237110_(String key, Object... args) {
        return new Component(null, key, args);
    }

    /** The text as shown; an unknown key shows as the key itself. */
    public String getString() {
        if (key == null) return text;
        String pattern = LANGUAGE.get(key);
        if (pattern == null) return key;
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        }
        try {
            return String.format(Locale.ROOT, pattern, shown);
        } catch (RuntimeException e) {
            return key;
        }
    }
}
