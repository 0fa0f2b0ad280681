/*
 * Supplies a fresh default-configured Gson instance each time the factory object is invoked as a
 * function.
 */
package com.zalsavo.kuaitutu.data.repository

import com.google.gson.Gson

/**
 * 创建新的 Gson 实例
 */
object GsonFactory : () -> Gson {
    /**
     * Nothing is cached, so callers never share an instance.
     */
    override fun invoke(): Gson = Gson()
}
