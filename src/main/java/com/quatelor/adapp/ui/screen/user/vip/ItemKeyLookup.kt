package com.quatelor.adapp.ui.screen.user.vip

// Maps an item index to the key of the item at that index.
class ItemKeyLookup(val key: (Any?) -> Any?, val items: List<Any?>) : (Int) -> Any? {
    /**
     * An index outside items throws before key is called.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
