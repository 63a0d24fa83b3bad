// Stand-in for Minecraft 1.20.1 (net.minecraft.server.MinecraftServer): the integrated server of the host's
// cooperative loop; only what the mod calls.
package net.minecraft.server;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import dev.architectury.event.events.common.TickEvent;
import net.minecraft.class_3324;
import org.apache.logging.log4j.LogManager;

public class MinecraftServer {
    private final class_3324 playerManager = new class_3324();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    /** getPlayerManager. */
    public class_3324 method_3760() {
        return playerManager;
    }

    /** Ставит задачу на следующий тик сервера (из любого потока). */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Тик сервера (вызывает хост): задачи, затем SERVER_POST. */
    public void tick() {
        for (int n = tasks.size(); n > 0; n--) {
            try {
                tasks.poll().run();
            } catch (RuntimeException e) {
                LogManager.getLogger().error("Ошибка задачи сервера", e);
            }
        }
        TickEvent.SERVER_POST.listeners.forEach(l -> l.accept(this));
    }
}
