/*
 * Turns an item-based content-type lambda into an index-based one by looking up items[index].
 */
package com.renrirel.desktop.ui

class PhotoGridItemContentType(
    private val contentType: (item: Any) -> Any?,
    private val items: List<Any>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
