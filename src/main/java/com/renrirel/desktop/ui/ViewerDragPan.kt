package com.renrirel.desktop.ui

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Déplacement (pan) à la souris pour l'image zoomée : ne réagit que si zoom > 1.
 */
suspend fun PointerInputScope.dragToPan(
    zoom: MutableState<Float>,
    pan: MutableState<Offset>
) {
    detectDragGestures { change, dragAmount ->
        if (zoom.value > 1f) {
            pan.value += dragAmount
            // The drag is consumed only while zoomed, so drags at zoom 1 or less reach other
            // handlers.
            change.consume()
        }
    }
}
