/*
 * Runs a one-at-a-time upload loop for an UploadSource on a looper thread. tryCollect walks a
 * chain of gates (pause, suspension, screen, network, quota, data, interval), polls a batch, and
 * runs it as an UploadTask on a thread pool with a timeout message. The task reports its
 * UploadResult through postResult as a handler message. The matching dispatch case finishes the
 * task, updates taskCount, and either collects again or reschedules through scheduleCheck. start
 * and stop take the write lock around state and handler, while the other paths take the read lock
 * while they use handler. After stop nulls the handler, results still arriving from the pool are
 * dropped.
 */
package com.amap.location.upload;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 采集控制器
 */
public class UploadController {

    private static final String TAG = "UploadController";

    /**
     * Write lock in start and stop, read lock while handler is used, so handler cannot become null
     * mid-call.
     */
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * MSG_COLLECT carries arg1 = 1 when sent by scheduleCollect, which resets taskCount;
     * MSG_POST_UPLOAD_RESULT carries the code in arg1 and the retry delay in arg2.
     */
    private static final int MSG_COLLECT = 101;
    private static final int MSG_TASK_UPLOAD_TIMEOUT = 102;
    private static final int MSG_TASK_UPLOAD_SUCCESS = 103;
    private static final int MSG_TASK_UPLOAD_FAIL = 104;
    private static final int MSG_START_ACTIVITY = 105;
    private static final int MSG_RELEASE_TASK = 106;
    private static final int MSG_POST_UPLOAD_RESULT = 107;

    private static final int STATE_READY = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_STOPPED = 2;

    //服务的状态：0 未启动，1 运行中，2 已停止
    private int state = STATE_READY;

    //传输资源
    private UploadSource source;

    //处理消息
    private AmapHandler handler;

    //暂停标志位
    private boolean paused;

    //次数
    private int taskCount;
    //待处理任务
    private UploadTask task;
    //最后一次采集时间
    private long lastCollectTime;

    /**
     * Each flag makes its counter report go out at most once per controller.
     */
    private boolean quotaLogged;
    private boolean limitLogged;

    /**
     * Runs on a pool thread and holds only weak references, so a pending task keeps neither the
     * controller nor the source alive; the cancel flag is checked before and after the upload.
     */
    public static class UploadTask implements Runnable {

        WeakReference<UploadController> controller;
        WeakReference<UploadSource> sourceRef;
        /**
         * Coarse network type seen when the data was polled; the upload is skipped if the current
         * type is numerically lower.
         */
        final int networkType;
        Object data;
        /**
         * Volatile because cancel runs on the looper thread while run reads the flag on a pool
         * thread.
         */
        volatile boolean cancelled;

        public UploadTask(UploadController controller, UploadSource source, Object data,
                          int type) {
            this.controller = new WeakReference<>(controller);
            this.sourceRef = new WeakReference<>(source);
            this.data = data;
            this.networkType = type;
        }

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            //Task在线程池中，需要判断是否取消
            if (cancelled) {
                return;
            }

            UploadController controllerStrong = controller.get();
            UploadSource sourceStrong = sourceRef.get();

            // Either object was collected; nothing is reported, so the controller's timeout is
            // what ends the task.
            if (controllerStrong == null || sourceStrong == null) {
                return;
            }

            int networkType = AmapContext.getSignalManager().getTelephony().getNetworkCoarseType();

            //网络类型低于任务要求的类型，不进行上传
            if (networkType < this.networkType) {
                // Reports DEFAULT, which postResult maps by its code like any other result.
                postResultOf(controllerStrong, this, UploadResult.DEFAULT);
                return;
            }

            //成功走成功逻辑，失败走失败逻辑
            UploadResult result = UploadResult.DEFAULT;
            try {
                // Any throwable is logged and DEFAULT is reported instead.
                result = sourceStrong.upload(data);
            } catch (Throwable e) {
                ALLog.e(TAG, e);
            }

            // Cancelled by timeout or stop during the upload; the controller has already moved on,
            // so the result is discarded.
            if (cancelled) {
                return;
            }

            postResultOf(controllerStrong, this, result);
        }
    }

    /**
     * Static bridge the task uses to reach the private postResult.
     */
    public static void postResultOf(UploadController uploadController, UploadTask uploadTask, UploadResult result) {
        uploadController.postResult(uploadTask, result);
    }

    /**
     * 请求任务的回调处理
     *
     * @param task   任务
     * @param result 结果
     */
    private void postResult(UploadTask task, UploadResult result) {

        try {
            //1. 验证状态
            lock.readLock().lock();

            // A null result, or a code other than 1, 0 or -1, sends no message; the task then ends
            // only through its timeout.
            if (handler == null || result == null) {
                return;
            }

            int code = result.code;

            if (code == 1) {
                handler.sendMessage(UploadController.MSG_TASK_UPLOAD_SUCCESS, task);
            } else if (code == 0) {
                handler.sendMessage(UploadController.MSG_TASK_UPLOAD_FAIL, task);
            } else if (code == -1) {
                //限流延迟时间，最多一小时
                long count = result.retryDelay;

                // Clamped to 3600000 ms (one hour) so the int cast for arg2 cannot overflow; e.g.
                // retryDelay 5000000 becomes 3600000.
                if (count > 3600000L) {
                    count = 3600000L;
                }

                handler.sendMessage(UploadController.MSG_POST_UPLOAD_RESULT, code, (int) count, task);
            }
        } finally {
            // 3. 释放锁
            lock.readLock().unlock();
        }
    }

    /**
     * 处理内部消息机制
     *
     * @param what 消息类型
     * @param arg1 参数1
     * @param arg2 参数2
     * @param obj  消息对象
     * @return 总是 true
     */
    private boolean dispatch(int what, int arg1, int arg2, Object obj) {

        switch (what) {
            case MSG_COLLECT: {
                // An explicit scheduleCollect resets the count that scheduleCheck compares with
                // getMaxTasks.
                if (arg1 == 1) {
                    taskCount = 0;
                }
                // 尝试可以采集的数据
                tryCollect();
                break;
            }
            case MSG_TASK_UPLOAD_TIMEOUT: {

                // task is non-null here: the timeout is posted only right after a task is created
                // and is removed whenever task is cleared.
                source.finishTask(task.networkType, task.data);
                //取消任务
                task.cancel();
                task = null;
                // A timeout counts toward getMaxTasks just like a failure.
                taskCount++;

                //超时统计失败的次数
                source.notifyResult(-1);

                // 调度下一个检查，如果有数据可采集则采集，没数据则一直等待
                scheduleCheck();
                break;
            }
            case MSG_POST_UPLOAD_RESULT: {

                ALLog.i(TAG, "collection upload limit：" + arg1 + "," + arg2);

                //限流，只关心当前 task 的结果
                if (task == obj) {

                    // Rate limited: the task ends without counting toward getMaxTasks and without
                    // discarding its data.
                    source.finishTask(task.networkType, task.data);

                    //任务结束
                    task = null;
                    try {
                        lock.readLock().lock(); // 验证状态
                        if (handler != null) {

                            // 移除超时任务消息
                            handler.removeMessages(MSG_TASK_UPLOAD_TIMEOUT);
                        }
                    } finally {
                        lock.readLock().unlock(); // 释放锁
                    }

                    // 处理多久
                    int delay = arg2 + 1000;

                    // Always true here, since postResult sends this message only for code -1.
                    if (arg1 == -1) {
                        scheduleCollect(delay);
                    }
                }
                break;
            }
            case MSG_START_ACTIVITY: {
                source.onStart();
                break;
            }
            case MSG_TASK_UPLOAD_SUCCESS: {

                ALLog.i(TAG, "collection upload success");

                UploadTask uploadTask = (UploadTask) obj;
                // 只关心当前 task 的结果
                if (obj != task) {
                    // Late result of a task already ended by timeout, or a stale one; it is
                    // ignored.
                    return true;
                }

                //任务结束
                task = null;
                // 移除超时任务消息
                try {
                    lock.readLock().lock(); // 验证状态
                    if (handler != null) {
                        handler.removeMessages(MSG_TASK_UPLOAD_TIMEOUT);
                    }
                } finally {
                    // 3. 释放锁
                    lock.readLock().unlock();
                }
                // finishTask runs before discardData, so the source releases the task before the
                // uploaded data is dropped.
                source.finishTask(uploadTask.networkType, uploadTask.data);

                // 清理成功的 data
                source.discardData(uploadTask.data);

                // 通知数据发送成功
                source.notifyResult(1);

                // 继续尝试采集
                tryCollect();
                // After a success the next batch is tried at once; the interval only holds back
                // partial batches.
                break;
            }
            case MSG_TASK_UPLOAD_FAIL: {

                ALLog.i(TAG, "collection upload fail");

                // 只关心当前 task 的结果
                if (obj != task) {
                    return true;
                }

                // Failed data is finished but not discarded, so it stays available for a later
                // upload.
                source.finishTask(task.networkType, task.data);

                //任务结束
                task = null;
                // 移除超时任务消息
                try {
                    lock.readLock().lock(); // 验证状态
                    if (handler != null) {
                        handler.removeMessages(MSG_TASK_UPLOAD_TIMEOUT);
                    }
                } finally {
                    // 3. 释放锁
                    lock.readLock().unlock();
                }

                //失败就失败，记录次数
                taskCount++;
                // 通知数据发送失败
                source.notifyResult(0);

                // 调度下一个检查，如果有数据可采集则采集，没数据则一直等待
                scheduleCheck();
                break;
            }
            case MSG_RELEASE_TASK: {
                // Runs on the looper thread so task and source are cleared on the thread that uses
                // them.
                releaseTask();
                break;
            }
        }

        return true;
    }

    /**
     * 释放任务
     */
    private void releaseTask() {
        if (task != null) {
            task.cancel();
        }
        source = null;
        task = null;
    }

    /**
     * 尝试采集数据
     */
    private void tryCollect() {

        // Only one upload is in flight; the next starts when the current one succeeds, fails or
        // times out.
        if (task != null) {
            // 一个任务已经在运行
            return;
        }

        // Returns without rescheduling; resume restarts the loop through scheduleCollect.
        if (paused) {
            //数据不在进行采集
            return;
        }

        // Every "not now" gate calls scheduleCheck, which retries after getInterval plus
        // getExtraDelay.
        if (source.isSuspended()) {
            //服务等待
            scheduleCheck();
            return;
        }

        //是否要求亮屏才上传
        if (source.requiresScreenOn()) {

            if (!AmapContext.getSignalManager().getPhoneStat().isScreenOn()) {
                scheduleCheck();
                return;
            }
        }

        int type = AmapContext.getSignalManager().getTelephony().getNetworkCoarseType();
        //无网络不进行处理，等待有网
        if (type == 0) {
            scheduleCheck();
            return;
        }

        //检查网络类型是否允许上传
        if (!source.isNetworkAllowed(type)) {
            scheduleCheck();
            return;
        }

        //当前网络类型的流量配额
        long quota = source.getMaxBytesFor(type);
        // No quota left on this network type: keep polling, but count the event once.
        if (quota <= 0) {
            //如果配额用完，不再尝试上传
            scheduleCheck();

            if (!quotaLogged) {
                //流出统计
                quotaLogged = true;
                UpTunnel.addCount(100803);
            }
            return;
        }

        long bytes = source.getAvailableBytes();

        if (bytes <= 0) {
            // 无可用数据
            scheduleCheck();
            return;
        }

        // 数据大小
        long size = Math.min(source.getBatchSizeFor(type), quota);

        // A full batch goes out at once; a partial batch waits until getInterval has passed since
        // lastCollectTime. E.g. interval 60000 with the last collect 10000 ms ago waits.
        if (bytes < size) {

            // 间隔检查时间
            long interval = source.getInterval();

            long now = AmapContext.getPlatformStatus().getElapsedRealtime();

            // 数据不足一批且距上次采集未到间隔，则不上传
            if (now - lastCollectTime < interval) {
                // 未到采集间隔
                scheduleCheck();
                return;
            }
        }

        // 采集数据
        Object data = source.pollData(size);

        // The source had nothing for this size; retry later.
        if (data == null) {
            // 未取到数据
            scheduleCheck();

            return;
        }

        // 记录采集时间,发送给子线程进行上传
        lastCollectTime = AmapContext.getPlatformStatus().getElapsedRealtime();

        //判断获取的网络绝对和刚才用的相匹配
        if (type != AmapContext.getSignalManager().getTelephony().getNetworkCoarseType()) {
            //不匹配则不上传，通知网络变化
            source.onNetworkChanged();
            // 调度下一个检查，如果有数据可采集则采集，没数据则一直等待
            scheduleCheck();
            return;
        }

        try {

            //1. 锁同步
            lock.readLock().lock(); // 验证状态

            // Stopped meanwhile; the polled data is not uploaded.
            if (handler == null) {
                return;
            }

            ALLog.i(TAG, "begin collect:" + size);

            // task is set before execution so the result message can be matched by identity.
            task = new UploadTask(this, source, data, type);
            // 处理上传任务
            ThreadUtils.execute(task);
            // The timeout runs on the looper; if it fires first, the task is cancelled and its
            // later result is ignored.
            handler.sendEmptyMessageDelayed(MSG_TASK_UPLOAD_TIMEOUT, source.getTimeout());
        } catch (Throwable e) {
            ALLog.e(TAG, e);
        } finally {

            // 3. 释放锁
            lock.readLock().unlock();
        }
    }

    /**
     * 调度下一次检查
     */
    public static void scheduleCheckOf(UploadController uploadController) {
        // Static bridge the handler callback uses after an exception in dispatch.
        uploadController.scheduleCheck();
    }

    /**
     * 调度下一次检查
     */
    private void scheduleCheck() {
        try {

            // 1. 验证状态
            lock.readLock().lock();

            if (handler == null) {
                return;
            }

            //如果是次数大于0，且触发限制条件,退出
            int maxTasks = source.getMaxTasks();
            // getMaxTasks <= 0 means no limit; once taskCount reaches the limit nothing more is
            // scheduled until scheduleCollect or resume resets the count.
            if (maxTasks > 0 && taskCount >= maxTasks) {
                return;
            }

            // At most one MSG_COLLECT is queued from here; a pending one is kept, not replaced.
            if (!handler.hasMessages(MSG_COLLECT)) {
                //延迟发送采集消息
                handler.sendMessageDelayed(MSG_COLLECT, 0, 0, null,
                        source.getInterval() + source.getExtraDelay());
            }

            if (!limitLogged) {
                if (maxTasks > 0 && taskCount >= maxTasks) {
                    limitLogged = true;
                    UpTunnel.addCount(100804);
                }
            }
        } finally {
            // 3. 释放锁
            lock.readLock().unlock();
        }
    }


    /**
     * 停止服务
     */
    public void stop() {

        // 1. 写锁
        lock.writeLock().lock();

        try {

            // 4. 如果正在运行
            if (state == STATE_RUNNING) {

                // 6. 更新为停止的状态
                state = STATE_STOPPED;

                // 5. 移除所有消息回调
                handler.removeCallbacksAndMessages(null);

                // 7. 停止任务
                if (AmapContext.getHandlerThreadManager().getMyLooperObject() == handler.getLooper().getAndroidLooperObject()) {
                    // On the looper thread the task is released now; otherwise MSG_RELEASE_TASK is
                    // posted after the clear above, so it survives.
                    releaseTask();
                } else {
                    handler.sendMessage(MSG_RELEASE_TASK);
                }

                // 7. 置为空
                handler = null;
            }
        } finally {
            // Unlocked in finally so an exception while stopping still frees the lock.
            lock.writeLock().unlock(); // 释放锁
        }
    }

    /**
     * 调度采集
     *
     * @param delay 参数
     */
    public void scheduleCollect(long delay) {

        try {
            // 1. 锁同步
            lock.readLock().lock(); // 验证状态

            if (handler != null) {
                handler.removeMessages(MSG_COLLECT);
                // Replaces any pending collect; arg1 = 1 resets taskCount when it runs.
                handler.sendMessageDelayed(MSG_COLLECT, 1, 0, null, delay);
            }
        } finally {
            // 3. 释放锁
            lock.readLock().unlock();
        }
    }

    /**
     * 启动上传控制
     *
     * @param source 参数
     * @param looper 参数
     */
    public void start(UploadSource source, AmapLooper looper) {

        if (source == null || looper == null) {
            throw new RuntimeException("params not be null!");
        }

        try {
            // 1. 锁同步
            lock.writeLock().lock(); // Lock

            // Only the first start takes effect; later calls, including ones after stop, do
            // nothing.
            if (state == STATE_READY) {
                // 2. 记录参数
                this.source = source;

                // 3. 创建 Handler
                handler = AmapContext.getHandlerThreadManager().createHandler(looper, new OnHandleMessage() {

                    @Override
                    public void handleMessage(int what, int arg1, int arg2, Object obj) {

                        try {
                            dispatchOf(UploadController.this, what, arg1, arg2, obj);
                        } catch (Exception e) {

                            // A failing dispatch schedules a retry so the upload loop keeps going.
                            scheduleCheckOf(UploadController.this);
                        }
                    }
                });

                // 5. 业务启动
                if (AmapContext.getHandlerThreadManager().getMyLooperObject() == looper.getAndroidLooperObject()) {
                    // onStart runs on the looper thread; it is posted when start is called from
                    // another thread.
                    this.source.onStart();
                } else {
                    handler.sendMessage(MSG_START_ACTIVITY);
                }

                // 5. 更新为运行
                state = STATE_RUNNING;
            }
        } finally {
            // 6. 解锁
            lock.writeLock().unlock(); // Unlock
        }
    }

    /**
     * 转发消息到 dispatch
     */
    public static boolean dispatchOf(UploadController uploadController, int what, int arg1, int arg2, Object obj) {
        return uploadController.dispatch(what, arg1, arg2, obj);
    }

    /**
     * 恢复采集
     */
    public void resume() {
        paused = false;
        // Goes through scheduleCollect, so the collect runs in 20 ms and also resets taskCount.
        scheduleCollect(20);
    }

    /**
     * 暂停采集
     */
    public void pause() {

        // A running upload still completes; its follow-up tryCollect then returns early because of
        // this flag.
        paused = true;

        try {
            lock.readLock().lock(); // 验证状态

            if (handler != null) {
                // 1. 移除 collect 消息
                handler.removeMessages(MSG_COLLECT);
            }

        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * 内部接口，实现类由外部控制
     */
    public interface UploadSource {

        // 检查应用的状态
        boolean isSuspended();

        // 检查屏幕状态
        boolean requiresScreenOn();

        // 检查网络状态
        boolean isNetworkAllowed(int networkType);

        // 统计次数
        int getMaxTasks();

        // 统计流量
        long getMaxBytesFor(int networkType);

        // 上传间隔
        long getInterval();

        // 额外延迟
        long getExtraDelay();

        // 单次批量大小
        long getBatchSizeFor(int networkType);

        // 可用数据大小
        long getAvailableBytes();

        // 取数据
        Object pollData(long size);

        // 丢弃数据
        void discardData(Object data);

        // 采集超时
        int getTimeout();

        // 上传数据
        UploadResult upload(Object data);

        // 通知结果
        void notifyResult(int code);

        // 通知网络变化
        void onNetworkChanged();

        // 通知结束
        void finishTask(int type, Object data);

        // 初始化
        void onStart();
    }
}
