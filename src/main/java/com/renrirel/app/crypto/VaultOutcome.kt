/*
 * The three outcomes of opening a vault: an existing key pair was unlocked, a new one was created
 * along with its recovery code, or the stored vault needs a recovery code.
 */
package com.renrirel.app.crypto

import com.renrirel.app.network.dto.VaultDto

sealed class VaultOutcome {
    data class Unlocked(val keyPair: IdentityKeyPair) : VaultOutcome()

    data class Created(val keyPair: IdentityKeyPair, val recoveryCode: String) : VaultOutcome()

    data class NeedsRecoveryCode(val vault: VaultDto) : VaultOutcome()
}
