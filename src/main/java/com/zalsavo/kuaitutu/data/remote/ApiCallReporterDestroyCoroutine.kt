package com.zalsavo.kuaitutu.data.remote

/**
 * destroy() 中启动的协程体：调用 flush() 上报剩余的 API 调用日志。
 */
suspend fun ApiCallReporter.destroyCoroutine() {
    // Sends whatever logs remain before teardown; anything not flushed here is not sent by this
    // function.
    flush()
}
