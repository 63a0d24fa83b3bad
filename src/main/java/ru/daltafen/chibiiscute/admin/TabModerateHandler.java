/*
 * Applies a kick or ban chosen from the tab list to another player, after a permission check and a
 * weight hierarchy check. handle maps the action to a permission node and looks for the target
 * among online players, first by UUID and then by name; otherwise it builds an offline profile
 * from the packet. The actor must weigh strictly more than the target. A kick needs an online
 * target. A ban adds an entry to the server's ban list and, when the target is online, also passes
 * the ban text to it through the same call the kick uses. Hardware bans are refused once the
 * permission check passes.
 */
package ru.daltafen.chibiiscute.admin;

import com.mojang.authlib.GameProfile;

import java.util.Date;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3335;
import net.minecraft.class_3336;
import net.minecraft.server.MinecraftServer;

import ru.daltafen.chibiiscute.handlers.luckperms.LuckPermsPlatform;
import ru.daltafen.chibiiscute.packets.PacketTabModerateC2S;
import ru.daltafen.chibiiscute.utils.PlayerInfoObj;

/**
 * Server-side tab moderation: ban / ban_hwid / kick with hierarchy check.
 */
public final class TabModerateHandler {
    private TabModerateHandler() {}

    public static void handle(@Nonnull PacketTabModerateC2S pkt, @Nonnull class_3222 actor) {
        // A switch expression without default must cover every enum constant, so a new action
        // fails to compile until it gets a node here.
        String node = switch (pkt.action) {
            case KICK -> AdminPermissions.TAB_KICK;
            case BAN -> AdminPermissions.TAB_BAN;
            case BAN_HWID -> AdminPermissions.TAB_BAN_HWID;
        };
        if (!AdminPermissions.allowed(actor, node)) {
            AdminResult.noPerm(actor);
            return;
        }

        if (pkt.action == PacketTabModerateC2S.Action.BAN_HWID) {
            AdminResult.fail(actor, "Бан по железу (wip, надо апи сайта)");
            return;
        }

        class_3222 target = resolveOnline(actor.field_13995, pkt.targetUuid, pkt.targetName);
        // Example: if no online player matches, the profile is a new GameProfile made from the
        // packet's UUID and name, or null when that name is blank.
        GameProfile profile = target != null ? target.method_7334() : resolveOfflineProfile(actor.field_13995, pkt.targetUuid, pkt.targetName);
        if (profile == null) {
            AdminResult.fail(actor, "Игрок не найден");
            return;
        }
        // Self-targeting is compared by UUID, so it is caught even when the target was found by
        // name.
        if (profile.getId().equals(actor.method_5667())) {
            AdminResult.fail(actor, "Нельзя применить к себе");
            return;
        }

        // Example: an actor who passes method_5687(2) with LP weight 50 counts as 1000. A target
        // that passes it with LP weight 0 also counts as 1000, and 1000 >= 1000 refuses the
        // action. An actor who does not pass it but has LP weight 1200 may act on that target.
        int actorWeight = viewerWeight(actor);
        int targetWeight = target != null ? targetWeight(target) : offlineWeight(actor.field_13995, profile);
        if (targetWeight >= actorWeight) {
            AdminResult.fail(actor, "Цель с равным или большим весом LP");
            return;
        }

        // The reason is trimmed, and null, empty or whitespace-only reasons become the default
        // text.
        String reason = pkt.reason != null && !pkt.reason.isBlank()
                ? pkt.reason.trim()
                : "Без причины";

        if (pkt.action == PacketTabModerateC2S.Action.KICK) {
            if (target == null) {
                AdminResult.fail(actor, "Игрок оффлайн");
                return;
            }
            target.field_13987.method_14367(class_2561.method_43470(reason));
            AdminResult.ok(actor, "Кикнут: " + profile.getName());
            return;
        }

        MinecraftServer server = actor.field_13995;
        class_3335 bans = server.method_3760().method_14563();
        // A profile that is already banned is not given a second entry, and the actor is told.
        if (bans.method_14650(profile)) {
            AdminResult.fail(actor, "Уже в бане: " + profile.getName());
            return;
        }

        // The entry is built from the profile, the current time, the actor's profile name and the
        // reason.
        class_3336 entry = new class_3336(profile, new Date(), actor.method_7334().getName(), null, reason);
        bans.method_14633(entry);

        if (target != null) {
            target.field_13987.method_14367(class_2561.method_43470("Забанен: " + reason));
        }
        AdminResult.ok(actor, "Бан: " + profile.getName());
    }

    @Nullable
    private static class_3222 resolveOnline(@Nonnull MinecraftServer server, @Nonnull UUID uuid, @Nonnull String name) {
        class_3222 byId = server.method_3760().method_14602(uuid);
        if (byId != null) {
            return byId;
        }
        return server.method_3760().method_14566(name);
    }

    @Nullable
    private static GameProfile resolveOfflineProfile(@Nonnull MinecraftServer server, @Nonnull UUID uuid, @Nonnull String name) {
        class_3222 online = resolveOnline(server, uuid, name);
        if (online != null) {
            return online.method_7334();
        }
        // A blank name yields null, which handle reports as player not found even if the UUID is
        // set.
        if (name != null && !name.isBlank()) {
            return new GameProfile(uuid, name);
        }
        return null;
    }

    private static int viewerWeight(@Nonnull class_3222 player) {
        if (player.method_5687(2)) {
            return Math.max(1000, lpWeight(player));
        }
        return lpWeight(player);
    }

    private static int targetWeight(@Nonnull class_3222 player) {
        if (player.method_5687(2)) {
            return Math.max(1000, lpWeight(player));
        }
        return lpWeight(player);
    }

    /** Вес оффлайн-цели: OP из списка сервера и вес LP по UUID. */
    private static int offlineWeight(@Nonnull MinecraftServer server, @Nonnull GameProfile profile) {
        // Offline weight is the LP weight looked up by UUID, raised to at least 1000 when
        // method_14569 accepts the profile, the same floor online players get.
        int lp = LuckPermsPlatform.weight(profile.getId());
        return server.method_3760().method_14569(profile) ? Math.max(1000, lp) : lp;
    }

    /**
     * Any Throwable from the LuckPerms lookup, like a null result, counts as weight 0. A failed
     * lookup for the target then lets through any actor above 0. A failed lookup for the actor
     * blocks every target weighing 0 or more, unless the 1000 floor applies.
     */
    private static int lpWeight(@Nonnull class_3222 player) {
        try {
            PlayerInfoObj info = LuckPermsPlatform.resolve(player);
            return info == null ? 0 : info.getWeight();
        } catch (Throwable ignored) {
            return 0;
        }
    }
}
