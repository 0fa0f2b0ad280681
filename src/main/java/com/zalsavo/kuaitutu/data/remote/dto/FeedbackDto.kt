/*
 * Shapes of the feedback calls: submitting a thread, reading its detail with the reply and
 * messages, adding a follow-up, and counting unread replies.
 */
package com.zalsavo.kuaitutu.data.remote.dto

/** Feedback threads. */
class FeedbackDto {
    data class FeedbackType(val value: String = "", val label: String = "")

    data class SubmitRequest(
        val type: String = "",
        val title: String? = null,
        val content: String = "",
        val images: List<String>? = null,
        val contact: String? = null
    )

    data class SubmitResponse(val id: Long = 0, val status: String? = null)

    /**
     * senderType and messageType are free strings, and imageUrls may be null rather than empty.
     */
    data class FeedbackMessage(
        val id: Long = 0,
        val feedbackId: Long = 0,
        val senderType: String? = null,
        val messageType: String? = null,
        val content: String? = null,
        val imageUrls: List<String>? = null,
        val createdAt: String? = null
    )

    data class DetailResponse(
        val id: Long = 0,
        val type: String = "",
        val title: String? = null,
        val content: String? = null,
        val status: String = "",
        val reply: String? = null,
        val replyRead: Boolean = false,
        val messages: List<FeedbackMessage>? = null,
        val createdAt: String? = null,
        val images: List<String>? = null,
        val replyAt: String? = null
    ) {
        /**
         * True only when a reply with visible text exists and replyRead is false. A reply made
         * only of spaces counts as no reply, even when unread.
         */
        val hasUnreadReply: Boolean get() = !reply.isNullOrBlank() && !replyRead
    }

    data class FollowUpRequest(val content: String = "", val images: List<String>? = null, val contact: String? = null)

    data class UnreadReplyResponse(val count: Int = 0, val feedbackIds: List<Long> = emptyList())
}
