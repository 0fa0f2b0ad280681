package com.zalsavo.kuaitutu.core.location

/** Source of nearby places; no caller reads a member of it yet. */
interface NearbyPoiDataSource

/** The nearby-place source on the AMap location SDK. */
class AmapNearbyPoiDataSource : NearbyPoiDataSource
