/*
 * Keeps one lazily created SimpleCache in the app cache folder, limited to 200MB by LRU eviction.
 * Each call to cacheDataSourceFactory builds a new CacheDataSource.Factory over that same cache,
 * so every player that uses it shares cached data.
 */
package com.quatelor.adapp.util

import android.content.Context
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File

/**
 * 视频缓存：全局唯一的 SimpleCache，边播边缓存
 */
object VideoCacheManager {
    /** 缓存上限 200MB */
    private const val MAX_CACHE_SIZE = 200L * 1024 * 1024

    /**
     * This is null until the first getCache call, and the shown code never clears it.
     */
    private var cache: SimpleCache? = null

    @Synchronized
    private fun getCache(context: Context): SimpleCache = cache ?: SimpleCache(
        File(context.applicationContext.cacheDir, "video_cache"),
        LeastRecentlyUsedCacheEvictor(MAX_CACHE_SIZE),
        StandaloneDatabaseProvider(context.applicationContext)
    ).also { cache = it }

    /**
     * Reads go through the cache first and fall back to the upstream DefaultDataSource. With
     * FLAG_IGNORE_CACHE_ON_ERROR, a cache error sends the read to the upstream source instead of
     * failing it.
     */
    fun cacheDataSourceFactory(context: Context): DataSource.Factory =
        CacheDataSource.Factory()
            .setCache(getCache(context))
            .setUpstreamDataSourceFactory(DefaultDataSource.Factory(context.applicationContext))
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
}
