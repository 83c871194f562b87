/*
 * Content type function that returns null for every item, whatever it is.
 */
package com.quatelor.adapp.ui.components

object NullVoiceItemContentType : (Any?) -> Any? {
    override fun invoke(item: Any?) = null
}
