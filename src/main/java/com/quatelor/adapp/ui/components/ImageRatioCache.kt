/*
 * Keeps one Float per URL in a single process-wide concurrent map, and a later put replaces the
 * earlier value.
 */
package com.quatelor.adapp.ui.components

import java.util.concurrent.ConcurrentHashMap

object ImageRatioCache {
    val ratios = ConcurrentHashMap<String, Float>()

    fun get(url: String): Float? = ratios[url]

    fun put(url: String, ratio: Float) {
        ratios[url] = ratio
    }
}
