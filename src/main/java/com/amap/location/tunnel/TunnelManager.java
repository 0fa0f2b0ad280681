/*
 * Wraps one shared UpTunnel2 engine behind static methods. start creates the engine once under the
 * write lock. Each send, pause, resume and stop call takes the read lock and forwards to the
 * engine only if it exists, so calls made before start are dropped without notice. Payloads that
 * are null, empty, or 400000 bytes or larger are discarded before any lock is taken. pause and
 * resume flip isPaused, so a repeated call does nothing.
 */
package com.amap.location.tunnel;

import com.amap.location.tunnel2.UpTunnel2;
import com.amap.location.tunnel.model.TunnelItem;
import com.amap.location.tunnel.model.TunnelItemParser;
import com.amap.location.support.log.ALLog;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

public class TunnelManager {
    public static boolean paused;

    public static boolean tunnelEnabled = true;

    /**
     * Stays null until start runs, and no method here sets it back to null.
     */
    private static UpTunnel2 engine;

    /**
     * Read and written outside the lock; it only stops pause and resume from acting twice in a
     * row.
     */
    private static boolean isPaused = false;
    private static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public static void pause() {
        if (isPaused) {
            return;
        }
        try {
            lock.readLock().lock();
            if (engine != null) {
                engine.stop();
            }
        } finally {
            lock.readLock().unlock();
        }
        isPaused = true;
        ALLog.i("UpTunnel", "upTunnel false");
    }

    public static void stopTask(int cmd) {
        try {
            lock.readLock().lock();
            if (engine != null) {
                engine.sendInt(cmd);
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    public static void sendString(int cmd, String value) {
        if (value == null || value.length() == 0) {
            return;
        }
        // Two bytes per char, capped at the same limit as byte payloads
        if (value.length() * 2 >= 400000) {
            // For example, 200000 chars count as 400000 bytes and are dropped, while 199999 chars
            // count as 399998 and are sent.
            return;
        }

        try {
            lock.readLock().lock();
            if (engine != null) {
                engine.sendString(cmd, value);
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    public static void sendBytes(int cmd, byte[] value) {
        if (value == null || value.length == 0) {
            return;
        }
        // Same limit as sendString: payloads of 400000 bytes or more never reach the engine.
        if (value.length >= 400000) {
            return;
        }

        try {
            lock.readLock().lock();
            if (engine != null) {
                engine.sendBytes(cmd, value);
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Only the first call builds the engine; later calls, and any config passed to them, have no
     * effect.
     */
    public static void start(TunnelConfig config) {
        try {
            lock.writeLock().lock();
            if (engine == null) {
                engine = new UpTunnel2(config);
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    public static void sendConfig(JSONObject json) {
        if (json == null || json.length() == 0) {
            return;
        }
        try {
            lock.readLock().lock();
            if (engine != null) {
                // Parsing runs while the read lock is held; an exception is caught and logged, and
                // a null item is skipped.
                TunnelItem cmd = TunnelItemParser.parse(json);
                if (cmd != null) {
                    engine.sendCommand(cmd);
                }
            }
        } catch (Exception e) {
            ALLog.e("UpTunnel", e);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Takes the write lock rather than the read lock, so it waits for sends already in progress to
     * finish; returns -1 when there is no engine.
     */
    public static long queryValue(int type) {
        try {
            lock.writeLock().lock();
            if (engine != null) {
                return engine.getStat(type);
            }
        } finally {
            lock.writeLock().unlock();
        }
        return -1L;
    }

    public static void resume() {
        if (!isPaused) {
            return;
        }
        try {
            lock.readLock().lock();
            if (engine != null) {
                engine.start();
            }
        } finally {
            lock.readLock().unlock();
        }
        isPaused = false;
        ALLog.i("UpTunnel", "upTunnel resume");
    }

    /**
     * Uses the same empty and size checks as sendBytes but forwards through the engine's sendData.
     */
    public static void sendRaw(int type, byte[] value) {
        if (value == null || value.length == 0) {
            return;
        }
        if (value.length >= 400000) {
            return;
        }

        try {
            lock.readLock().lock();
            if (engine != null) {
                engine.sendData(type, value);
            }
        } finally {
            lock.readLock().unlock();
        }
    }
}
