/*
 * Measures round-trip time to the server. sendProbe sends a PacketPingEchoC2S carrying
 * System.nanoTime(), and onEcho turns the matching echo into a smoothed millisecond value. tick
 * probes at once while no sample exists and then every INTERVAL_NS; only the latest probe is
 * tracked, through the shared volatile fields. When field_1724 or method_1562() is null, tick
 * resets everything. Listeners run when the smoothed value changes and when a reset clears data.
 */
package ru.daltafen.chibiiscute.client;

import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nonnull;

import net.minecraft.class_310;
import net.minecraft.class_640;

import ru.daltafen.chibiiscute.handlers.NetworkHandler;
import ru.daltafen.chibiiscute.packets.PacketPingEchoC2S;

/**
 * <p>Пинг по эхо-пакетам, сглаживается (EMA).
 *
 * <p>Первый замер отправляется сразу после подключения, без ожидания интервала.
 */
public final class ClientPingTracker {

	private static final long INTERVAL_NS = 2_000_000_000L;
	private static final long TIMEOUT_NS = 10_000_000_000L;

	private static final CopyOnWriteArrayList<Runnable> listeners = new CopyOnWriteArrayList<>();

	/**
	 * -1 marks "no sample yet"; getPingMs and hasSample branch on its sign.
	 */
	private static volatile int smoothedMs = -1;
	private static volatile long lastSendNanos;
	private static volatile long pendingNanos;
	private static volatile boolean awaitingEcho;

	private ClientPingTracker() {}

	public static void addListener(@Nonnull Runnable listener) {
		listeners.addIfAbsent(listener);
	}

	public static void removeListener(@Nonnull Runnable listener) {
		listeners.remove(listener);
	}

	/** Тик клиента: замеры только при подключении к серверу, иначе сброс. */
	public static void tick(@Nonnull class_310 mc) {
		if (mc.field_1724 == null || mc.method_1562() == null) {
			reset();
			return;
		}
		long now = System.nanoTime();
		// An unanswered probe older than TIMEOUT_NS is dropped so probing can resume; a late echo
		// for it then fails the check in onEcho.
		if (awaitingEcho && now - lastSendNanos > TIMEOUT_NS) {
			awaitingEcho = false;
			pendingNanos = 0L;
		}
		if (!awaitingEcho && (smoothedMs < 0 || now - lastSendNanos >= INTERVAL_NS)) {
			sendProbe();
		}
	}

	/** Немедленный замер. */
	public static void requestImmediate() {
		class_310 mc = class_310.method_1551();
		if (mc.field_1724 == null || mc.method_1562() == null) return;
		awaitingEcho = false; // перезаписываем возможный зависший замер
		sendProbe();
	}

	/** Обработка эха от сервера. */
	public static void onEcho(long echoedClientNanos) {
		// Only the echo of the current probe counts; a repeated echo or one from an older probe
		// fails one of these checks.
		if (!awaitingEcho || echoedClientNanos != pendingNanos) return;
		awaitingEcho = false;
		long rttNs = System.nanoTime() - echoedClientNanos;
		// awaitingEcho is already cleared here, so a rejected round trip adds no sample but lets
		// the next probe go out.
		if (rttNs < 0L || rttNs > TIMEOUT_NS) return;
		int sampleMs = (int) Math.min(Integer.MAX_VALUE, Math.max(0L, rttNs / 1_000_000L));
		int prev = smoothedMs;
		// The first sample is taken as is; after that each new sample weighs one quarter, e.g.
		// prev 100 and sample 60 give (300 + 60) / 4 = 90.
		smoothedMs = prev < 0 ? sampleMs : (prev * 3 + sampleMs) / 4;
		if (smoothedMs != prev) notifyListeners();
	}

	/** Сглаженный пинг; до первого замера берём пинг из списка игроков, иначе 0. */
	public static int getPingMs() {
		if (smoothedMs >= 0) return smoothedMs;
		return Math.max(0, vanillaLatencyMs());
	}

	/** {@code true}, если есть хотя бы один замер. */
	public static boolean hasSample() {
		return smoothedMs >= 0;
	}

	private static void sendProbe() {
		long now = System.nanoTime();
		pendingNanos = now;
		lastSendNanos = now;
		awaitingEcho = true;
		NetworkHandler.sendToServer(new PacketPingEchoC2S(now));
	}

	private static void reset() {
		// Listeners run only if there was state to clear, so repeated ticks while disconnected
		// stay silent.
		boolean had = smoothedMs >= 0 || awaitingEcho;
		smoothedMs = -1;
		awaitingEcho = false;
		pendingNanos = 0L;
		lastSendNanos = 0L;
		if (had) notifyListeners();
	}

	private static int vanillaLatencyMs() {
		class_310 mc = class_310.method_1551();
		if (mc.field_1724 == null || mc.method_1562() == null) return 0;
		class_640 info = mc.method_1562().method_2871(mc.field_1724.method_5667());
		return info != null ? Math.max(0, info.method_2959()) : 0;
	}

	private static void notifyListeners() {
		for (Runnable r : listeners) {
			// A throwing listener is ignored so the remaining ones still run.
			try {
				r.run();
			} catch (Throwable ignored) {
			}
		}
	}
}
