package com.zalsavo.kuaitutu.data.remote.dto

/** Short-lived upload credentials for object storage. */
data class OssTokenResponse(
    val accessKeyId: String = "",
    val accessKeySecret: String = "",
    val stsToken: String = "",
    val expiration: String = "",
    val bucket: String = "",
    val region: String? = null,
    val ossBaseUrl: String = "",
    val cdnDomain: String? = null,
    val uploadPath: String = ""
)
