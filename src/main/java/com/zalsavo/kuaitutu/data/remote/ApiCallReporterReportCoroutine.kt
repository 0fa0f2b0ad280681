package com.zalsavo.kuaitutu.data.remote

/**
 * report() 中启动的协程体：调用 flush() 上报待发送的 API 调用日志。
 */
suspend fun ApiCallReporter.reportCoroutine() {
    // Runs as a coroutine body, so flush() suspends here instead of blocking the caller of
    // report().
    flush()
}
