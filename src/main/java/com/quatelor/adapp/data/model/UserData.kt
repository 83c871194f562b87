/*
 * User profile for Gson; every property has a default, so Kotlin emits a no-argument constructor
 * and keys missing from the JSON keep those defaults rather than null.
 */
package com.quatelor.adapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * balance stays a String; newcomer is the only Boolean defaulting to true, and durationType starts
 * as DAY.
 */
data class UserData(
    @SerializedName("userId") val userId: String = "",
    @SerializedName("avatar") val avatar: String = "",
    @SerializedName("nickName") val nickName: String = "",
    @SerializedName("phone") val phone: String = "",
    @SerializedName("mobileStatus") val mobileStatus: Boolean = false,
    @SerializedName("passwordStatus") val passwordStatus: Boolean = false,
    @SerializedName("freeNumber") val freeNumber: Int = 0,
    @SerializedName("endTime") val endTime: String = "",
    @SerializedName("status") val status: Boolean = false,
    @SerializedName("balance") val balance: String = "0",
    @SerializedName("username") val username: String = "",
    @SerializedName("newcomer") val newcomer: Boolean = true,
    @SerializedName("durationType") val durationType: String = "DAY",
    @SerializedName("durationValue") val durationValue: Int = 0
)
