/*
 * Carries five string fields, each defaulting to empty, so an instance can be built without
 * arguments.
 */
package com.quatelor.adapp.ui.components

data class BGMResource(
    val id: String = "",
    val title: String = "",
    val description: String = "",
    val resourceUrl: String = "",
    val videoEndImage: String = ""
)
