/*
 * Stateless singleton function that ignores its argument and always returns null.
 */
package com.renrirel.desktop.ui

data object PhotoGridItemKeyNull : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
