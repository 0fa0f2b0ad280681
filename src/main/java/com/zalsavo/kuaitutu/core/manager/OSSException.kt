package com.zalsavo.kuaitutu.core.manager

/** Kinds of object-storage failure that OSSManager tells apart. */
enum class ErrorType { NETWORK_ERROR, NOT_LOGGED_IN, TOKEN_EXPIRED, UPLOAD_FAILED }

/** An object-storage failure with its kind and the message shown to the user. */
class OSSException(
    val errorType: ErrorType,
    val userFriendlyMessage: String,
    cause: Throwable? = null
) : Exception(userFriendlyMessage, cause)
