/*
 * Bundles story content and settings for Gson under the annotated keys: text, title, size, voice,
 * speed, music volume, style, image list and resolution.
 */
package com.quatelor.adapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * Nullable fields default to null, and Gson leaves null fields out of its output unless it is set
 * to serialize nulls, so an unset id is not written.
 */
data class StoryParams(
    @SerializedName("id") val id: String? = null,
    @SerializedName("tableName") val tableName: String = "",
    @SerializedName("content") val content: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("size") val size: String = "",
    @SerializedName("backgroundMusic") val backgroundMusic: String? = null,
    @SerializedName("voiceType") val voiceType: String = "",
    @SerializedName("speedRatio") val speedRatio: Double = 0.0,
    @SerializedName("bgmVolume") val bgmVolume: Double = 0.0,
    @SerializedName("abbreviationContent") val abbreviationContent: List<String> = emptyList(),
    @SerializedName("style") val style: String = "",
    @SerializedName("pricingVersion") val pricingVersion: String? = null,
    @SerializedName("storyImageListViews") val storyImageListViews: List<StoryImageItem>? = null,
    @SerializedName("resolution") val resolution: String? = null,
)
