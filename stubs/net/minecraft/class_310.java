// Stand-in for Minecraft 1.20.1 (intermediary class_310 = MinecraftClient): the client side of the host's cooperative
// loop; only what the mod calls.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.annotation.Nullable;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import org.apache.logging.log4j.LogManager;
import org.lwjgl.glfw.GLFW;

public class class_310 {
    private static class_310 instance;

    private final class_1041 window;
    private final class_1144 soundManager = new class_1144();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    /** options. */
    public final class_315 field_1690 = new class_315();
    /** textRenderer. */
    public final class_327 field_1772 = new class_327();
    /** mouse. */
    public final class_312 field_1729 = new class_312();
    /** currentScreen. */
    @Nullable
    public class_437 field_1755;
    /** player. */
    @Nullable
    public class_746 field_1724;
    /** world. */
    @Nullable
    public class_638 field_1687;
    /** session (ставит хост). */
    public class_320 field_1726;

    /** Зажатая кнопка мыши (для перетаскивания) или -1. */
    private int heldButton = -1;

    public class_310(class_1041 window) {
        this.window = window;
        instance = this;
        long h = window.method_4490();
        // Ввод окна: без экрана клавиши и кнопки мыши ведут привязки, с экраном события идут экрану (в точках GUI).
        GLFW.glfwSetKeyCallback(h, (w, key, scan, action, mods) -> {
            if (field_1755 == null) {
                class_304.method_1416(new class_3675.class_306(class_3675.class_307.field_1668, key),
                        action != GLFW.GLFW_RELEASE);
            } else if (action != GLFW.GLFW_RELEASE) {
                field_1755.method_25404(key, scan, mods);
            }
        });
        GLFW.glfwSetCharCallback(h, (w, codePoint) -> {
            if (field_1755 != null) {
                // The modifier bits are always passed as 0 here, unlike Minecraft, which hands the
                // screen the GLFW modifiers of the typed character.
                field_1755.method_25400((char) codePoint, 0);
            }
        });
        GLFW.glfwSetCursorPosCallback(h, (w, x, y) -> {
            double s = window.method_4495();
            if (field_1755 != null) {
                field_1755.method_16014(x / s, y / s);
                if (heldButton >= 0) {
                    // The drag deltas are always 0 here, unlike Minecraft, which passes how far
                    // the cursor moved since the last event in GUI units.
                    field_1755.method_25403(x / s, y / s, heldButton, 0, 0);
                }
            }
        });
        GLFW.glfwSetMouseButtonCallback(h, (w, button, action, mods) -> {
            double[] c = cursor();
            heldButton = action == GLFW.GLFW_PRESS ? button : -1;
            if (field_1755 == null) {
                class_304.method_1416(new class_3675.class_306(class_3675.class_307.field_1672, button),
                        action == GLFW.GLFW_PRESS);
            } else if (action == GLFW.GLFW_PRESS) {
                field_1755.method_25402(c[0], c[1], button);
            } else {
                field_1755.method_25406(c[0], c[1], button);
            }
        });
        GLFW.glfwSetScrollCallback(h, (w, dx, dy) -> {
            if (field_1755 != null) {
                double[] c = cursor();
                // The raw vertical offset goes to the screen here, unlike Minecraft, which first
                // applies the scroll sensitivity and discrete-scroll options.
                field_1755.method_25401(c[0], c[1], dy);
            }
        });
    }

    /** Курсор в точках GUI. */
    private double[] cursor() {
        double[] x = new double[1];
        double[] y = new double[1];
        GLFW.glfwGetCursorPos(window.method_4490(), x, y);
        double s = window.method_4495();
        return new double[] {x[0] / s, y[0] / s};
    }

    /** getInstance. */
    public static class_310 method_1551() {
        return instance;
    }

    /** getWindow. */
    public class_1041 method_22683() {
        return window;
    }

    /** getNetworkHandler: null вне мира. */
    @Nullable
    public class_634 method_1562() {
        return field_1724 == null ? null : field_1724.field_3944;
    }

    /** getSession. */
    public class_320 method_1548() {
        return field_1726;
    }

    /** getSoundManager. */
    public class_1144 method_1483() {
        return soundManager;
    }

    /** Ставит задачу на следующий тик клиента. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** setScreen: removed у старого, init нового по размеру окна. */
    public void method_1507(@Nullable class_437 screen) {
        if (field_1755 != null) {
            field_1755.method_25432();
        }
        // A null screen leaves no screen open here, unlike Minecraft, which opens the title screen
        // when there is no world.
        field_1755 = screen;
        LogManager.getLogger("Minecraft").info("Экран: {}", screen == null ? "нет" : screen.method_25440().getString());
        if (screen != null) {
            screen.method_25423(this, window.method_4486(), window.method_4502());
        }
    }

    /** Тик клиента (вызывает хост): опрос окна, задачи, START, тик экрана, END. */
    public void tick() {
        GLFW.glfwPollEvents();
        for (int n = tasks.size(); n > 0; n--) {
            try {
                tasks.poll().run();
            } catch (RuntimeException e) {
                LogManager.getLogger().error("Ошибка задачи клиента", e);
            }
        }
        ClientTickEvents.START_CLIENT_TICK.listeners.forEach(l -> l.accept(this));
        if (field_1755 != null) {
            field_1755.method_25393();
        }
        ClientTickEvents.END_CLIENT_TICK.listeners.forEach(l -> l.accept(this));
    }
}
