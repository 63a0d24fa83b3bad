// Stand-in for Mojang authlib (com.mojang.authlib.GameProfile): only what the mod calls.
package com.mojang.authlib;

import java.util.UUID;

/** Профиль игрока: UUID и имя. */
public record GameProfile(UUID getId, String getName) {
}
