package com.zalsavo.kuaitutu.core.location

/**
 * Shared nearby POI data source, created lazily on first access.
 */
object NearbyPoiProvider {
    /**
     * Lazy delegate defers building the data source until first read and returns the same instance
     * afterwards.
     */
    private val dataSourceDelegate = lazy {
        AmapNearbyPoiDataSource()
    }

    val dataSource: NearbyPoiDataSource
        get() = dataSourceDelegate.value
}
