package ru.daltafen.chibiiscute.economy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.IntConsumer;

import javax.annotation.Nonnull;

/** Клиент: баланс игровой валюты (MONEY), который показывают экраны. */
public final class InGameClientData {

    private static final List<IntConsumer> LISTENERS = new CopyOnWriteArrayList<>();
    private static int balance;

    private InGameClientData() {
    }

    /** Новый баланс с сервера (PacketInGameBalanceS2C, в потоке клиента). */
    public static void updateBalance(int value) {
        balance = Math.max(0, value);
        for (IntConsumer listener : LISTENERS) {
            listener.accept(balance);
        }
    }

    public static int getBalance() {
        return balance;
    }

    /** Слушатель изменений баланса; экран снимает его при закрытии. */
    public static void addListener(@Nonnull IntConsumer listener) {
        LISTENERS.add(listener);
    }

    public static void removeListener(@Nonnull IntConsumer listener) {
        LISTENERS.remove(listener);
    }
}
