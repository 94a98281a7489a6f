package com.renrirel.desktop.app

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * The selected flower ids. A plain click selects one, Ctrl+click toggles one, Shift+click selects
 * the range from the last clicked id to this one in the order shown.
 */
class Selection {
    var ids by mutableStateOf<Set<String>>(emptySet())
        private set
    private var anchor: String? = null

    fun contains(id: String): Boolean = id in ids

    fun click(id: String, orderedIds: List<String>, ctrl: Boolean, shift: Boolean) {
        val from = anchor?.let(orderedIds::indexOf) ?: -1
        val to = orderedIds.indexOf(id)
        when {
            shift && from >= 0 && to >= 0 -> {
                val range = orderedIds.subList(minOf(from, to), maxOf(from, to) + 1)
                ids = if (ctrl) ids + range else range.toSet()
            }
            ctrl -> {
                ids = if (id in ids) ids - id else ids + id
                anchor = id
            }
            else -> selectOnly(id)
        }
    }

    fun selectOnly(id: String) {
        ids = setOf(id)
        anchor = id
    }

    /** Keeps only the selected ids that are in [present]. */
    fun retain(present: Set<String>) {
        ids = ids.filterTo(LinkedHashSet()) { it in present }
        if (anchor !in present) anchor = null
    }

    fun clear() {
        ids = emptySet()
        anchor = null
    }
}
