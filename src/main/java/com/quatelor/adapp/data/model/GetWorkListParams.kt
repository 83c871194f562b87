/*
 * Holds the paging request that Gson serializes under the matching JSON keys; the defaults ask for
 * page 1 with 20 items.
 */
package com.quatelor.adapp.data.model

import com.google.gson.annotations.SerializedName

data class GetWorkListParams(
    @SerializedName("pageNum")
    val pageNum: Int = 1,
    
    @SerializedName("pageSize")
    val pageSize: Int = 20,
    
    @SerializedName("typeList")
    val typeList: String = "",
    
    @SerializedName("tableName")
    val tableName: String = ""
)
