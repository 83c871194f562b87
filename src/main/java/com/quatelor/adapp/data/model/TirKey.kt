/*
 * Gson-mapped holder for one string, serialized under key shaStr.
 */
package com.quatelor.adapp.data.model

import com.google.gson.annotations.SerializedName

data class TirKey(
    @SerializedName("shaStr") val shaStr: String = ""
)
