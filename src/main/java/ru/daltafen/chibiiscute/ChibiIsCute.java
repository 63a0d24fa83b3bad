package ru.daltafen.chibiiscute;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import ru.daltafen.chibiiscute.handlers.ConfigHandler;
import ru.daltafen.chibiiscute.handlers.NetworkHandler;

/** Общая точка входа мода: вызывается из инициализаторов Fabric. */
public final class ChibiIsCute {

    public static final String MOD_ID = "chibiiscute";
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    private ChibiIsCute() {
    }

    /** Общая инициализация: настройки, серверные пакеты, жизненный цикл сервера. */
    public static void init() {
        ConfigHandler.load();
        NetworkHandler.register();
        ServerLifecycle.register();
    }

    /** Клиентская инициализация: приёмники пакетов сервер → клиент. */
    public static void initClient() {
        NetworkHandler.registerClient();
    }
}
