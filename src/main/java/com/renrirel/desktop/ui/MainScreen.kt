/*
 * Builds the main window from an AppModel: a left column that picks the list shown and its sort
 * order, a grid of PhotoTiles, a context menu and a full-size Viewer. Each recomposition rebuilds
 * the shown list from the model's lists, the chosen view and newestFirst, then reads the selection
 * back in that same order. As a result, every menu action works only on the selected flowers of
 * the current view. Every server call goes through the local run helper, which launches it on the
 * screen's scope and turns a failure into the error line through errorText. The Viewer opens when
 * a tile reports a double-click and follows its flower by id.
 */
package com.renrirel.desktop.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.onPointerEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.round
import com.renrirel.app.network.dto.FlowerDto
import com.renrirel.desktop.app.AppModel
import com.renrirel.desktop.app.addToAlbum
import com.renrirel.desktop.app.deleteFlowers
import com.renrirel.desktop.app.proposeSpecies
import com.renrirel.desktop.app.removeFromAlbum
import com.squareup.moshi.Moshi
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * The view picked on the left. An album is held by id and looked up again in model.albums on each
 * recomposition, so a reloaded album is picked up and one that has gone shows an empty grid.
 */
private sealed class Shown {
    data object Mine : Shown()
    data class Album(val id: String) : Shown()
    data object ToIdentify : Shown()
}

/**
 * Built once; it parses an error body into an untyped map, and only its "error" key is read.
 */
private val errorAdapter = Moshi.Builder().build().adapter(Map::class.java)

/** The server's own words for a refused call (its JSON "error"), else the failure's message. */
fun errorText(failure: Throwable): String {
    // Each step can fail on its own: there may be no error body, a body that cannot be read, or
    // one that is not a JSON object with a string "error". In any of these cases the text falls
    // back to the exception's message. For example, a 409 whose body is {"error":"taken"} gives
    // "Server: taken (HTTP 409)".
    if (failure is HttpException) {
        val body = runCatching { failure.response()?.errorBody()?.string() }.getOrNull()
        val said = body?.let { runCatching { errorAdapter.fromJson(it)?.get("error") as? String }.getOrNull() }
        return "Server: ${said ?: failure.message()} (HTTP ${failure.code()})"
    }
    // Any other failure gives its message, or its toString text when it has none.
    return failure.message ?: failure.toString()
}

/** The library: the list of views on the left, one grid of flowers, its context menu and the viewer. */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun MainScreen(model: AppModel) {
    val scope = rememberCoroutineScope()
    // Screen-local state: the view, the last failure's text, whether the menu is open and where,
    // whether the species panel shows, and the id of the flower in the viewer (null when closed).
    var shown by remember { mutableStateOf<Shown>(Shown.Mine) }
    var error by remember { mutableStateOf<String?>(null) }
    var menuOpen by remember { mutableStateOf(false) }
    var menuAt by remember { mutableStateOf(IntOffset.Zero) }
    var proposing by remember { mutableStateOf(false) }
    var viewing by remember { mutableStateOf<String?>(null) }

    // Clears the previous error before each action. Any exception the action throws, an
    // HttpException included, is caught here and shown instead of reaching the scope.
    fun run(action: suspend () -> Unit) {
        error = null
        scope.launch { runCatching { action() }.onFailure { error = errorText(it) } }
    }

    // Loads everything once per model; passing a different model instance starts the load again.
    LaunchedEffect(model) { run { model.loadAll() } }

    val album = (shown as? Shown.Album)?.let { s -> model.albums.firstOrNull { it.id == s.id } }
    val flowers = model.sorted(
        when (shown) {
            Shown.Mine -> model.myFlowers
            is Shown.Album -> album?.flowers.orEmpty()
            Shown.ToIdentify -> model.toIdentify
        }
    )
    val orderedIds = flowers.map { it.id }
    // Selected ids in display order, limited to the current view. For example, a selection of {a,
    // x} over a grid showing a, b and c gives [a]. The counter and every menu action use this
    // list.
    val selected = orderedIds.filter { model.selection.contains(it) }

    Row(Modifier.fillMaxSize()) {
        Column(Modifier.width(220.dp).fillMaxHeight().background(Color(0xFFF1F8E9)).padding(8.dp)) {
            // Switching view empties the selection and its Shift anchor, so a range never starts
            // from a flower of another view.
            fun show(view: Shown) {
                shown = view
                model.selection.clear()
            }
            ViewButton("My flowers", shown == Shown.Mine) { show(Shown.Mine) }
            // Shown.Album is a data class, so the highlight compares albums by id.
            model.albums.forEach { a -> ViewButton(a.name, shown == Shown.Album(a.id)) { show(Shown.Album(a.id)) } }
            ViewButton("To identify", shown == Shown.ToIdentify) { show(Shown.ToIdentify) }
            Text("Sort", Modifier.padding(top = 16.dp))
            // newestFirst is Compose state, so setting it re-sorts the grid on the next
            // recomposition.
            ViewButton("Newest first", model.newestFirst) { model.newestFirst = true }
            ViewButton("Oldest first", !model.newestFirst) { model.newestFirst = false }
        }
        Column(Modifier.fillMaxSize().padding(8.dp)) {
            error?.let { Text(it, color = Color(0xFFB00020), modifier = Modifier.padding(4.dp)) }
            Text("${flowers.size} flowers, ${selected.size} selected", Modifier.padding(4.dp))
            // The context menu opens where the last press was.
            Box(Modifier.fillMaxSize().onPointerEvent(PointerEventType.Press, PointerEventPass.Initial) {
                // Read in the Initial pass, before the tiles handle the same press, so the
                // position is already stored when a right-click opens the menu. The position is
                // relative to this Box.
                menuAt = it.changes.first().position.round()
            }) {
                // Fits as many columns as the width allows, each at least 160 dp wide.
                LazyVerticalGrid(GridCells.Adaptive(160.dp), Modifier.fillMaxSize()) {
                    // PhotoGridItemContent is the lowered form of a composable item lambda.
                    @Suppress("CAST_NEVER_SUCCEEDS")
                    items(
                        flowers.size,
                        key = PhotoGridItemKey({ (it as FlowerDto).id }, flowers),
                        contentType = PhotoGridItemContentType(PhotoGridItemKeyNull, flowers),
                        itemContent = PhotoGridItemContent(
                            flowers, model.selection, orderedIds,
                            onOpen = { viewing = it },
                            onContextMenu = { menuOpen = true },
                        ) as @Composable LazyGridItemScope.(Int) -> Unit
                    )
                }
                // The menu hangs from a Box moved to the last press position, which places the
                // menu there.
                Box(Modifier.offset { menuAt }) {
                    DropdownMenu(menuOpen, onDismissRequest = { menuOpen = false }) {
                        if (shown != Shown.ToIdentify) {
                            // Targets are the editable albums other than the one shown. Ids
                            // already in the target are left out: selecting a and b when the
                            // target holds b sends only [a].
                            model.albums.filter { it.canEdit && it.id != album?.id }.forEach { target ->
                                DropdownMenuItem({
                                    menuOpen = false
                                    run { model.addToAlbum(target, selected.filterNot { it in target.flowerIds }, target.id) }
                                }) { Text("Add to album ${target.name}") }
                            }
                        }
                        // Offered only inside an editable album; album is non-null within this
                        // branch.
                        if (album?.canEdit == true) {
                            DropdownMenuItem({
                                menuOpen = false
                                run { model.removeFromAlbum(selected, album.id) }
                            }) { Text("Remove from album") }
                        }
                        // Deleting is offered only in My flowers.
                        if (shown == Shown.Mine) {
                            DropdownMenuItem({
                                menuOpen = false
                                run { model.deleteFlowers(selected) }
                            }) { Text("Delete") }
                        }
                        // This item only opens the panel; the species is applied to the selection
                        // when Propose is pressed.
                        if (shown == Shown.ToIdentify) {
                            DropdownMenuItem({
                                menuOpen = false
                                proposing = true
                            }) { Text("Propose species…") }
                        }
                    }
                }
                if (proposing) {
                    // Proposals run one after another inside a single action, so the first failure
                    // stops the rest and only that failure is shown.
                    ProposePanel(
                        onPropose = { species ->
                            proposing = false
                            run { selected.forEach { model.proposeSpecies(species, it) } }
                        },
                        onCancel = { proposing = false },
                    )
                }
            }
        }
    }
    // The viewer shows only while the viewed id is in the current list. After a delete or a view
    // change the index is -1, so the viewer closes even though viewing keeps its id.
    val open = viewing?.let { id -> flowers.indexOfFirst { it.id == id } }?.takeIf { it >= 0 }
    if (open != null) {
        Viewer(flowers, open, onNavigate = { viewing = it }, onClose = { viewing = null })
    }
}

@Composable
private fun ViewButton(label: String, current: Boolean, onClick: () -> Unit) {
    // The current view or sort order gets a tinted background; the other buttons stay transparent.
    TextButton(onClick, Modifier.fillMaxWidth().background(if (current) Color(0xFFC5E1A5) else Color.Transparent)) {
        Text(label, color = Color(0xFF1B5E20))
    }
}

@Composable
private fun ProposePanel(onPropose: (String) -> Unit, onCancel: () -> Unit) {
    var species by remember { mutableStateOf("") }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Card(elevation = 8.dp) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(species, { species = it }, label = { Text("Species") }, singleLine = true)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Disabled for empty or whitespace-only text; the text is passed on as typed,
                    // spaces included.
                    Button({ onPropose(species) }, enabled = species.isNotBlank()) { Text("Propose") }
                    TextButton(onCancel) { Text("Cancel") }
                }
            }
        }
    }
}

/**
 * One flower's photos, full size. Keys through ViewerKeyHandler; the mouse wheel zooms, and a drag
 * pans while zoomed.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun Viewer(ordered: List<FlowerDto>, flowerIndex: Int, onNavigate: (String) -> Unit, onClose: () -> Unit) {
    // The flower comes from the index the caller found for viewing, so the two always match.
    val flower = ordered[flowerIndex]
    val urls = photoUrls(flower)
    // These states are remembered without keys, so the photo index, zoom and pan survive a move to
    // another flower. goTo sets photoIndex itself whenever it changes flower.
    val photoIndex = remember { mutableStateOf(0) }
    val zoom = remember { mutableStateOf(1f) }
    val pan = remember { mutableStateOf(Offset.Zero) }
    // Reloads whenever the URLs or the photo index change, and stays null until the first load
    // ends.
    val photo by produceState<ImageBitmap?>(null, urls, photoIndex.value) { loadPhoto(urls, photoIndex) }
    val focus = remember { FocusRequester() }
    // Focus is requested once when the viewer appears, so key events reach onKeyEvent without a
    // click first.
    LaunchedEffect(Unit) { focus.requestFocus() }
    Box(
        Modifier.fillMaxSize().background(Color(0xFF101010)).testTag("viewer")
            .onKeyEvent(ViewerKeyHandler(onClose, urls, flowerIndex, ordered, onNavigate, photoIndex))
            .focusRequester(focus).focusable()
            .onPointerEvent(PointerEventType.Scroll) { event ->
                val dy = event.changes.first().scrollDelta.y
                // Scrolling up multiplies the zoom by 1.25 and scrolling down by 0.8, kept within
                // 1 to 8. Going up from 1 gives 1.25 and then 1.5625; at 1, a scroll down stays at
                // 1.
                zoom.value = (zoom.value * if (dy < 0) 1.25f else 0.8f).coerceIn(1f, 8f)
                // Back at 1 the pan is dropped, so the unzoomed photo is centred again.
                if (zoom.value == 1f) pan.value = Offset.Zero
            }
            .pointerInput(Unit) { dragToPan(zoom, pan) },
    ) {
        // Null before a load finishes or when it fails; the caption and Close still show.
        photo?.let {
            Image(
                it, contentDescription = flower.species ?: flower.notes,
                modifier = Modifier.fillMaxSize().padding(32.dp).graphicsLayer(
                    scaleX = zoom.value, scaleY = zoom.value,
                    translationX = pan.value.x, translationY = pan.value.y,
                ),
            )
        }
        // Indices are shown counting from 1: the second of three photos reads "photo 2 / 3".
        Text(
            "${flower.species ?: flower.notes.orEmpty()} — photo ${photoIndex.value + 1} / ${urls.size}, flower ${flowerIndex + 1} / ${ordered.size}",
            color = Color.White, modifier = Modifier.align(Alignment.TopStart).padding(8.dp),
        )
        TextButton(onClose, Modifier.align(Alignment.TopEnd)) { Text("Close", color = Color.White) }
    }
}
