package com.quatelor.adapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * 收藏指令
 */
data class CollLickParams(
    @SerializedName("pcrId")
    val pcrId: String
)
