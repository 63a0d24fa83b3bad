package ru.daltafen.chibiiscute.kits.config;

import java.util.List;

/** Кит из kits.json: id, название, перезарядка в секундах, предметы. */
public record KitDefinition(String id, String title, int cooldownSeconds, List<KitItem> items) {
}
