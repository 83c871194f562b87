/*
 * Gson model of four tab integers: a missing memberTab or afterSalesTab reads as 0, while a
 * missing freeTab or leftTab reads as null.
 */
package com.quatelor.adapp.data.model

import com.google.gson.annotations.SerializedName

data class ConfigTab(
    @SerializedName("memberTab") val memberTab: Int = 0,
    @SerializedName("afterSalesTab") val afterSalesTab: Int = 0,
    @SerializedName("freeTab") val freeTab: Int? = null,
    @SerializedName("leftTab") val leftTab: Int? = null
)
