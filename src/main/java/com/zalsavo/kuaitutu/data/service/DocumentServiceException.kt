package com.zalsavo.kuaitutu.data.service

/** A document operation refused or failed with a message meant for the user. */
class DocumentServiceException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
