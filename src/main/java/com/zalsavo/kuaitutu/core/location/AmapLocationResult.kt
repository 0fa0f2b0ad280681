package com.zalsavo.kuaitutu.core.location

/** 一次定位的结果：经纬度与可读地址 */
data class AmapLocationResult(
    val latitude: Double,
    val longitude: Double,
    val address: String,
)
