/*
 * Collects items on one looper thread, adds up their sizes, and passes them to a Business callback
 * in batches. A batch is handed over when the running size reaches the threshold, or when a delay
 * that started with the first pending item runs out. start creates the handler on the given looper
 * and runs onStart there. submit either enqueues directly when already on that looper or posts a
 * message, so items, pendingSize and flushScheduled are changed only on the looper thread. The
 * read-write lock guards state and the handler reference. stop drops queued messages, does a final
 * flush on the looper, and nulls the handler so later submits are ignored.
 */
package com.amap.location.batch;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;
import com.amap.location.support.uptunnel.UpTunnel;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 数据在队列中缓冲，然后批量处理
 */
public class BatchBuffer<Item extends BatchBuffer.BatchItem> {

    /**
     * Message codes handled by dispatch on the looper; MSG_BATCH_FLUSH is the delayed timer and
     * MSG_BATCH_FLUSH_NOW is the final flush posted by stop.
     */
    private static final int MSG_BATCH_ADD_ITEM = 1;
    private static final int MSG_BATCH_FLUSH = 2;
    private static final int MSG_BATCH_FLUSH_NOW = 3;
    private static final int MSG_BATCH_START = 4;

    /**
     * State only moves READY to RUNNING to STOPPED, so a buffer can be started once; start after
     * stop does nothing.
     */
    private static final int STATE_READY = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_STOPPED = 2;

    /**
     * Write lock in start and stop, read lock wherever handler is used, so stop cannot null
     * handler between the null check and the call.
     */
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    //状态：0 未启动，1 运行中，2 已停止
    private int state = STATE_READY;

    /**
     * True while a delayed MSG_BATCH_FLUSH is pending, so items below the threshold neither stack
     * nor restart the timer; the delay counts from the first item of the batch.
     */
    private boolean flushScheduled;

    /**
     * Sum of getSize over the buffered items; every flush resets it to 0.
     */
    private long pendingSize;

    /**
     * 一次批量处理项
     */
    private ArrayList<Item> items = new ArrayList<>();

    /**
     * 业务接口
     */
    private Business<Item> business;

    /**
     * Null before start and after stop; other methods treat a non-null handler as "running".
     */
    private AmapHandler handler;


    /**
     * 每批次数据的接口
     */
    public interface BatchItem {
        /**
         * 获取每批次数据的大小
         */
        long getSize();
    }

    /**
     * 业务的接口
     *
     * @param <Item>
     */
    public interface Business<Item extends BatchItem> {
        /**
         * 业务初始化接口
         */
        void onStart();

        /**
         * 批量数据接口，用户在内部进行数据处理
         *
         * @param items 本批次的数据
         */
        void onBatch(ArrayList<Item> items);

        /**
         * 判断当前累计的数据是否交给业务处理
         *
         * @param size 累计的数据大小
         * @return true 则处理
         */
        boolean shouldFlush(long size);

        /**
         * 触发批量数据处理的累计size阈值
         *
         * @return 阈值
         */
        long getThreshold();

        /**
         * 触发批量数据处理的延迟时间
         *
         * @return 延迟时间
         */
        long getDelay();
    }

    /**
     * handleMessage功能实现，设置批量处理的间隔时间,处理用户添加的数据等等
     *
     * @param what 消息类型
     * @param arg1 参数1
     * @param arg2 参数2
     * @param obj  消息对象
     * @return 总是 true
     */
    private boolean dispatch(int what, int arg1, int arg2, Object obj) {

        switch (what) {
            case MSG_BATCH_START: {
                business.onStart();
                break;
            }
            case MSG_BATCH_ADD_ITEM: {
                // Only submit posts this message, and always with an Item, so the unchecked cast
                // holds.
                enqueue((Item) obj);
                break;
            }
            case MSG_BATCH_FLUSH: {
                flush();
                break;
            }
            case MSG_BATCH_FLUSH_NOW: {
                flushNow();
                break;
            }
        }

        return true;
    }

    /**
     * 停止时直接走flush逻辑
     */
    private void flushNow() {

        // Same work as flush; reached from stop after all pending messages, including the timer,
        // were removed.
        flush();

    }

    /**
     * 把用户产生的数据加入当前批次
     *
     * @param item 数据项
     */
    private void enqueue(Item item) {

        // 缓存数据
        items.add(item);

        // 累计大小
        pendingSize += item.getSize();

        // Example: threshold 1000, items of 400 each; the first two only schedule the timer, the
        // third makes 1200 >= 1000 and flushes at once. With threshold 0 every item flushes
        // immediately.
        if (pendingSize >= business.getThreshold()) {

            //统计上传的次数
            UpTunnel.addCount(100802);

            //1. 取消延迟处理
            try {

                lock.readLock().lock(); // 验证状态

                if (handler != null) {
                    // Cancels the pending timer so it does not later fire on the next, partly
                    // filled batch.
                    handler.removeMessages(MSG_BATCH_FLUSH);
                }
            } finally {
                lock.readLock().unlock(); // 释放锁
            }

            //2. 立即处理
            flush();


        } else {
            // 延迟处理
            scheduleFlush();
        }
    }

    /**
     * 调用业务接口，进行批量处理
     */
    private void flush() {
        // Cleared first so the next item after this flush starts a new timer.
        flushScheduled = false;

        // When shouldFlush returns false the items are still cleared below, so that batch is
        // dropped rather than carried over.
        if (business.shouldFlush(pendingSize)) {

            //业务处理
            business.onBatch(items);
        }
        // onBatch gets the live list, which is cleared right after it returns, so the business
        // must copy any items it keeps.
        items.clear();
        pendingSize = 0;
    }

    /**
     * 计算批量前的延迟时间
     */
    private void scheduleFlush() {

        if (!flushScheduled) {

            try {

                lock.readLock().lock();  // 验证状态

                if (handler != null) {
                    //处理的时间间隔
                    handler.sendEmptyMessageDelayed(MSG_BATCH_FLUSH, business.getDelay());
                }
            } finally {
                lock.readLock().unlock(); // 释放锁
            }

            // Set even when handler is null, so a stopped buffer stops trying to schedule.
            flushScheduled = true;
        }
    }

    /**
     * 停止状态，处理完当前数据之后，后面的数据都不再处理
     */
    public void stop() {

        lock.writeLock().lock();

        try {

            if (state == STATE_RUNNING) {

                state = STATE_STOPPED;

                // Also drops queued ADD_ITEM messages, so items posted but not yet enqueued are
                // lost.
                handler.removeCallbacksAndMessages(null);

                // On the looper thread the final flush runs now; otherwise it is posted after the
                // clear above, so it is not removed.
                if (AmapContext.getHandlerThreadManager().getMyLooperObject() == handler.getLooper().getAndroidLooperObject()) {
                    flushNow();
                } else {
                    handler.sendMessage(MSG_BATCH_FLUSH_NOW);
                }

                handler = null;
            }
        } finally {
            lock.writeLock().unlock(); // 释放锁
        }
    }

    /**
     * 提交一条数据
     *
     * @param item 数据项
     */
    public void submit(Item item) {
        try {

            lock.readLock().lock(); // 验证状态

            //判断状态，是否处理
            if (handler != null) {

                //数据验证同一线程处理
                if (AmapContext.getHandlerThreadManager().getMyLooperObject() == handler.getLooper().getAndroidLooperObject()) {
                    // Same thread as the looper, so enqueue can touch the buffer directly without
                    // a message.
                    enqueue(item);
                } else {
                    handler.sendMessage(MSG_BATCH_ADD_ITEM, item);

                }
            }
        } finally {
            lock.readLock().unlock(); // 释放锁
        }
    }

    /**
     * 开始业务启动
     *
     * @param business 参数
     * @param looper   参数
     */
    public void start(Business<Item> business, AmapLooper looper) {

        if (business == null || looper == null) {
            throw new RuntimeException("business 和 looper 都不能为 null");
        }

        try {

            lock.writeLock().lock(); // 验证状态

            if (state == STATE_READY) {

                this.business = business;

                // Handler callbacks go to dispatch; exceptions from dispatch or the business are
                // caught and dropped, so they never leave handleMessage.
                handler = AmapContext.getHandlerThreadManager().createHandler(looper, new OnHandleMessage() {

                    //消息转发
                    @Override
                    public void handleMessage(int what, int arg1, int arg2, Object obj) {

                        try {
                            dispatchOf(BatchBuffer.this, what, arg1, arg2, obj);
                        } catch (Exception e) {

                        }
                    }

                });

                // onStart must run on the looper thread like every other business callback, so it
                // is posted when start is called from another thread.
                if (AmapContext.getHandlerThreadManager().getMyLooperObject() == looper.getAndroidLooperObject()) {

                    this.business.onStart();
                } else {
                    handler.sendMessage(MSG_BATCH_START);
                }

                state = STATE_RUNNING;
            }
        } finally {
            lock.writeLock().unlock();
        }
    }


    /**
     * 转发消息到 dispatch
     */
    public static boolean dispatchOf(BatchBuffer batchBuffer, int what, int arg1, int arg2, Object obj) {
        // Static bridge used by the anonymous handler callback to reach the private dispatch.
        return batchBuffer.dispatch(what, arg1, arg2, obj);
    }
}
