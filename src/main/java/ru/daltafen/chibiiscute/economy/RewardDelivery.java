/*
 * Hands item stacks to a player, or keeps them in the database for later. giveItems uses
 * usablePlayer to decide: a usable player gets the items at once through giveNow, and anyone else
 * gets them through storePending, which writes each non-empty stack as an SNBT string row with a
 * source label. deliverPending later reads those rows on the database task thread, then moves back
 * to the server thread with server.execute. There it rebuilds the stacks and sends them through
 * giveItems again.
 */
package ru.daltafen.chibiiscute.economy;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import ru.daltafen.chibiiscute.storage.PlayerDataDatabase;
import ru.daltafen.chibiiscute.utils.ItemStackSerialization;

public final class RewardDelivery {

    private static final Logger LOGGER = LogManager.getLogger();

    private RewardDelivery() {
    }

    /**
     * Returns the player only when the server is non-null, the player list lookup finds the UUID,
     * method_14239 is false and method_5805 is true. Any failed check gives null, and giveItems
     * treats null as "store for later".
     */
    @Nullable
    public static class_3222 usablePlayer(@Nullable MinecraftServer server, @Nonnull UUID playerId) {
        if (server == null) {
            return null;
        }
        class_3222 player = server.method_3760().method_14602(playerId);
        if (player == null || player.method_14239() || !player.method_5805()) {
            return null;
        }
        return player;
    }

    /** Если игрок онлайн и жив — выдать сразу, иначе положить в БД как pending. */
    public static void giveItems(
            @Nullable MinecraftServer server,
            @Nonnull UUID playerId,
            @Nonnull List<class_1799> stacks,
            @Nonnull String source) {

        // A null server also lands here, so calls made without a server always fall back to
        // pending storage.
        class_3222 player = usablePlayer(server, playerId);
        if (player == null) {
            storePending(playerId, stacks, source);
            return;
        }
        giveNow(player, stacks);
    }

    /**
     * Each non-empty stack goes through method_7394. If the stack checked afterwards is still not
     * empty, that leftover is passed to method_7328 instead of being dropped.
     */
    public static void giveNow(@Nonnull class_3222 player, @Nonnull List<class_1799> stacks) {
        class_1661 inv = player.method_31548();
        for (class_1799 original : stacks) {
            if (original.method_7960()) {
                continue;
            }
            // Insertion works on the object returned by method_7972, not on the list element, and
            // the emptiness check below tests that same object.
            class_1799 stack = original.method_7972();
            inv.method_7394(stack);
            if (!stack.method_7960()) {
                player.method_7328(stack, false);
            }
        }
        player.field_7512.method_7623();
    }

    private static void storePending(
            @Nonnull UUID playerId,
            @Nonnull List<class_1799> stacks,
            @Nonnull String source) {

        // When the database is not ready, nothing is written and the stacks are kept nowhere else.
        // The error log is the only trace.
        if (!PlayerDataDatabase.isReady()) {
            LOGGER.error("Cannot store pending items for {} ({}): SQLite is not ready; {} stack(s) lost",
                    playerId, source, stacks.size());
            return;
        }
        int stored = 0;
        // Each non-empty stack becomes its own row, and empty stacks are skipped without being
        // counted. For example, three stacks with one empty log "Stored 2".
        for (class_1799 stack : stacks) {
            if (stack.method_7960()) {
                continue;
            }
            PlayerDataDatabase.addPendingItem(playerId, ItemStackSerialization.toSnbt(stack), source);
            stored++;
        }
        LOGGER.info("Stored {} pending stack(s) for {} (source: {})", stored, playerId, source);
    }

    /** Выдаёт накопленные pending-стеки. */
    public static void deliverPending(@Nonnull class_3222 player) {
        // Both early returns queue nothing. Only server and playerId are captured for the tasks,
        // not the player object.
        if (!PlayerDataDatabase.isReady()) {
            return;
        }
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return;
        }
        UUID playerId = player.method_5667();

        PlayerDataDatabase.submitTask(() -> {
            List<String> raw;
            try {
                // This runs on the database task thread. A RuntimeException here is logged, and
                // nothing is delivered on this call.
                raw = PlayerDataDatabase.takePendingItems(playerId);
            } catch (RuntimeException e) {
                LOGGER.error("Failed to load pending items for {}: {}", playerId, e.getMessage());
                return;
            }
            if (raw.isEmpty()) {
                return;
            }
            // Rebuilding the stacks and touching the player happen back on the server thread.
            server.execute(() -> {
                List<class_1799> stacks = new ArrayList<>();
                for (String snbt : raw) {
                    class_1799 stack = ItemStackSerialization.fromSnbt(snbt);
                    // Strings that deserialize to an empty stack are dropped, so stacks.size() can
                    // be smaller than raw.size().
                    if (!stack.method_7960()) {
                        stacks.add(stack);
                    }
                }
                // The player is looked up again because they may have become unusable since the
                // database read. In that case giveItems stores the stacks again under source
                // "pending", and no message or delivery log is sent.
                class_3222 target = usablePlayer(server, playerId);
                giveItems(server, playerId, stacks, "pending");
                if (target != null) {
                    target.method_43496(class_2561.method_43469(
                            "message.chibiiscute.pending_items_delivered", stacks.size()));
                    LOGGER.info("Delivered {} pending stack(s) to {}", stacks.size(), playerId);
                }
            });
        });
    }
}
