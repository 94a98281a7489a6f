/*
 * Renders one lazy-grid cell by casting the item at the given index to FlowerDto and asking
 * Selection whether its id is selected. It then builds three tile callbacks for click, open and
 * context menu, and hands them with the selected flag to PhotoTile. Each callback is stored in the
 * composer and reused until a value it captures reports a change. The whole body is skipped when
 * the changed flags show no relevant change and the composer is skipping. The replace groups must
 * open and close in the same nested order on every pass, or the composer's remembered slots will
 * be read out of step.
 */
package com.renrirel.desktop.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.renrirel.app.network.dto.FlowerDto
import com.renrirel.desktop.app.Selection

class PhotoGridItemContent(
    private val items: List<Any>,
    private val selection: Selection,
    private val orderedIds: List<String>,
    private val onOpen: (String) -> Unit,
    private val onContextMenu: (String) -> Unit
) : Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyGridItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "C464@19670L22:LazyGridDsl.kt#7791vq")
        // Mark which arguments changed since the previous composition
        var changed = changed
        // When neither bit of 0b0110 is set yet, the composer is asked about scope, and the answer
        // is recorded as 0b0100 for changed or 0b0010 for unchanged; index is handled the same way
        // with 32 and 16.
        if ((changed and 0b0110) == 0) {
            changed = changed or if (composer.changed(scope)) 0b0100 else 0b0010
        }
        if ((changed and 0x30) == 0) {
            changed = changed or if (composer.changed(index)) 32 else 16
        }

        // The body runs unless the masked flags equal exactly 146 while the composer is skipping;
        // in that case skipToGroupEnd keeps the previous output.
        if ((changed and 0x93) != 146 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(699646206, changed, -1, "androidx.compose.foundation.lazy.grid.items.<anonymous> (LazyGridDsl.kt:464)")
            }

            // A non-FlowerDto entry throws ClassCastException, and an out-of-range index throws
            // IndexOutOfBoundsException.
            val flower = items[index] as FlowerDto
            val tileChanged = 0xe and changed
            composer.startReplaceGroup(1105965552)
            // This value is read once per composition, while the context-menu callback checks the
            // selection again at the moment it fires.
            val selected: Boolean = selection.contains(flower.id)

            // Each tile callback is remembered and only recreated when its captured values change
            composer.startReplaceGroup(-1072698867)
            // The click callback is rebuilt when the selection or orderedIds instance changes, or
            // when the flower is reported changed.
            val invalidClick: Boolean = composer.changedInstance(selection) or
                ((tileChanged and 0x70 xor 0x30) > 32 && composer.changedInstance(flower) || (tileChanged and 0x30) == 32) or
                composer.changedInstance(orderedIds)
            val cachedClick: Any? = composer.rememberedValue()
            @Suppress("UNCHECKED_CAST")
            val onClick = (if (!invalidClick && cachedClick !== Composer.Empty) {
                cachedClick
            } else {
                // The whole orderedIds list and both modifier flags go to Selection.click, so that
                // call has the grid order along with the clicked id.
                val value: (ClickModifiers) -> Unit = { modifiers ->
                    selection.click(flower.id, orderedIds, modifiers.ctrl, modifiers.shift)
                }
                composer.updateRememberedValue(value)
                value
            }) as (ClickModifiers) -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(-1072693914)
            val invalidOpen: Boolean = composer.changed(onOpen) or
                ((tileChanged and 0x70 xor 0x30) > 32 && composer.changedInstance(flower) || (tileChanged and 0x30) == 32)
            val cachedOpen: Any? = composer.rememberedValue()
            @Suppress("UNCHECKED_CAST")
            val onOpenTile = (if (!invalidOpen && cachedOpen !== Composer.Empty) {
                cachedOpen
            } else {
                val value: () -> Unit = {
                    onOpen(flower.id)
                }
                composer.updateRememberedValue(value)
                value
            }) as () -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(-1072691700)
            val invalidContextMenu: Boolean = composer.changedInstance(selection) or
                ((tileChanged and 0x70 xor 0x30) > 32 && composer.changedInstance(flower) || (tileChanged and 0x30) == 32) or
                composer.changed(onContextMenu)
            val cachedContextMenu: Any? = composer.rememberedValue()
            @Suppress("UNCHECKED_CAST")
            val onContextMenuTile = (if (!invalidContextMenu && cachedContextMenu !== Composer.Empty) {
                cachedContextMenu
            } else {
                val value: () -> Unit = {
                    if (!selection.contains(flower.id)) {
                        selection.selectOnly(flower.id)
                    }

                    onContextMenu(flower.id)
                }
                composer.updateRememberedValue(value)
                value
            }) as () -> Unit
            composer.endReplaceGroup()

            // The tile receives its own changed flags, taken as the bits of tileChanged shifted
            // right by three and masked with 0xe.
            PhotoTile(flower, selected, onClick, onOpenTile, onContextMenuTile, composer, 0xe and (tileChanged shr 3))
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
