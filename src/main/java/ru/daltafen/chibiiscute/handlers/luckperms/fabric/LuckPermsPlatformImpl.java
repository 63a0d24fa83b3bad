/*
 * Exposes static entry points that turn a player into a PlayerInfoObj and answer permission checks
 * through one private LuckPermsBridge implementation backed by the LuckPerms API. resolve finds
 * the player's User and normalizes its primary group. It then takes the prefix and color from that
 * group's metadata first and the user's own metadata second, falling back to a display label for
 * the group. Every permission and meta lookup uses the user's own query options, or non-contextual
 * options when those are null. User lookups try the in-memory user manager before loading and
 * blocking on the load.
 */
package ru.daltafen.chibiiscute.handlers.luckperms.fabric;

import java.util.UUID;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.cacheddata.CachedMetaData;
import net.luckperms.api.model.PermissionHolder;
import net.luckperms.api.model.group.Group;
import net.luckperms.api.model.user.User;
import net.luckperms.api.query.QueryOptions;
import net.luckperms.api.util.Tristate;
import net.minecraft.class_3222;

import ru.daltafen.chibiiscute.handlers.luckperms.LuckPermsBridge;
import ru.daltafen.chibiiscute.utils.HexColorParser;
import ru.daltafen.chibiiscute.utils.PlayerInfoObj;

public final class LuckPermsPlatformImpl {

    /**
     * Shared stateless bridge that resolve and hasPermission delegate to; weight bypasses it and
     * calls resolveWeight directly.
     */
    private static final LuckPermsBridge BRIDGE = new DirectLuckPermsBridge();

    private LuckPermsPlatformImpl() {
    }

    public static PlayerInfoObj resolve(class_3222 player) {
        return BRIDGE.resolve(player);
    }

    public static boolean hasPermission(class_3222 player, String node) {
        return BRIDGE.hasPermission(player, node);
    }

    public static int weight(UUID uuid) {
        // Unlike requireUser, this always calls loadUser and blocks on join without checking the
        // cached user first; the result is the numeric "weight" meta value, or 0.
        return DirectLuckPermsBridge.resolveWeight(LuckPermsProvider.get().getUserManager().loadUser(uuid).join());
    }

    private static final class DirectLuckPermsBridge implements LuckPermsBridge {

        @Override
        public PlayerInfoObj resolve(class_3222 player) {

            if (player == null) {
                // Placeholder with group "player", username "unknown" and weight 0, built with the
                // four-argument constructor, so no prefix or color is passed.
                return new PlayerInfoObj("player", "Игрок", "unknown", 0);
            }

            // Throws IllegalStateException when no User can be found or loaded, so everything
            // below can assume a non-null user.
            User user = requireUser(player);
            LuckPerms lp = LuckPermsProvider.get();

            String username = player.method_7334().getName();

            /* =========================
               GROUP INFO
               ========================= */

            String group = normalizeGroup(user.getPrimaryGroup());
            // The group has already passed through normalizeGroup, so a blank primary group
            // becomes "player" and is formatted as "Player" by the default branch.
            String roleDisplay = formatGroupName(group);

            int weight = resolveWeight(user);

            /* =========================
               RESOLVE PREFIX + COLOR
               ========================= */

            Group lpGroup = lp.getGroupManager().getGroup(group);

            // Если группа не загружена в кеш — грузим принудительно
            if (lpGroup == null) {
                // A failed load or an absent group leaves lpGroup null, so the group contributes
                // PrefixColor.EMPTY instead of aborting resolve.
                try {
                    lpGroup = lp.getGroupManager().loadGroup(group)
                            .join()
                            .orElse(null);
                } catch (Throwable ignored) {
                }
            }

            // Group meta is queried with the user's query options, so context-dependent group
            // prefixes follow the player's current context.
            PrefixColor fromGroup = lpGroup != null
                    ? resolvePrefixAndColor(lpGroup, user)
                    : PrefixColor.EMPTY;

            PrefixColor fromUser = resolvePrefixAndColor(user, user);

            // A non-blank group prefix wins; for example, group prefix "" with user prefix
            // "[Star]" yields "[Star]".
            String groupPrefix = !fromGroup.prefix.isBlank()
                    ? fromGroup.prefix
                    : fromUser.prefix;

            // Если prefix пустой — используем красивое имя группы
            if (groupPrefix.isBlank() && !isDefaultGroup(group)) {
                // Only non-default groups get the label fallback: a blank prefix for group
                // "builder" becomes its label, while "default" or "player" stay blank.
                groupPrefix = roleDisplay;
            }

            // A color of 0 counts as unset, so a group whose color is 0 falls through to the
            // user's color.
            int groupPrefixBadgeArgb = fromGroup.color != 0
                    ? fromGroup.color
                    : fromUser.color;

            /* =========================
               BUILD RESULT
               ========================= */

            return new PlayerInfoObj(
                    group,
                    roleDisplay,
                    username,
                    weight,
                    groupPrefix,
                    groupPrefixBadgeArgb
            );
        }

        @Override
        public boolean hasPermission(class_3222 player, String node) {

            // Bad input returns false before any LuckPerms lookup, and a null player gets false
            // instead of the exception requireUser would throw.
            if (player == null || node == null || node.isEmpty()) {
                return false;
            }

            User user = requireUser(player);

            Tristate state = user.getCachedData()
                    .getPermissionData(resolveQueryOptions(user))
                    .checkPermission(node);

            // Tristate.asBoolean maps UNDEFINED to false, so a node that is not set counts as
            // denied.
            return state.asBoolean();
        }

        /* =========================
           HELPERS
           ========================= */

        private static User requireUser(class_3222 player) {

            LuckPerms lp = LuckPermsProvider.get();
            UUID uuid = player.method_5667();

            // Cached users are used first; only a miss triggers loadUser, whose join blocks the
            // calling thread until loading finishes.
            User user = lp.getUserManager().getUser(uuid);

            if (user == null) {
                user = lp.getUserManager().loadUser(uuid).join();
            }

            if (user == null) {
                throw new IllegalStateException(
                        "LuckPerms user is null for " + player.method_7334().getName()
                );
            }

            return user;
        }

        private static QueryOptions resolveQueryOptions(User user) {
            QueryOptions qo = user.getQueryOptions();
            // Guarantees that meta and permission queries always receive a non-null QueryOptions.
            return qo != null ? qo : QueryOptions.nonContextual();
        }

        private static PrefixColor resolvePrefixAndColor(
                PermissionHolder holder,
                User userForContext
        ) {

            // holder supplies the data and userForContext only the query options; resolve passes
            // the same user as both to read the user's own values.
            CachedMetaData meta = holder
                    .getCachedData()
                    .getMetaData(resolveQueryOptions(userForContext));

            String prefix = meta.getPrefix();
            // A null prefix becomes "" so callers can use isBlank without a null check.
            if (prefix == null) prefix = "";

            int color = HexColorParser.parseArgbOrZero(
                    meta.getMetaValue("color")
            );

            return new PrefixColor(prefix, color);
        }

        private static int resolveWeight(User user) {

            CachedMetaData meta = user.getCachedData()
                    .getMetaData(resolveQueryOptions(user));

            String weightMeta = meta.getMetaValue("weight");

            if (weightMeta == null || weightMeta.isBlank()) {
                return 0;
            }

            try {
                // The value is trimmed before parsing, so " 10 " gives 10; "abc" or "1.5" land in
                // the catch and give 0.
                return Integer.parseInt(weightMeta.trim());
            } catch (NumberFormatException ignored) {
                return 0;
            }
        }

        private static String normalizeGroup(String raw) {
            return (raw == null || raw.isBlank()) ? "player" : raw;
        }

        private static boolean isDefaultGroup(String group) {

            // The comparison is trimmed and case-insensitive, so " Default " counts as a default
            // group, and null maps to "player".
            String g = normalizeGroup(group).trim().toLowerCase();

            return g.isEmpty()
                    || g.equals("default")
                    || g.equals("player");
        }

        private static String formatGroupName(String group) {

            if (group == null || group.isEmpty()) {
                return "Игрок";
            }

            // Known names map to fixed labels regardless of case; any other name only has its
            // first character upper-cased, so "staff" gives "Staff".
            switch (group.toLowerCase()) {
                case "admin", "administrator" -> {
                    return "Админ";
                }
                case "moderator", "mod" -> {
                    return "Модератор";
                }
                case "helper" -> {
                    return "Помощник";
                }
                case "vip", "premium", "donator" -> {
                    return "VIP";
                }
                case "builder" -> {
                    return "Строитель";
                }
                case "media" -> {
                    return "Медиа";
                }
                default -> {
                    String c = group.substring(0, 1).toUpperCase();
                    return c + group.substring(1);
                }
            }
        }

        /**
         * EMPTY stands in for a missing group; its blank prefix and color 0 make both values fall
         * back to the user's.
         */
        private record PrefixColor(String prefix, int color) {
            static final PrefixColor EMPTY = new PrefixColor("", 0);
        }
    }
}
