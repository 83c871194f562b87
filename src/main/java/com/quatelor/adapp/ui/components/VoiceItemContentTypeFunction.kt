/*
 * Looks up items[index] and passes it to the content type function; an out-of-range index throws.
 */
package com.quatelor.adapp.ui.components

class VoiceItemContentTypeFunction(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
