/*
 * Index-to-key adapter that gives the key function the item at that index.
 */
package com.quatelor.adapp.ui.components

class VoiceItemKeyFunction(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
