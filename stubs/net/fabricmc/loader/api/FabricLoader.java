// Stand-in for Fabric Loader (FabricLoader): mods = the fabric.mod.json files on the class path (+ stand-in mods).
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    /** Содержимое каждого fabric.mod.json (хост берёт из них точки входа). */
    public final List<JsonObject> metadata = new ArrayList<>();
    private final Set<String> mods = new HashSet<>();
    /** Папки игры и конфигов; хост ставит их на папку запуска. */
    public Path gameDir = Path.of(""), configDir = Path.of("config");

    private FabricLoader() {
        ClassLoader cl = FabricLoader.class.getClassLoader();
        try {
            for (URL url : Collections.list(cl.getResources("fabric.mod.json"))) {
                try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
                    metadata.add(json);
                    mods.add(json.get("id").getAsString());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Моды-стенд-ины: есть на class path — значит «установлены».
        String[][] standIns = {{"modernui", "icyllis.modernui.mc.MuiModApi"}, {"luckperms", "net.luckperms.standin.LuckPermsStandIn"}};
        for (String[] m : standIns) {
            if (cl.getResource(m[1].replace('.', '/') + ".class") != null) {
                mods.add(m[0]);
            }
        }
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public boolean isModLoaded(String id) {
        return mods.contains(id);
    }

    public Path getGameDir() {
        return gameDir;
    }

    public Path getConfigDir() {
        return configDir;
    }
}
