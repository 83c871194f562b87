/*
 * A plain value holder in which every field has a default, so MediaFile() needs no arguments.
 */
package com.quatelor.adapp.ui.components

import android.net.Uri

data class MediaFile(
    val name:String = "",
    val url:String = "",
    val type:Int = 0,
    val size:Long = 0L,
    val duration:Long = 0L,
    val uri: Uri? = null
)
