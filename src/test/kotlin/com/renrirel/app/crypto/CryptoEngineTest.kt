/*
 * Exercises CryptoEngine end to end: blob and text encryption bound to a key and an AAD label,
 * wrapping a symmetric key to an identity key pair, recovery-code generation and normalisation,
 * and the vault that keeps the private key under both a password and a recovery code. Each test
 * builds its keys fresh from the engine's own generators. Failures are told apart by exception
 * type: a wrong key or label reaches the cipher and surfaces as AEADBadTagException, while a
 * malformed envelope is refused earlier with IllegalArgumentException.
 */
package com.renrirel.app.crypto

import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import javax.crypto.AEADBadTagException

class CryptoEngineTest {
    /**
     * One random AES key per test instance; JUnit Jupiter builds a new instance for each test
     * method by default, so tests do not share it.
     */
    private val key = CryptoEngine.generateAesKey()

    @Test
    fun `blobs and texts open only under their own key and label`() {
        val plain = byteArrayOf(1, 2, 3)
        val blob = CryptoEngine.encryptBlob(plain, key)
        assertTrue(CryptoEngine.isEncryptedBlob(blob))
        assertArrayEquals(plain, CryptoEngine.decryptBlob(blob, key))
        // The two-argument call uses the default label; asking for AAD_COMMENT instead fails the
        // tag check, so the label is bound into the authentication and is not just metadata.
        assertThrows<AEADBadTagException> { CryptoEngine.decryptBlob(blob, key, CryptoEngine.AAD_COMMENT) }
        assertThrows<AEADBadTagException> { CryptoEngine.decryptBlob(blob, CryptoEngine.generateAesKey()) }
        // Too short for magic + IV + tag, or without the magic: not a blob.
        assertFalse(CryptoEngine.isEncryptedBlob(blob.copyOf(31)))
        assertFalse(CryptoEngine.isEncryptedBlob(ByteArray(64)))

        // encryptText returns a String, not bytes, and the result carries a prefix that
        // decryptText inspects before it tries any decryption.
        val text = CryptoEngine.encryptText("Bellis perennis", key, CryptoEngine.AAD_PROPOSAL)
        assertTrue(text.startsWith("FPE1:"))
        assertEquals("Bellis perennis", CryptoEngine.decryptText(text, key, CryptoEngine.AAD_PROPOSAL))
        assertThrows<AEADBadTagException> { CryptoEngine.decryptText(text, key, CryptoEngine.AAD_COMMENT) }
        // A correct prefix with too little data behind it and a string with no prefix are both
        // refused as malformed, unlike the label mismatch just above, which gets as far as the
        // cipher.
        assertThrows<IllegalArgumentException> { CryptoEngine.decryptText("FPE1:AAAA", key, CryptoEngine.AAD_COMMENT) }
        assertThrows<IllegalArgumentException> { CryptoEngine.decryptText("plain", key, CryptoEngine.AAD_COMMENT) }
    }

    @Test
    fun `a wrapped key opens only with the recipient's key pair`() {
        val me = CryptoEngine.generateIdentityKeyPair()
        val other = CryptoEngine.generateIdentityKeyPair()
        // wrapKey needs only the recipient's public key, while unwrapKey needs both halves of the
        // pair.
        val wrapped = CryptoEngine.wrapKey(key, me.publicKeyB64)
        assertArrayEquals(key, CryptoEngine.unwrapKey(wrapped, me.privateKeyB64, me.publicKeyB64))
        // Any exception is accepted here, because which one a foreign private key produces is not
        // pinned down.
        assertThrows<Exception> { CryptoEngine.unwrapKey(wrapped, other.privateKeyB64, other.publicKeyB64) }
        // Swapping the first three characters of the wrapped string for another tag makes
        // unwrapKey reject it as an unknown format with IllegalArgumentException.
        assertThrows<IllegalArgumentException> { CryptoEngine.unwrapKey("X1:" + wrapped.drop(3), me.privateKeyB64, me.publicKeyB64) }
    }

    @Test
    fun `recovery codes are normalised however they are typed`() {
        val code = CryptoEngine.generateRecoveryCode()
        // The expected shape is FP, then five dash-separated groups of five characters, then one
        // trailing character, all digits or capital letters other than I, L, O and U; the code is
        // passed as the failure message.
        assertTrue(Regex("FP(-[0-9A-HJKMNP-TV-Z]{5}){5}-[0-9A-HJKMNP-TV-Z]").matches(code), code)
        // The normalised form is the code with the FP- prefix and every dash removed; no case
        // change is needed because generated codes are already upper case.
        val bare = code.removePrefix("FP-").replace("-", "")
        assertEquals(bare, CryptoEngine.normalizeRecoveryCode(code))
        // Surrounding spaces, lower case and spaces in place of dashes all normalise to the same
        // body.
        assertEquals(bare, CryptoEngine.normalizeRecoveryCode("  " + code.lowercase().replace("-", " ") + " "))
        assertEquals(bare, CryptoEngine.normalizeRecoveryCode(bare))
        // A body that itself starts with FP keeps it when typed without the prefix.
        assertEquals("FPQ3MABCDEFGHJKMNPQRSTVWXY", CryptoEngine.normalizeRecoveryCode("fpq3m-abcde-fghjk-mnpqr-stvwx-y"))
        // With FP- typed in front, only that prefix is stripped, so the body's own leading FP
        // survives and both spellings agree.
        assertEquals("FPQ3MABCDEFGHJKMNPQRSTVWXY", CryptoEngine.normalizeRecoveryCode("FP-FPQ3M-ABCDE-FGHJK-MNPQR-STVWX-Y"))
    }

    @Test
    fun `a vault opens by password or recovery code, and a rewrap changes only the password copy`() {
        val keyPair = CryptoEngine.generateIdentityKeyPair()
        val code = CryptoEngine.generateRecoveryCode()
        // The vault holds the private key twice, once sealed under the password and once under the
        // recovery code, each with its own salt and iteration count.
        val vault = CryptoEngine.createVault(keyPair, "old password", code)
        assertEquals(1, vault.keyVersion)
        // The password copy records KDF_ITERATIONS, and unlocking is handed the stored count
        // rather than the constant.
        assertEquals(CryptoEngine.KDF_ITERATIONS, vault.passwordKdfIterations)

        // Both helpers pass the vault's public key along with the ciphertext; equality with
        // keyPair shows the whole pair comes back.
        fun byPassword(encrypted: String, salt: String, password: String) =
            CryptoEngine.unlockVaultWithPassword(vault.publicKey, encrypted, salt, vault.passwordKdfIterations, password)
        fun byCode(typed: String) = CryptoEngine.unlockVaultWithRecoveryCode(
            vault.publicKey, vault.encryptedPrivateKeyByRecovery, vault.recoverySalt, vault.recoveryKdfIterations, typed)

        assertEquals(keyPair, byPassword(vault.encryptedPrivateKeyByPassword, vault.passwordSalt, "old password"))
        // Lower-case input unlocks too, so the typed code is normalised before the key is derived.
        assertEquals(keyPair, byCode(code.lowercase()))
        // A wrong password or an unrelated recovery code derives a different key, and the failure
        // shows as a tag mismatch rather than a separate error.
        assertThrows<AEADBadTagException> { byPassword(vault.encryptedPrivateKeyByPassword, vault.passwordSalt, "wrong") }
        assertThrows<AEADBadTagException> { byCode(CryptoEngine.generateRecoveryCode()) }

        // The patch carries a new password ciphertext and salt, used here with the vault's
        // original iteration count; the old password no longer opens it, while the recovery copy
        // left in the vault still does.
        val patch = CryptoEngine.rewrapVaultPassword(keyPair, "new password")
        assertEquals(keyPair, byPassword(patch.encryptedPrivateKeyByPassword, patch.passwordSalt, "new password"))
        assertThrows<AEADBadTagException> { byPassword(patch.encryptedPrivateKeyByPassword, patch.passwordSalt, "old password") }
        assertEquals(keyPair, byCode(code))
    }
}
