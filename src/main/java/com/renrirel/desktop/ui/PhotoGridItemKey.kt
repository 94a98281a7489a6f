/*
 * Maps an index to a key by passing items[index] to the item-based key function.
 */
package com.renrirel.desktop.ui

class PhotoGridItemKey(
    private val key: (item: Any) -> Any,
    private val items: List<Any>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
