/*
 * Holds the request and answer shapes for listing, cancelling and signing auto-renewal agreements;
 * every field has a default, so missing JSON fields fall back to it.
 */
package com.zalsavo.kuaitutu.data.remote.dto

/** Auto-renewal agreements. */
class AgreementDto {
    data class Agreement(
        val id: Long = 0,
        val channel: String? = null,
        val status: String? = null,
        val productName: String? = null,
        val nextDeductAt: String? = null,
        val isActiveSigned: Boolean = false
    )

    data class ListResponse(val list: List<Agreement> = emptyList())

    /**
     * The reason may stay null, and with Gson's default settings a null reason is left out of the
     * JSON.
     */
    data class CancelRequest(val reason: String? = null)

    /** What the pay channel needs to sign an agreement. */
    data class SignPayload(
        val channel: String? = null,
        val signUrl: String? = null,
        val params: Map<String, String>? = null,
        val preEntrustwebId: String? = null,
        val miniprogramUsername: String? = null,
        val miniprogramPath: String? = null,
        val planId: String? = null,
        val appId: String? = null,
        val mchId: String? = null,
        val outContractCode: String? = null,
        val businessType: Int? = null
    )
}
