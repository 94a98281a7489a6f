package com.renrirel.desktop.ui

import androidx.compose.runtime.MutableState
import com.renrirel.app.network.dto.FlowerDto

/** A flower's photo URLs in their order; a flower without photos shows its main image. */
fun photoUrls(flower: FlowerDto): List<String> =
    flower.photos.sortedBy { it.position }.map { it.url }.ifEmpty { listOf(flower.imageUrl) }

/**
 * Steps [step] photos through [urls]; past either end it moves to the next or previous flower of
 * [ordered], on its first photo going forwards and its last going backwards. At the ends of
 * [ordered] nothing changes.
 */
fun goTo(
    urls: List<String>,
    flowerIndex: Int,
    ordered: List<FlowerDto>,
    onNavigate: (String) -> Unit,
    photoIndex: MutableState<Int>,
    step: Int
) {
    val next = photoIndex.value + step
    if (next in urls.indices) {
        photoIndex.value = next
        return
    }
    val flower = ordered.getOrNull(flowerIndex + step) ?: return
    photoIndex.value = if (step > 0) 0 else photoUrls(flower).lastIndex
    onNavigate(flower.id)
}
