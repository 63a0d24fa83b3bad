// Stand-in for Architectury (NetworkManager): a loopback between the host's client and integrated server.
package dev.architectury.networking;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1657;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.client.main.Main;
import org.apache.logging.log4j.LogManager;

/**
 * Записанные байты копируются в новый class_2540, и приёмник другой стороны выполняется сразу. Игрок без локального
 * клиента только записывает id пакета (class_3222.receivedPackets).
 */
public final class NetworkManager {
    private static final Map<String, NetworkReceiver> RECEIVERS = new ConcurrentHashMap<>();

    private NetworkManager() {
    }

    public enum Side { S2C, C2S }

    public interface NetworkReceiver {
        void receive(class_2540 buf, PacketContext context);
    }

    public interface PacketContext {
        class_1657 getPlayer();
    }

    public static void registerReceiver(Side side, class_2960 id, NetworkReceiver receiver) {
        RECEIVERS.put(side + " " + id, receiver);
    }

    /**
     * Unlike Architectury, which sends the buffer over the player's connection, this stub only
     * records the id, and it hands the packet at once, on the calling thread, to the local client
     * alone.
     */
    public static void sendToPlayer(class_3222 player, class_2960 id, class_2540 buf) {
        player.receivedPackets.add(id.toString());
        class_310 client = class_310.method_1551();
        if (player == Main.localPlayer() && client.field_1724 != null) {
            deliver(Side.S2C, id, buf, client.field_1724);
        }
    }

    public static void sendToServer(class_2960 id, class_2540 buf) {
        if (Main.server() != null && Main.localPlayer() != null) {
            deliver(Side.C2S, id, buf, Main.localPlayer());
        }
    }

    private static void deliver(Side side, class_2960 id, class_2540 buf, class_1657 player) {
        NetworkReceiver receiver = RECEIVERS.get(side + " " + id);
        if (receiver == null) {
            LogManager.getLogger().warn("Нет приёмника {} для {}", side, id);
            return;
        }
        receiver.receive(new class_2540(buf.toByteArray()), () -> player);
    }
}
