// Stand-in for Minecraft 1.20.1 (intermediary class_1657 = PlayerEntity, with the Entity members the mod calls):
// profile, inventory, alive/sprint flags, and what the player is told (recorded for tests and runs).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import org.apache.logging.log4j.LogManager;

public abstract class class_1657 {
    private final GameProfile profile;
    private final class_1661 field_7514 = new class_1661();
    private boolean alive = true;
    private boolean sprinting;
    /** currentScreenHandler. */
    public final class_1703 field_7512 = new class_1703();
    /** Сообщения в чат и в строку действий. */
    public final List<class_2561> chatLog = new ArrayList<>();
    public final List<class_2561> actionBarLog = new ArrayList<>();
    /** Выброшенные стеки (method_7328). */
    public final List<class_1799> droppedLog = new ArrayList<>();

    protected class_1657(GameProfile profile) {
        this.profile = profile;
    }

    /** getGameProfile. */
    public GameProfile method_7334() {
        return profile;
    }

    /** getUuid. */
    public UUID method_5667() {
        return profile.getId();
    }

    /** isAlive. */
    public boolean method_5805() {
        return alive;
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
    }

    /** isSprinting. */
    public boolean method_5624() {
        return sprinting;
    }

    /** setSprinting. */
    public void method_5728(boolean sprinting) {
        this.sprinting = sprinting;
    }

    /** getInventory. */
    public class_1661 method_31548() {
        return field_7514;
    }

    /** dropItem(stack, retainOwnership). */
    public void method_7328(class_1799 stack, boolean retainOwnership) {
        droppedLog.add(stack);
    }

    /** sendMessage(text, overlay): overlay — строка действий. */
    public void method_7353(class_2561 text, boolean overlay) {
        (overlay ? actionBarLog : chatLog).add(text);
        LogManager.getLogger("Minecraft").info("[{}, {}] {}", profile.getName(), overlay ? "строка действий" : "чат",
                text.getString());
    }

    /** sendMessage(text): в чат. */
    public void method_43496(class_2561 text) {
        method_7353(text, false);
    }
}
