package com.quatelor.adapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * 收藏/喜欢
 */
data class CollLick(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("productId")
    val productId: String = "",
    @SerializedName("userId")
    val userId: String = "",
    @SerializedName("userLike")
    val userLike: Int = 0,
    @SerializedName("userCollect")
    val userCollect: Int = 0,
    @SerializedName("pcrId")
    val pcrId: String = "",
    @SerializedName("createdAt")
    val createdAt: String = ""
)
