package ru.daltafen.chibiiscute.shop.config;

/** Валюты: MONEY — игровая (за онлайн), VMONEY — донатная. */
public enum ShopCurrency {
    MONEY,
    VMONEY
}
