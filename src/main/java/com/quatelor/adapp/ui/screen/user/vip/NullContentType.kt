package com.quatelor.adapp.ui.screen.user.vip

// Default content type: every item has none.
object NullContentType : (Any) -> Any? {
    /**
     * A null type puts every item in one shared reuse group.
     */
    override fun invoke(item: Any) = null
}
