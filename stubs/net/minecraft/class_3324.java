// Stand-in for Minecraft 1.20.1 (intermediary class_3324 = PlayerManager): players, operators and the ban list.
package net.minecraft;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

public class class_3324 {
    private final List<class_3222> players = new CopyOnWriteArrayList<>();
    private final Set<UUID> ops = ConcurrentHashMap.newKeySet();
    private final class_3335 bans = new class_3335();

    /** getPlayerList (хост добавляет и убирает игроков в нём). */
    public List<class_3222> method_14571() {
        return players;
    }

    /** getPlayer(uuid). */
    @Nullable
    public class_3222 method_14602(UUID id) {
        return players.stream().filter(p -> p.method_5667().equals(id)).findFirst().orElse(null);
    }

    /** getPlayer(name), без учёта регистра. */
    @Nullable
    public class_3222 method_14566(String name) {
        return players.stream().filter(p -> p.method_7334().getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** getUserBanList. */
    public class_3335 method_14563() {
        return bans;
    }

    /** addToOperators (уровень 4). */
    public void method_14582(GameProfile profile) {
        ops.add(profile.getId());
    }

    /** isOperator. */
    public boolean method_14569(GameProfile profile) {
        return ops.contains(profile.getId());
    }
}
