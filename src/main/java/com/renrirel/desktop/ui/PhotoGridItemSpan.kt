/*
 * Adapts an item-based span lambda into the index-based form a lazy grid calls, looking up
 * items[index] and invoking the lambda with the given LazyGridItemSpanScope as receiver.
 */
package com.renrirel.desktop.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class PhotoGridItemSpan(
    private val span: LazyGridItemSpanScope.(item: Any) -> GridItemSpan,
    private val items: List<Any>
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int
    ): GridItemSpan {
        // An index outside items throws IndexOutOfBoundsException, and the span returned is
        // whatever the lambda computes.
        return span.invoke(scope, items[index])
    }
}
