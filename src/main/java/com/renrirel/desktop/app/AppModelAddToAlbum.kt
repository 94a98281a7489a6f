package com.renrirel.desktop.app

import com.renrirel.app.crypto.KeyDistributionEngine
import com.renrirel.app.network.dto.AddFlowerToAlbumRequest
import com.renrirel.app.network.dto.AlbumDto

// Adds the given flower ids to an album sequentially, then syncs pending
// key grants (ignoring failures) and replaces the matching entry in `albums`.
internal suspend fun AppModel.addToAlbum(album: AlbumDto, toAdd: List<String>, albumId: String) {
    // With an empty toAdd, the passed album itself replaces the matching entry.
    var latest = album
    for (flowerId in toAdd) {
        latest = decryptAlbum(apis.albums.addFlower(albumId, AddFlowerToAlbumRequest(flowerId)))
    }
    // Grant sync failures are swallowed so the album list still updates.
    runCatching { KeyDistributionEngine(apis.crypto, tokenStore).syncPendingGrants() }
    albums = albums.map { if (it.id == albumId) latest else it }
}
