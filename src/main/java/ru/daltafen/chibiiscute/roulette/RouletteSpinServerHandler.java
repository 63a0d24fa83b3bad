package ru.daltafen.chibiiscute.roulette;

import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

import ru.daltafen.chibiiscute.economy.RewardDelivery;
import ru.daltafen.chibiiscute.handlers.NetworkHandler;
import ru.daltafen.chibiiscute.roulette.config.RouletteCaseDefinition;
import ru.daltafen.chibiiscute.roulette.config.RouletteCasesConfig;
import ru.daltafen.chibiiscute.roulette.packets.PacketRoulettePlayerCasesS2C;
import ru.daltafen.chibiiscute.roulette.packets.PacketRouletteSpinC2S;
import ru.daltafen.chibiiscute.roulette.packets.PacketRouletteSpinResultS2C;
import ru.daltafen.chibiiscute.storage.PlayerDataDatabase;

/**
 * Сервер: прокрутка кейса — забрать один кейс, выбрать предмет по весам, выдать его,
 * записать статистику и ответить клиенту выпавшим индексом и новыми количествами кейсов.
 */
public final class RouletteSpinServerHandler {

    private static Random random;

    private RouletteSpinServerHandler() {
    }

    /** Старт сервера: новый генератор случайных чисел. */
    public static void init() {
        random = new Random();
    }

    public static void handleSpin(@Nonnull PacketRouletteSpinC2S pkt, @Nonnull class_3222 player) {
        RouletteCaseDefinition def = RouletteCasesConfig.getCase(pkt.caseId);
        if (def == null) {
            tell(player, "Кейс не найден");
            return;
        }
        int index = pickWeighted(def.items(), random);
        if (index < 0) {
            tell(player, "В кейсе нет предметов");
            return;
        }
        UUID id = player.method_5667();
        if (!RoulettePlayerCases.takeOne(id, def.id())) {
            tell(player, "У вас нет кейса «" + def.title() + "»");
            return;
        }
        RewardDelivery.giveItems(player.field_13995, id, List.of(def.items().get(index).stack().copyStack()),
                "roulette:" + def.id());
        RouletteCaseStats.record(def.id(), index);
        NetworkHandler.sendToClient(new PacketRouletteSpinResultS2C(def.id(), index, RoulettePlayerCases.counts(id)),
                player);
    }

    /** Индекс предмета, выбранного по весам (вес ≤ 0 не выпадает); -1, если выбрать не из чего. */
    public static int pickWeighted(@Nonnull List<RouletteCaseDefinition.Item> items, @Nonnull Random random) {
        int total = 0;
        for (RouletteCaseDefinition.Item it : items) {
            total += Math.max(0, it.weight());
        }
        if (total <= 0) {
            return -1;
        }
        int r = random.nextInt(total);
        for (int i = 0; ; i++) {
            r -= Math.max(0, items.get(i).weight());
            if (r < 0) {
                return i;
            }
        }
    }

    /** Вход игрока: отправить ему его кейсы. */
    public static void onPlayerLoggedIn(@Nonnull class_3222 player) {
        sendCounts(player);
    }

    /** Отправить игроку, сколько у него кейсов каждого вида. */
    public static void sendCounts(@Nonnull class_3222 player) {
        if (PlayerDataDatabase.isReady()) {
            NetworkHandler.sendToClient(new PacketRoulettePlayerCasesS2C(RoulettePlayerCases.counts(player.method_5667())),
                    player);
        }
    }

    /** Остановка сервера: генератор больше не нужен (следующий старт создаст новый). */
    public static void clearState() {
        random = null;
    }

    private static void tell(@Nonnull class_3222 player, @Nonnull String message) {
        player.method_7353(class_2561.method_43470(message), true);
    }
}
