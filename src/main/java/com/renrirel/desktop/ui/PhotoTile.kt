/*
 * Draws one grid tile for a flower and turns mouse presses on it into a click with the held keys,
 * an open request or a context-menu request. The thumbnail comes from ImageStore through
 * produceState keyed on thumbnailUrl, so a tile whose URL changes fetches again. Presses from
 * every tile are checked against the single LastPress record to detect a double-click. PhotoTile
 * runs the stored lambda as a ComposableLambda, handing on the composer and change flags it was
 * given.
 */
package com.renrirel.desktop.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.isCtrlPressed
import androidx.compose.ui.input.pointer.isPrimaryPressed
import androidx.compose.ui.input.pointer.isSecondaryPressed
import androidx.compose.ui.input.pointer.isShiftPressed
import androidx.compose.ui.input.pointer.onPointerEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.renrirel.app.network.dto.FlowerDto
import com.renrirel.desktop.core.ImageStore

/**
 * Two primary presses on one tile count as a double-click only when less than this many
 * milliseconds apart. Presses at 1000 and 1350 open the flower; presses at 1000 and 1400 do not.
 */
private const val DOUBLE_CLICK_MS = 400L

/** The last primary press on any tile: a second one on the same tile soon after is a double-click. */
private object LastPress {
    /**
     * Plain fields, not Compose state, shared by all tiles. A press on another tile replaces the
     * id, so alternating quickly between two tiles never opens either.
     */
    var id: String? = null
    var at: Long = 0L
}

@OptIn(ExperimentalComposeUiApi::class)
private val photoTileContent: @Composable (FlowerDto, Boolean, (ClickModifiers) -> Unit, () -> Unit, () -> Unit) -> Unit =
    { flower, selected, onClick, onOpen, onContextMenu ->
        val thumbnail by produceState<ImageBitmap?>(null, flower.thumbnailUrl) {
            // Stays null while loading and whenever ImageStore returns null, which leaves only the
            // background and the caption.
            value = ImageStore.load(flower.thumbnailUrl)
        }
        Box(
            Modifier.fillMaxWidth().aspectRatio(1f).padding(4.dp)
                .background(if (selected) Color(0xFF2E7D32) else Color(0xFFE0E0E0))
                .border(if (selected) 4.dp else 1.dp, if (selected) Color(0xFF1B5E20) else Color.Gray)
                .testTag("tile:${flower.id}")
                .onPointerEvent(PointerEventType.Press) { event ->
                    when {
                        // The secondary button is checked first, so a press with both buttons
                        // opens the menu. A right-click changes neither the selection nor
                        // LastPress.
                        event.buttons.isSecondaryPressed -> onContextMenu()
                        event.buttons.isPrimaryPressed -> {
                            // The event's uptime in milliseconds, compared with the stored press
                            // time.
                            val now = event.changes.first().uptimeMillis
                            if (LastPress.id == flower.id && now - LastPress.at < DOUBLE_CLICK_MS) {
                                // Cleared after opening, so a third quick press starts a new click
                                // instead of opening again.
                                LastPress.id = null
                                onOpen()
                            } else {
                                LastPress.id = flower.id
                                LastPress.at = now
                                // The first press of a double-click has already come through here,
                                // so the selection changes before the flower opens.
                                onClick(ClickModifiers(event.keyboardModifiers.isCtrlPressed, event.keyboardModifiers.isShiftPressed))
                            }
                        }
                    }
                }
        ) {
            thumbnail?.let {
                Image(it, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize().padding(6.dp))
            }
            Text(
                flower.species ?: flower.notes.orEmpty(),
                color = Color.White,
                modifier = Modifier.align(Alignment.BottomStart).fillMaxWidth()
                    .background(Color(0xAA000000)).padding(4.dp),
                maxLines = 1,
            )
        }
    }

/**
 * One tile of the grid: the thumbnail, the species (or notes) and a green frame when selected.
 * Click → [onClick] with the keys held, double-click → [onOpen], right-click → [onContextMenu].
 * It is called from the compiler-lowered PhotoGridItemContent, which hands on its composer.
 */
fun PhotoTile(
    flower: FlowerDto,
    selected: Boolean,
    onClick: (ClickModifiers) -> Unit,
    onOpen: () -> Unit,
    onContextMenu: () -> Unit,
    composer: Composer,
    changed: Int
) {
    (photoTileContent as ComposableLambda).invoke(flower, selected, onClick, onOpen, onContextMenu, composer, changed)
}
