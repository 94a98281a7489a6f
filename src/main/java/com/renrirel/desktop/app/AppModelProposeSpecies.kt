package com.renrirel.desktop.app

import com.renrirel.app.crypto.FlowerCryptoMapper
import com.renrirel.app.crypto.MediaKeyRegistry
import com.renrirel.app.network.dto.ProposeSpeciesRequest

// Proposes [species] for the flower, preferring an encrypted proposal when
// this client holds the flower's content key, then reloads the to-identify
// queue from the server.
internal suspend fun AppModel.proposeSpecies(species: String, flowerId: String) {
    // Trimmed once, so plaintext and encrypted proposals carry the same value.
    val trimmed = species.trim()
    val contentKey = MediaKeyRegistry.contentKeyForFlower(flowerId)
    val req = if (contentKey != null) {
        // Encrypted proposal: the plaintext species is left null.
        ProposeSpeciesRequest(
            encryptionVersion = 1,
            encryptedSpecies = FlowerCryptoMapper.encryptProposal(trimmed, contentKey),
        )
    } else {
        ProposeSpeciesRequest(trimmed)
    }
    // The queue reload runs only after this succeeds; a throw leaves toIdentify unchanged.
    apis.identification.propose(flowerId, req)
    toIdentify = decryptFlowers(apis.identification.listToIdentify())
}
