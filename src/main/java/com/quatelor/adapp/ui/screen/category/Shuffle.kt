/*
 * Returns a shuffled copy, swapping each position from the end with a random earlier-or-same
 * index.
 */
package com.quatelor.adapp.ui.screen.category

/**
 * Fisher-Yates 洗牌，返回打乱顺序的新列表
 */
fun <T> shuffle(arr: List<T>): List<T> = arr.toMutableList().apply {
    for (i in size - 1 downTo 1) {
        val j = (0..i).random()
        val temp = this[i]
        this[i] = this[j]
        this[j] = temp
    }
}
