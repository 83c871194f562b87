package com.quatelor.adapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * 任务记录数据模型
 */
data class TaskRecord(
    // 唯一ID
    @SerializedName("id")
    val id: String = "",

    @SerializedName("packageName")
    val packageName: String? = null,

    @SerializedName("productId")
    val productId: String = "",

    @SerializedName("imageMessage")
    val imageMessage: String = "",

    // 用户ID
    @SerializedName("userId")
    val userId: String = "",

    @SerializedName("outTaskId")
    val outTaskId: String = "",

    @SerializedName("resourcePreviewUrl")
    val resourcePreviewUrl: String = "",

    @SerializedName("text")
    val text: String = "",

    // 标题
    @SerializedName("title")
    val title: String = "",

    @SerializedName("strength")
    val strength: String? = null,

    @SerializedName("resolution")
    val resolution: String? = null,

    // 风格
    @SerializedName("style")
    val style: String = "",

    @SerializedName("num")
    val num: Int? = null,

    // 任务状态，取值见 TaskStatus
    @SerializedName("status")
    val status: Int = 0,

    @SerializedName("taskId")
    val taskId: String = "",

    @SerializedName("type")
    val type: Int = 0,

    // 应用ID
    @SerializedName("appId")
    val appId: String = "",

    @SerializedName("baiduImageMessage")
    val baiduImageMessage: String = "",

    @SerializedName("baiduImageMessageV1")
    val baiduImageMessageV1: String? = null,

    @SerializedName("baiduImageMessageV2")
    val baiduImageMessageV2: String? = null,

    @SerializedName("baiduVideoMessage")
    val baiduVideoMessage: String? = null,

    // 创建时间
    @SerializedName("createdAt")
    val createdAt: String = "",

    // 更新时间
    @SerializedName("updatedAt")
    val updatedAt: String = "",

    // 表名
    @SerializedName("tableName")
    val tableName: String = "",

    @SerializedName("size")
    val size: String? = null,

    @SerializedName("backgroundMusic")
    val backgroundMusic: String = "",

    @SerializedName("voiceType")
    val voiceType: String = "",

    @SerializedName("bgmVolume")
    val bgmVolume: Double = 0.0,

    @SerializedName("speedRatio")
    val speedRatio: Double = 0.0,

    @SerializedName("roleUrls")
    val roleUrls: String = "",

    @SerializedName("pricingVersion")
    val pricingVersion: String = ""

)
