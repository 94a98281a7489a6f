/*
 * Turns photo-viewer key presses into actions. The class is itself a (KeyEvent) -> Boolean, so it
 * can be used directly as a key callback. Navigation keys call goTo with all the constructor state
 * and a step of +1 or -1, and Escape calls onClose.
 */
package com.renrirel.desktop.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.renrirel.app.network.dto.FlowerDto

/** Raccourcis clavier du visualiseur : flèches / espace pour changer de photo, Échap pour fermer. */
class ViewerKeyHandler(
    private val onClose: () -> Unit,
    private val urls: List<String>,
    private val flowerIndex: Int,
    private val ordered: List<FlowerDto>,
    private val onNavigate: (String) -> Unit,
    private val photoIndex: MutableState<Int>
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Key-up events return false, so each press acts once rather than on both down and up.
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            // Spacebar advances like Right and PageDown, and returning true marks the event as
            // handled.
            Key.DirectionRight, Key.PageDown, Key.Spacebar -> {
                goTo(urls, flowerIndex, ordered, onNavigate, photoIndex, +1); true
            }

            Key.DirectionLeft, Key.PageUp -> {
                goTo(urls, flowerIndex, ordered, onNavigate, photoIndex, -1); true
            }

            Key.Escape -> {
                onClose(); true
            }

            else -> false
        }
    }
}
