/*
 * Shows a live HH:MM:SS countdown to an absolute wall-clock deadline, with an optional prefix, by
 * reposting one Runnable on the view itself. start() fills the shared state (deadline, prefix,
 * callback, running flag) and runs the ticker at once. The ticker reschedules itself until the
 * deadline passes, then clears running and fires onFinish. Detaching only removes pending posts
 * and leaves running set, so reattaching resumes from the current time.
 */
package com.zalsavo.kuaitutu.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.util.Locale

/**
 * 倒计时 TextView：自维护 Runnable，onAttachedToWindow 自动恢复，onDetachedFromWindow 自动停止
 * 精确到小时/分钟/秒
 */
class CountdownTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var deadlineMillis: Long = 0
    private var prefix: String = ""
    private var onFinish: (() -> Unit)? = null
    private var running = false

    private val ticker = object : Runnable {
        override fun run() {
            if (!running) return
            // Remaining time comes from the device wall clock, so changing the system time shifts
            // the countdown.
            val remain = deadlineMillis - System.currentTimeMillis()
            if (remain <= 0) {
                text = prefix + format(0)
                running = false
                // onFinish is cleared before it is invoked so it fires once, and a callback that
                // calls start() again keeps its new callback.
                val callback = onFinish
                onFinish = null
                callback?.invoke()
                return
            }
            // The repost delay lines ticks up with whole seconds of remain: at 3400 ms left the
            // next tick comes 400 ms later.
            text = prefix + format(remain)
            // 对齐到下一个秒
            postDelayed(this, 1000 - remain % 1000)
        }
    }

    /**
     * 格式化剩余时间，精确到小时/分钟/秒
     * 例: 01:23:45
     */
    private fun format(remainingMillis: Long): String {
        // Division truncates, so 999 ms left shows 00:00:00, and hours are not wrapped: 90000 s
        // shows 25:00:00.
        val totalSec = remainingMillis / 1000
        val h = totalSec / 3600
        val m = (totalSec % 3600) / 60
        val s = totalSec % 60
        return String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
    }

    /**
     * @param deadlineMillis 截止时间戳（毫秒）
     * @param prefix         前缀文字
     * @param onFinish       倒计时结束回调
     */
    fun start(deadlineMillis: Long, prefix: String = "", onFinish: (() -> Unit)? = null) {
        this.deadlineMillis = deadlineMillis
        this.prefix = prefix
        this.onFinish = onFinish
        // Removing pending posts first keeps a restart from running two ticker chains at once.
        removeCallbacks(ticker)
        running = true
        ticker.run()
    }

    /** 手动停止 */
    fun stop() {
        // A tick that is already dequeued sees running false and returns before touching the text
        // or the callback.
        running = false
        onFinish = null
        removeCallbacks(ticker)
    }

    /**
     * A deadline that passed while detached is handled here as well: the first run shows 00:00:00
     * and fires onFinish.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 重新附加到窗口时，如果还在运行则恢复
        if (running) {
            // Clears any post left over so that resuming starts one chain, not two.
            removeCallbacks(ticker)
            ticker.run()
        }
    }

    /**
     * Only the pending tick is removed; running stays true so onAttachedToWindow can resume.
     */
    override fun onDetachedFromWindow() {
        removeCallbacks(ticker)
        super.onDetachedFromWindow()
    }
}
