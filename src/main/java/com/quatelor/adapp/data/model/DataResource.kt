/*
 * Gson model of one resource record, holding identifiers, display text, media URLs, uploader
 * details and counters, each read from the JSON key that matches its property name. Missing keys
 * keep the constructor defaults, so most strings come back empty and counts come back as zero.
 * Only urlStr, videoEndImage and the three URL-list fields are declared nullable. The derived
 * isLiked flag turns userLike into a boolean.
 */
package com.quatelor.adapp.data.model

import com.google.gson.annotations.SerializedName

data class DataResource(
    @SerializedName("id") val id: String = "",
    @SerializedName("urlStr") val urlStr: String? = null,
    @SerializedName("sort") val sort: Int = 0,
    @SerializedName("categoryId") val categoryId: String = "",
    @SerializedName("resourceId") val resourceId: String = "",
    @SerializedName("resourceType") val resourceType: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("tags") val tags: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("resourcePreviewUrl") val resourcePreviewUrl: String = "",
    @SerializedName("resourceUrl") val resourceUrl: String = "",
    @SerializedName("resourceUrlV2") val resourceUrlV2: String = "",
    @SerializedName("sortOrder") val sortOrder: Int = 0,
    @SerializedName("videoEndImage") val videoEndImage: String? = null,
    @SerializedName("effectsId") val effectsId: String = "",
    @SerializedName("userNickname") val userNickname: String = "",
    @SerializedName("userAvatar") val userAvatar: String = "",
    @SerializedName("userGender") val userGender: Int = 0,
    @SerializedName("userCollect") val userCollect: Int = 0,
    @SerializedName("userLike") val userLike: Int = 0,
    @SerializedName("hotRating") val hotRating: Int = 0,
    @SerializedName("resourceUrlList") val resourceUrlList: String? = null,
    @SerializedName("videoResourceUrlList") val videoResourceUrlList: String? = null,
    @SerializedName("audioResourceUrlList") val audioResourceUrlList: String? = null,
    @SerializedName("duration") val duration: Int = 0
) {
    /** 当前用户是否已点赞（userLike > 0）；无幕后字段，Gson 不读写 */
    val isLiked: Boolean get() = userLike > 0
}
