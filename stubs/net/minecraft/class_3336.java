// Stand-in for Minecraft 1.20.1 (intermediary class_3336 = BannedPlayerEntry): the constructor the mod calls.
package net.minecraft;

import java.util.Date;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

public record class_3336(GameProfile profile, Date created, String source, @Nullable Date expiry, String reason) {
}
