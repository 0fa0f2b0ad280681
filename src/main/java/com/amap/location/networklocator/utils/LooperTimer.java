/*
 * Runs one task on a given looper after a delay, through a handler created for that looper. Each
 * schedule removes pending posts of the task before posting it again, so scheduling before the
 * task fires replaces the earlier run rather than adding one.
 */
package com.amap.location.networklocator.utils;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;

public class LooperTimer {

    private TimerBase timer;

    public LooperTimer(AmapLooper looper, Runnable task) {
        timer = new HandlerTimer(looper, task);
    }

    public void cancel() {
        timer.cancel();
    }

    /**
     * For example, schedule(1000) followed by schedule(5000) 200 ms later leaves the task due
     * about 5000 ms after the second call.
     */
    public void schedule(long delay) {
        timer.schedule(delay);
    }

    /**
     * In HandlerTimer this has the same effect as cancel: both remove pending posts of the task,
     * and a later schedule can post it again.
     */
    public void stop() {
        timer.cancelAll();
    }

    abstract public static class TimerBase {
        protected Runnable task;

        public TimerBase(Runnable task) {
            this.task = task;
        }

        abstract public void cancel();

        abstract public void schedule(long delay);

        abstract public void cancelAll();
    }

    public static class HandlerTimer extends TimerBase {

        private AmapHandler handler;

        public HandlerTimer(AmapLooper looper, Runnable task) {
            super(task);
            handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
        }

        @Override
        public void cancel() {
            handler.removeCallbacks(task);
        }

        @Override
        public void schedule(long delay) {
            handler.removeCallbacks(task);
            handler.postDelayed(task, delay);
        }

        @Override
        public void cancelAll() {
            handler.removeCallbacks(task);
        }
    }
}
