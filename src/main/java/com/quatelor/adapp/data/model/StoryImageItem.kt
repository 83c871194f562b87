package com.quatelor.adapp.data.model

import com.google.gson.annotations.SerializedName

// ======================== 故事图片素材模型 ========================

data class StoryImageItem(
    @SerializedName("name") val name: String = "",
    @SerializedName("resourceUrl") val resourceUrl: String = "",
    @SerializedName("roleDesc") val roleDesc: String = "",
    @SerializedName("gender") val gender: String = ""
)
