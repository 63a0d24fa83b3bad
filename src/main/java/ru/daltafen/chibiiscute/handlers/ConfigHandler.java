package ru.daltafen.chibiiscute.handlers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Простые настройки мода из {@code config/chibiiscute/config.json}.
 * Если файла нет, он создаётся со значениями по умолчанию.
 */
public final class ConfigHandler {

    /** Звуки анимации кейса и пай-меню. */
    public static boolean caseAnimationSounds = true;
    /** Интервал награды за онлайн, в минутах. */
    public static int playtimeRewardIntervalMinutes = 30;
    /** Награда за онлайн в игровой валюте (MONEY) за каждый интервал. */
    public static int playtimeRewardAmount = 10;
    /** Курс банкомата: сколько MONEY за 1 VMONEY. */
    public static int atmRate = 100;

    private static final Logger LOGGER = LogManager.getLogger();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private ConfigHandler() {
    }

    /** Читает файл настроек или записывает его со значениями по умолчанию. */
    public static void load() {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("chibiiscute").resolve("config.json");
        try {
            if (Files.exists(file)) {
                Values v = GSON.fromJson(Files.readString(file), Values.class);
                if (v == null) return;
                caseAnimationSounds = v.caseAnimationSounds;
                playtimeRewardIntervalMinutes = v.playtimeRewardIntervalMinutes;
                playtimeRewardAmount = v.playtimeRewardAmount;
                atmRate = v.atmRate;
            } else {
                Files.createDirectories(file.getParent());
                Files.writeString(file, GSON.toJson(new Values()));
            }
        } catch (IOException | RuntimeException e) {
            LOGGER.warn("Не удалось загрузить настройки {}: {}", file, e.toString());
        }
    }

    /** Содержимое файла; отсутствующие ключи берут текущие значения. */
    private static final class Values {
        boolean caseAnimationSounds = ConfigHandler.caseAnimationSounds;
        int playtimeRewardIntervalMinutes = ConfigHandler.playtimeRewardIntervalMinutes;
        int playtimeRewardAmount = ConfigHandler.playtimeRewardAmount;
        int atmRate = ConfigHandler.atmRate;
    }
}
