/*
 * Groups a voice resource's five string fields, each with a default.
 */
package com.quatelor.adapp.ui.components

data class VoiceResource(
    val id: String = "",
    val title: String = "",
    val description: String = "",
    val resourceUrl: String = "",
    val videoEndImage: String = ""
)
