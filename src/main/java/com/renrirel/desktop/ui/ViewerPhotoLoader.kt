package com.renrirel.desktop.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.ui.graphics.ImageBitmap

import com.renrirel.desktop.core.ImageStore

/** Charge la photo courante via ImageStore (null si l'index est hors limites). */
suspend fun ProduceStateScope<ImageBitmap?>.loadPhoto(
    urls: List<String>,
    photoIndex: MutableState<Int>
) {
    // An out-of-range index, or an empty list, skips the load and yields null.
    value = urls.getOrNull(photoIndex.value)?.let { ImageStore.load(it) }
}
