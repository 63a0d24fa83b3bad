// Stand-in for Minecraft 1.20.1 (intermediary class_634 = ClientPlayNetworkHandler): commands are recorded, not run.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

public class class_634 {
    /** Отправленные команды (без "/"), для тестов и запусков. */
    public final List<String> commandLog = new ArrayList<>();

    /** sendChatCommand. */
    public void method_45730(String command) {
        commandLog.add(command);
        org.apache.logging.log4j.LogManager.getLogger("Minecraft").info("Команда: /{}", command);
    }

    /** getPlayerList: в петлевой сети списка нет. */
    public Collection<class_640> method_2880() {
        return List.of();
    }

    /** getPlayerListEntry(name): списка нет и здесь (аватар рисуется скином по умолчанию). */
    @Nullable
    public class_640 method_2874(String name) {
        return null;
    }

    /** getPlayerListEntry: в петлевой сети списка нет (пинг берётся из замеров мода). */
    @Nullable
    public class_640 method_2871(UUID id) {
        return null;
    }
}
