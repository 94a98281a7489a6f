/*
 * Unit-checks two pieces of desktop UI logic without any UI: Selection, which applies click, Ctrl
 * and Shift rules over ids in their shown order, and goTo with photoUrls, which step an index
 * through a flower's photos and hand over to a neighbouring flower at either end. Both tests feed
 * a fixed list and assert the resulting set, index or navigation calls after each step.
 */
package com.renrirel.desktop.app

import androidx.compose.runtime.mutableStateOf
import com.renrirel.app.network.dto.FlowerDto
import com.renrirel.app.network.dto.PhotoDto
import com.renrirel.desktop.ui.goTo
import com.renrirel.desktop.ui.photoUrls
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class SelectionAndNavigationTest {
    private val ids = listOf("a", "b", "c", "d", "e")

    @Test
    fun `selection clicks keep to the shown order and survive only for ids still there`() {
        val selection = Selection()
        // Shift without an anchor selects the one clicked.
        selection.click("c", ids, ctrl = false, shift = true)
        assertEquals(setOf("c"), selection.ids)
        // The anchor is c, so Shift on a selects a through c in list order, whichever end is
        // clicked.
        selection.click("a", ids, ctrl = false, shift = true)
        assertEquals(setOf("a", "b", "c"), selection.ids)
        // Ctrl toggles off and moves the anchor; Ctrl+Shift adds the range to what is selected.
        selection.click("b", ids, ctrl = true, shift = false)
        assertEquals(setOf("a", "c"), selection.ids)
        // Ctrl moved the anchor to b, so Ctrl+Shift on e adds b through e to the a and c already
        // kept.
        selection.click("e", ids, ctrl = true, shift = true)
        assertEquals(setOf("a", "b", "c", "d", "e"), selection.ids)
        selection.click("d", ids, ctrl = false, shift = false)
        assertEquals(setOf("d"), selection.ids)
        // retain drops selected ids outside the given set; d is not in it, so the selection
        // empties.
        selection.retain(setOf("a", "b"))
        assertEquals(emptySet<String>(), selection.ids)
        // The anchor went with its id: Shift now starts afresh.
        selection.click("b", ids, ctrl = false, shift = true)
        assertEquals(setOf("b"), selection.ids)
    }

    @Test
    fun `goTo steps through photos, then to the neighbour flower, and stops at the ends`() {
        fun flower(id: String, photos: Int) = FlowerDto(id, "o", "t", "$id-main", "$id-thumb",
            photos = (0 until photos).map { PhotoDto("$id$it", "$id-$it", null, photos - 1 - it, it == 0) })
        val ordered = listOf(flower("x", 3), flower("y", 0), flower("z", 2))
        val index = mutableStateOf(0)
        val navigated = mutableListOf<String>()
        fun step(flowerIndex: Int, by: Int) =
            goTo(photoUrls(ordered[flowerIndex]), flowerIndex, ordered, { navigated += it }, index, by)

        // Photos are ordered by position, not by list order.
        assertEquals(listOf("x-2", "x-1", "x-0"), photoUrls(ordered[0]))
        // A flower with no photos yields its main image URL alone.
        assertEquals(listOf("y-main"), photoUrls(ordered[1]))
        step(0, -1)
        // At photo 0 of the first flower, stepping back neither moves the index nor navigates.
        assertEquals(0 to emptyList<String>(), index.value to navigated.toList())
        step(0, +1); step(0, +1)
        assertEquals(2, index.value)
        step(0, +1)
        // Past x's last photo, index 2, the step navigates to y and resets the index to 0.
        assertEquals(0 to listOf("y"), index.value to navigated.toList())
        step(1, +1)
        // y has one URL, so stepping forward goes straight on to z.
        assertEquals(0 to listOf("y", "z"), index.value to navigated.toList())
        step(2, -1)
        step(1, -1)
        // Back from z lands on y's only photo, index 0, then back from y lands on x at its last
        // photo, index 2.
        assertEquals(2 to listOf("y", "z", "y", "x"), index.value to navigated.toList())
        index.value = 1
        // Index 1 is already z's last photo and z is the last flower, so neither step moves the
        // index or navigates.
        step(2, +1)
        step(2, +1)
        assertEquals(1 to listOf("y", "z", "y", "x"), index.value to navigated.toList())
    }
}
