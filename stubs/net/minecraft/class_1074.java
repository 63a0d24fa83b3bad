// Stand-in for Minecraft 1.20.1 (intermediary class_1074 = I18n): translations from the mod's en_us.json on the class path
// and the names of the items class_1802 registers.
package net.minecraft;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public final class class_1074 {
    static final Map<String, String> LANG = new HashMap<>(load());

    private class_1074() {
    }

    private static Map<String, String> load() {
        try (InputStream in = class_1074.class.getResourceAsStream("/assets/chibiiscute/lang/en_us.json")) {
            return in == null ? Map.of() : new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() { }.getType());
        } catch (Exception e) {
            throw new IllegalStateException("en_us.json", e);
        }
    }

    /** translate: перевод ключа (или сам ключ) с подстановкой %s/%d. */
    public static String method_4662(String key, Object... args) {
        String format = LANG.getOrDefault(key, key);
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + format;
        }
    }
}
