package ru.daltafen.chibiiscute.handlers;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.annotation.Nonnull;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Очередь работы по пакетам клиент → сервер; выполняется в потоке сервера в {@link #tick()}. */
public final class ServerPacketHandler {

    private static final Logger LOGGER = LogManager.getLogger();
    private static final Queue<Runnable> QUEUE = new ConcurrentLinkedQueue<>();

    private ServerPacketHandler() {
    }

    public static void enqueue(@Nonnull Runnable task) {
        QUEUE.add(task);
    }

    /** Тик сервера: выполняет всё, что пришло с прошлого тика. */
    public static void tick() {
        Runnable task;
        while ((task = QUEUE.poll()) != null) {
            try {
                task.run();
            } catch (Throwable t) {
                LOGGER.error("Ошибка обработки пакета", t);
            }
        }
    }

    /** Остановка сервера: отбрасывает невыполненное. */
    public static void clearState() {
        QUEUE.clear();
    }
}
