/*
 * Holds one edit target and its draft text. start and end both reset the draft, so every target
 * begins empty.
 */
package com.zalsavo.kuaitutu.ui.word.session

/** 一次编辑会话：目标（段落块 id 或单元格 id）与其草稿文本。 */
class EditSession {
    private var targetId: String? = null
    private var draftText = ""

    fun start(id: String) {
        targetId = id
        draftText = ""
    }

    fun updateDraftText(text: String) {
        draftText = text
    }

    fun getDraftText(): String = draftText

    fun end() {
        targetId = null
        draftText = ""
    }
}
