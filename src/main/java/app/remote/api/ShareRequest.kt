/*
 * Share and export bodies whose fields all have defaults, so a caller sets only what a call needs.
 */
package app.remote.api

/** Body of a share link: an export's id and format with a lifetime, or just password/expiry/view limit. */
data class ShareRequest(
    val exportId: String? = null,
    val format: String? = null,
    val expiresIn: String? = null,
    val password: String? = null,
    val expireAt: String? = null,
    val maxViewCount: Int? = null
)

/**
 * shareId defaults to "" while the other fields default to null.
 */
data class ShareResponse(
    val shareId: String = "",
    val shareUrl: String? = null,
    val password: String? = null,
    val expireAt: String? = null
)

/**
 * Defaults to "pdf" when built without arguments.
 */
data class ExportRequest(val format: String = "pdf")

data class ExportResponse(val exportId: String = "", val format: String? = null, val fileUrl: String? = null)
