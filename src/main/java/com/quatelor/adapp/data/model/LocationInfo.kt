/*
 * Gson maps each coordinate to the snake_case JSON key in its annotation.
 */
package com.quatelor.adapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * Two corners, top-left and bottom-right, bound a rectangle, and each coordinate defaults to 0.0.
 */
data class LocationInfo(
    @SerializedName("top_left_x")
    val topLeftX: Double = 0.0,
    @SerializedName("top_left_y")
    val topLeftY: Double = 0.0,
    @SerializedName("bottom_right_x")
    val bottomRightX: Double = 0.0,
    @SerializedName("bottom_right_y")
    val bottomRightY: Double = 0.0
)
