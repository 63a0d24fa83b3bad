/*
 * Keeps one shared JDBC connection to a SQLite file in the game directory, plus one daemon worker
 * thread for tasks handed to submitTask. init opens the connection and creates pending_items, and
 * only starts the worker if that worked; shutdown lets queued tasks finish for up to ten seconds
 * and then closes the connection. update, query and takePendingItems are synchronized on the
 * class, so statements from the server thread and from the worker never interleave on the
 * connection. While the connection is closed or was never opened, every statement method throws
 * IllegalStateException through connection().
 */
package ru.daltafen.chibiiscute.storage;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import net.fabricmc.loader.api.FabricLoader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Данные игроков: один файл SQLite в папке игры и один фоновый поток для долгих задач.
 *
 * <p>Хранилища работают через {@link #update} и {@link #query} (параметры {@code ?}; UUID и enum пишутся
 * строкой) и создают свои таблицы в своём {@code init()}:
 * {@code PlayerDataDatabase.update("CREATE TABLE IF NOT EXISTS ...")}. Все обращения к базе идут по очереди.
 */
public final class PlayerDataDatabase {

    private static final Logger LOGGER = LogManager.getLogger();

    /** Чтение одной строки результата запроса. */
    @FunctionalInterface
    public interface RowReader<T> {
        /**
         * query calls this once per row, with the cursor already on that row; query calls next()
         * itself, so a reader that moves the cursor makes rows get skipped.
         */
        T read(ResultSet rs) throws SQLException;
    }

    /**
     * Volatile so isReady and connection() can read it without the class lock; it is only written
     * inside the synchronized init and close.
     */
    private static volatile Connection connection;
    /**
     * Null until init succeeds and again after shutdown; it is read and written only under the
     * class lock.
     */
    private static ExecutorService executor;

    private PlayerDataDatabase() {
    }

    /** Открывает базу (при старте сервера). */
    public static synchronized void init() {
        // A second init while the database is open does nothing, so the running executor is kept.
        if (connection != null) {
            return;
        }
        Path file = FabricLoader.getInstance().getGameDir().resolve("chibiiscute.db").toAbsolutePath();
        try {
            connection = DriverManager.getConnection("jdbc:sqlite:" + file);
            // Going through update works here because init already holds the class lock and Java
            // monitors are reentrant.
            update("CREATE TABLE IF NOT EXISTS pending_items (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " player TEXT NOT NULL, snbt TEXT NOT NULL, source TEXT NOT NULL)");
        } catch (SQLException | RuntimeException e) {
            // Any failure, including a failed CREATE, closes the connection again, so isReady
            // stays false and no executor starts; submitTask then drops tasks with a warning.
            LOGGER.error("Не удалось открыть SQLite {}: {}", file, e.toString());
            close();
            return;
        }
        // Daemon, so a worker that is still busy does not keep the JVM alive.
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "chibiiscute-db");
            t.setDaemon(true);
            return t;
        });
    }

    /** Дожидается фоновых задач и закрывает базу (после остановки сервера). */
    public static void shutdown() {
        // The executor is taken and cleared under the lock, but the wait below happens outside it;
        // tasks on the worker call the synchronized statement methods and would otherwise stall
        // until the timeout.
        ExecutorService ex;
        synchronized (PlayerDataDatabase.class) {
            ex = executor;
            executor = null;
        }
        if (ex != null) {
            ex.shutdown();
            try {
                // The result is ignored; once close has run, any task still going gets
                // IllegalStateException, which the wrapper in submitTask logs.
                ex.awaitTermination(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag, and the connection is still closed below.
                Thread.currentThread().interrupt();
            }
        }
        close();
    }

    /**
     * Also called by init on failure; the field is cleared even when close throws, so isReady
     * turns false either way.
     */
    private static synchronized void close() {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (SQLException e) {
            LOGGER.warn("Ошибка закрытия SQLite: {}", e.getMessage());
        }
        connection = null;
    }

    public static boolean isReady() {
        return connection != null;
    }

    /** Выполняет задачу в фоновом потоке базы. */
    public static synchronized void submitTask(@Nonnull Runnable task) {
        // Tasks sent before init or after shutdown are dropped, not run on the caller's thread.
        if (executor == null) {
            LOGGER.warn("SQLite не открыта: задача пропущена");
            return;
        }
        // With a single thread, tasks run one at a time in submission order; runtime failures are
        // logged here through this class's logger.
        executor.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                LOGGER.error("Ошибка фоновой задачи SQLite", e);
            }
        });
    }

    public static void addPendingItem(@Nonnull UUID player, @Nonnull String snbt, @Nonnull String source) {
        update("INSERT INTO pending_items (player, snbt, source) VALUES (?, ?, ?)", player, snbt, source);
    }

    /** Забирает (читает и удаляет в одной транзакции) отложенные стеки игрока в SNBT. */
    @Nonnull
    public static synchronized List<String> takePendingItems(@Nonnull UUID player) {
        // If the database is closed this throws before the try block, so the finally block never
        // touches autocommit.
        Connection c = connection();
        try {
            // With autocommit off, the SELECT and the DELETE share one transaction, and the lock
            // this method holds keeps any other statement off the connection until commit.
            c.setAutoCommit(false);
            // Ordered by id, so stacks come back in the order addPendingItem stored them.
            List<String> items = query("SELECT snbt FROM pending_items WHERE player = ? ORDER BY id",
                    rs -> rs.getString(1), player);
            // Removes exactly the rows just read, because no other statement can run in between.
            update("DELETE FROM pending_items WHERE player = ?", player);
            c.commit();
            return items;
        } catch (SQLException | RuntimeException e) {
            try {
                // Any failure, including the IllegalStateException from update or query, undoes
                // both steps, so the items stay queued; the error is then rethrown wrapped.
                c.rollback();
            } catch (SQLException ignored) {
                // соединение уже сломано
            }
            throw new IllegalStateException("SQLite: " + e.getMessage(), e);
        } finally {
            try {
                // Autocommit is turned back on at every exit, so later single statements commit on
                // their own again.
                c.setAutoCommit(true);
            } catch (SQLException ignored) {
                // соединение уже сломано
            }
        }
    }

    /** INSERT/UPDATE/DELETE/CREATE; возвращает число изменённых строк. */
    public static synchronized int update(@Nonnull String sql, Object... args) {
        // Each call prepares and closes its own statement; a SQLException comes back wrapped, so
        // callers need not handle checked exceptions.
        try (PreparedStatement ps = prepare(sql, args)) {
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException("SQLite: " + e.getMessage(), e);
        }
    }

    /** SELECT: по строке результата на элемент списка. */
    @Nonnull
    public static synchronized <T> List<T> query(@Nonnull String sql, @Nonnull RowReader<T> reader, Object... args) {
        // Gives an empty list when nothing matches; a SQLException thrown by the reader is wrapped
        // the same way as a query error.
        try (PreparedStatement ps = prepare(sql, args); ResultSet rs = ps.executeQuery()) {
            List<T> rows = new ArrayList<>();
            while (rs.next()) {
                rows.add(reader.read(rs));
            }
            return rows;
        } catch (SQLException e) {
            throw new IllegalStateException("SQLite: " + e.getMessage(), e);
        }
    }

    /**
     * JDBC parameters start at 1; for update(sql, uuid, 5) the text of uuid.toString() binds to
     * the first ? and the Integer 5 to the second, while other values, null included, go to
     * setObject as they are.
     */
    private static PreparedStatement prepare(String sql, Object[] args) throws SQLException {
        PreparedStatement ps = connection().prepareStatement(sql);
        for (int i = 0; i < args.length; i++) {
            Object a = args[i];
            ps.setObject(i + 1, a instanceof UUID || a instanceof Enum ? a.toString() : a);
        }
        return ps;
    }

    /**
     * Reads the volatile field once, so the null check and the returned value see the same
     * connection even if close runs at the same time.
     */
    private static Connection connection() {
        Connection c = connection;
        if (c == null) {
            throw new IllegalStateException("SQLite не открыта");
        }
        return c;
    }
}
