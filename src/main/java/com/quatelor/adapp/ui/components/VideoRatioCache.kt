/*
 * Keeps one Float per string key in a process-wide concurrent map, where put overwrites any
 * existing value.
 */
package com.quatelor.adapp.ui.components

import java.util.concurrent.ConcurrentHashMap

object VideoRatioCache {
    val ratios = ConcurrentHashMap<String, Float>()

    fun get(key: String): Float? = ratios[key]

    fun put(key: String, ratio: Float) {
        ratios[key] = ratio
    }
}
