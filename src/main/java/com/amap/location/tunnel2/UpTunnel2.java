/*
 * Feeds a TunnelDispatcher from any thread by turning each public call into a numbered message for
 * one work thread. Calls made before that thread's looper is ready are stored in pending. The
 * prepared callback builds stats, handler and dispatcher under the same lock, registers the phone
 * listener and then replays pending in order. MessageHandler runs every message on the work
 * thread, so dispatcher and channels are only used from there. The stopped flag blocks the send
 * methods but not stop and start.
 */
package com.amap.location.tunnel2;

import com.amap.location.tunnel.TunnelConfig;
import com.amap.location.tunnel.model.TunnelItem;
import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapHandlerThread;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;
import com.amap.location.support.handler.OnLooperPrepared;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.status.PhoneStatListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class UpTunnel2 {

    private AmapHandlerThread workThread;
    private AmapHandler handler;
    private ArrayList<PendingMessage> pending = new ArrayList<>();
    private TunnelDispatcher dispatcher;
    private TunnelStats stats;
    private AmapLooper looper;
    /**
     * Guards handler creation and the pending list together.
     */
    private final Object lock = new byte[0];
    private boolean stopped = false;

    private PhoneStatListener phoneListener = new PhoneStatListener() {
        public long getAction() {
            return 4L;
        }

        public void onChange(long action, JSONObject result) {
            // Only the action this listener reports from getAction leads to a stat update.
            if (action != getAction()) {
                return;
            }
            // The handler is already set here, because the listener is registered only after the
            // handler is created.
            handler.sendMessage(11);
        }
    };

    private void addPhoneListener() {
        AmapContext.getSignalManager().getPhoneStat().addStatusListener(phoneListener, looper);
    }

    // messages: 10 = data, 11 = update, 12 = command, 13 = quit, 14 = stop, 15 = start
    public class MessageHandler implements OnHandleMessage {

        /**
         * Set by message 13. From then on, every message is ignored.
         */
        private boolean closing;

        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            if (closing) {
                return;
            }
            if (what == 10) {
                // arg1 carries the format and arg2 the target id, as packed by the send methods.
                dispatcher.dispatch(what, arg1, arg2, obj);
            } else if (what == 11) {
                dispatcher.update();
            } else if (what == 12) {
                TunnelItem item = (TunnelItem) obj;
                dispatcher.handleCommand(item);
            } else if (what == 13) {
                closing = true;
                // The queue is cleared before the quit runnable is posted, so only that runnable
                // stays queued.
                handler.removeCallbacksAndMessages(null);
                dispatcher.pause();
                AmapContext.getSignalManager().getPhoneStat().removeStatusListener(phoneListener);
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            handler.getLooper().quit();
                        } catch (Throwable e) {
                            ALLog.d(e);
                        }
                    }
                });
            } else if (what == 14) {
                // Message 14 (from stop) removes the listener and calls dispatcher.close. Message
                // 15 (from start) re-adds the listener and calls dispatcher.open.
                AmapContext.getSignalManager().getPhoneStat().removeStatusListener(phoneListener);
                dispatcher.close();
            } else if (what == 15) {
                AmapContext.getSignalManager().getPhoneStat().addStatusListener(phoneListener, looper);
                dispatcher.open();
            }
        }
    }

    // queues messages until the work thread's handler exists
    private void post2(int what, int arg1, int arg2, Object obj) {
        // Unlocked fast path. Once handler is set it never goes back to null.
        if (handler != null) {
            handler.sendMessage(what, arg1, arg2, obj);
        } else {
            synchronized (lock) {
                // Checked again under the lock because the prepared callback sets handler and
                // replays pending while holding it. Without this check, a message could be added
                // after the replay and never be sent.
                if (handler != null) {
                    handler.sendMessage(what, arg1, arg2, obj);
                } else {
                    PendingMessage message = new PendingMessage(what, arg1, arg2, obj);
                    pending.add(message);
                }
            }
        }
    }

    public void stop() {
        // The flag is set on the caller's thread, so sends are refused at once, before message 14
        // reaches the work thread.
        stopped = true;
        post2(14, 0, 0, null);
    }

    public void start() {
        stopped = false;
        post2(15, 0, 0, null);
    }

    public void sendInt(int i) {
        if (stopped) {
            return;
        }
        // For example, sendInt(7) posts (10, 1, 7, null), which reaches dispatch with format 1 and
        // id 7.
        post2(10, 1, i, null);
    }

    public void sendString(int i, String s) {
        if (stopped) {
            return;
        }
        post2(10, 4, i, s);
    }

    public void sendData(int i, byte[] bytes) {
        if (stopped) {
            return;
        }
        post2(10, 5, i, bytes);
    }

    public void sendBytes(int i, byte[] bytes) {
        if (stopped) {
            return;
        }
        post2(10, 2, i, bytes);
    }

    public void sendCommand(TunnelItem item) {
        if (stopped) {
            return;
        }
        if (item == null) {
            return;
        }
        // The -1 arguments are not read by the command branch of MessageHandler.
        post2(12, -1, -1, item);
    }

    public long getStat(int kind) {
        // Returns -1 until the looper callback has created stats, and always returns -1 when the
        // constructor got a null config.
        if (stats != null) {
            return stats.getStatValue(kind);
        } else {
            return -1;
        }
    }

    public UpTunnel2(final TunnelConfig config) {
        // With a null config no thread starts and handler stays null. Every later post goes into
        // pending and is never replayed.
        if (config == null) {
            return;
        }

        workThread = AmapContext.getHandlerThreadManager().createHandlerThread("UpTunnelWorkThread", 0, new OnLooperPrepared() {
            public void onAmapLooperPrepared(AmapLooper preparedLooper) {
                synchronized (lock) {
                    stats = new TunnelStats();
                    looper = preparedLooper;
                    handler = AmapContext.getHandlerThreadManager().createHandler(looper, new MessageHandler());
                    dispatcher = new TunnelDispatcher();
                    dispatcher.setup(stats, config, looper);
                    addPhoneListener();
                    // Messages are replayed in the order they were added, ahead of anything sent
                    // after the lock is released.
                    for (PendingMessage message : pending) {
                        handler.sendMessage(message.what, message.arg1, message.arg2, message.obj);
                    }
                    pending.clear();
                }
            }
        });

        workThread.start();
    }

    /**
     * Holds the four handler.sendMessage arguments for a call made before the handler existed.
     */
    public static class PendingMessage {
        public int what;
        public int arg1;
        public int arg2;
        public Object obj;

        public PendingMessage(int what, int arg1, int arg2, Object obj) {
            this.what = what;
            this.arg1 = arg1;
            this.arg2 = arg2;
            this.obj = obj;
        }
    }

}
