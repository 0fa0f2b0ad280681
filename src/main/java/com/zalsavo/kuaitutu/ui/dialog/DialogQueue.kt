/*
 * Tracks which home-page dialog holds the single display slot and which types wait, ordered by
 * priority with the lowest number first. All methods lock on the object.
 */
package com.zalsavo.kuaitutu.ui.dialog

/**
 * 首页弹窗排队：同一时间只允许一种弹窗占用展示位，按优先级让出。
 */
object DialogQueue {

    enum class DialogType(val priority: Int) {
        APP_UPDATE(0),
        ACTIVITY(1)
    }

    private var current: DialogType? = null
    private val waiting = sortedSetOf<DialogType>(compareBy { it.priority })

    /** 展示位空闲（或已由同类弹窗占用）时占用并返回 true，否则登记等待并返回 false。 */
    @Synchronized
    fun canShow(type: DialogType): Boolean {
        val holder = current
        if (holder == null || holder == type) {
            current = type
            waiting.remove(type)
            return true
        }
        waiting.add(type)
        return false
    }

    @Synchronized
    fun release(type: DialogType) {
        if (current == type) current = null
        waiting.remove(type)
    }

    /** 弹窗关闭后让出展示位，返回下一个等待中的弹窗类型。 */
    @Synchronized
    fun onDialogFinished(type: DialogType): DialogType? {
        release(type)
        // The slot is freed but not handed over. Once APP_UPDATE finishes with ACTIVITY waiting,
        // ACTIVITY is returned and must still call canShow to take the slot.
        return waiting.firstOrNull()
    }

    @Synchronized
    fun showNext(finished: DialogType): DialogType? = onDialogFinished(finished)

    @Synchronized
    fun clear() {
        current = null
        waiting.clear()
    }
}
