/*
 * Builds a fresh set of signing fields for every call: a random request id and nonce, the current
 * time in milliseconds, and a lowercase hex SHA-256 of those fields joined in a fixed order.
 */
package com.zalsavo.kuaitutu.data.remote

import android.content.Context
import com.zalsavo.kuaitutu.data.remote.dto.SignatureData
import java.security.MessageDigest
import java.util.UUID

/**
 * OCR 请求签名：接口地址取自 [RetrofitClient] 的 base URL（`ocr/recognize`）；
 * 签名为请求各字段拼接后的 SHA-256 摘要（不含任何密钥）。
 */
object QuarkSignatureManager {
    private const val CLIENT_ID = "kuaitutu-android"

    fun getSignature(context: Context, isDebug: Boolean = false): SignatureData {
        val reqId = UUID.randomUUID().toString().replace("-", "")
        // The nonce is the first 16 characters of a hyphenated UUID, so it contains hyphens,
        // unlike the 32 hex digits of reqId.
        val nonce = UUID.randomUUID().toString().take(16)
        val timestamp = System.currentTimeMillis().toString()
        val canonical = "clientId=$CLIENT_ID&reqId=$reqId&signMethod=SHA256&signNonce=$nonce&timestamp=$timestamp"
        val digest = MessageDigest.getInstance("SHA-256").digest(canonical.toByteArray())
        return SignatureData(
            apiUrl = RetrofitClient.getInstance().baseUrl + "ocr/recognize",
            clientId = CLIENT_ID,
            reqId = reqId,
            signMethod = "SHA256",
            signNonce = nonce,
            timestamp = timestamp,
            signature = digest.joinToString("") { "%02x".format(it) }
        )
    }
}
