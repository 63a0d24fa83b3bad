// Stand-in for the LuckPerms mod (not its API): at server start registers a LuckPerms API instance (java.lang.reflect.Proxy)
// answering only the calls of the mod's LuckPermsPlatformImpl, from <runDir>/config/luckperms/data.json.
package net.luckperms.standin;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.cacheddata.CachedDataManager;
import net.luckperms.api.cacheddata.CachedMetaData;
import net.luckperms.api.cacheddata.CachedPermissionData;
import net.luckperms.api.model.group.Group;
import net.luckperms.api.model.group.GroupManager;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;
import net.luckperms.api.query.QueryOptions;
import net.luckperms.api.util.Tristate;

/**
 * data.json: {"groups": {"admin": {"weight": 100, "prefix": "Админ", "color": "#FF5555"}},
 * "users": {"Steve" или UUID: {"group": "admin", "meta": {"prefix": "…"}, "permissions": ["chibiiscute.tab.kick"]}}}.
 * Мета пользователя — мета его группы, поверх неё своя. Пользователь не из файла — в группе "default" без меты и прав.
 */
public final class LuckPermsStandIn {
    private LuckPermsStandIn() {
    }

    /** Нет файла — нет групп и пользователей. */
    public static void start(Path runDir) {
        try {
            Path file = runDir.resolve("config/luckperms/data.json");
            JsonObject data = Files.exists(file)
                    ? JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
            JsonObject groups = obj(data, "groups");
            JsonObject users = obj(data, "users");
            LuckPerms lp = proxy(LuckPerms.class, (m, a) -> switch (m) {
                case "getUserManager" -> proxy(UserManager.class, (m2, a2) -> {
                    User user = user(groups, users, (UUID) a2[0]);
                    // Any UUID gets a User here, in group "default" when the file has no entry for
                    // it, and the load calls complete at once; LuckPerms's getUser gives null for
                    // a user that is not loaded.
                    return m2.equals("getUser") ? user : CompletableFuture.completedFuture(user);
                });
                case "getGroupManager" -> proxy(GroupManager.class, (m2, a2) -> {
                    String name = (String) a2[0];
                    Group g = groups.has(name) ? holder(Group.class, name, meta(groups, name, null), Set.of()) : null;
                    return m2.equals("getGroup") ? g : CompletableFuture.completedFuture(Optional.ofNullable(g));
                });
                default -> null;
            });
            Method register = LuckPermsProvider.class.getDeclaredMethod("register", LuckPerms.class);
            register.setAccessible(true);
            register.invoke(null, lp);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("LuckPerms (стенд-ин) не запущен", e);
        }
    }

    private static User user(JsonObject groups, JsonObject users, UUID id) {
        JsonObject u = new JsonObject();
        for (Map.Entry<String, JsonElement> e : users.entrySet()) {
            String key = e.getKey();
            UUID offline = UUID.nameUUIDFromBytes(("OfflinePlayer:" + key).getBytes(StandardCharsets.UTF_8));
            if (key.equalsIgnoreCase(id.toString()) || offline.equals(id)) {
                u = e.getValue().getAsJsonObject();
            }
        }
        String group = u.has("group") ? u.get("group").getAsString() : "default";
        Set<String> perms = new HashSet<>();
        if (u.has("permissions")) {
            u.getAsJsonArray("permissions").forEach(p -> perms.add(p.getAsString()));
        }
        return holder(User.class, group, meta(groups, group, obj(u, "meta")), perms);
    }

    private static Map<String, String> meta(JsonObject groups, String group, JsonObject own) {
        Map<String, String> meta = new HashMap<>();
        obj(groups, group).entrySet().forEach(e -> meta.put(e.getKey(), e.getValue().getAsString()));
        if (own != null) {
            own.entrySet().forEach(e -> meta.put(e.getKey(), e.getValue().getAsString()));
        }
        return meta;
    }

    private static <T> T holder(Class<T> type, String group, Map<String, String> meta, Set<String> perms) {
        CachedDataManager data = proxy(CachedDataManager.class, (m, a) -> m.equals("getMetaData")
                ? proxy(CachedMetaData.class, (m2, a2) -> meta.get(m2.equals("getPrefix") ? "prefix" : (String) a2[0]))
                : proxy(CachedPermissionData.class, (m2, a2) -> Tristate.of(perms.contains((String) a2[0]))));
        return proxy(type, (m, a) -> switch (m) {
            case "getPrimaryGroup" -> group;
            case "getCachedData" -> data;
            // Every method of this QueryOptions answers null, so it carries none of the contexts
            // or flags a LuckPerms QueryOptions holds.
            case "getQueryOptions" -> proxy(QueryOptions.class, (m2, a2) -> null);
            default -> null;
        });
    }

    private static JsonObject obj(JsonObject parent, String key) {
        return parent.has(key) ? parent.getAsJsonObject(key) : new JsonObject();
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, BiFunction<String, Object[], Object> answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> answer.apply(m.getName(), a));
    }
}
