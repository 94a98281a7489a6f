/*
 * Encrypts media bytes and text with AES-256-GCM, wraps those symmetric keys for a recipient's
 * P-256 public key with an ephemeral ECDH exchange plus HKDF, and keeps the identity private key
 * in a vault sealed twice, once under a password and once under a recovery code, each through
 * PBKDF2. Keys from generateAesKey feed encryptBlob/encryptText, and wrapKey hands them to
 * recipients. Recipients recover them with unwrapKey, using the identity pair that the unlock
 * methods return. The only mutable shared state is one SecureRandom. Each ciphertext is bound to
 * an AAD label, so decryption must pass the same label that encryption used.
 */
package com.renrirel.app.crypto

import java.nio.charset.StandardCharsets
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.spec.ECGenParameterSpec
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.Mac
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

object CryptoEngine {
    /**
     * Written into each vault and patch; unlock reads the stored count instead, so changing this
     * affects only vaults created or rewrapped afterwards.
     */
    const val KDF_ITERATIONS = 200_000
    /**
     * AAD labels separate domains: a ciphertext opened with a different label fails the GCM tag
     * check even under the right key.
     */
    const val AAD_MEDIA = "media:v1"
    const val AAD_FLOWER_META = "flower:meta:v1"
    const val AAD_FLOWER_GPS = "flower:gps:v1"
    const val AAD_COMMENT = "comment:v1"
    const val AAD_PROPOSAL = "proposal:v1"
    const val AAD_VAULT_PASSWORD = "vault:password:v1"
    const val AAD_VAULT_RECOVERY = "vault:recovery:v1"
    const val AAD_WRAP = "wrap:v1"

    private const val AES_KEY_BYTES = 32
    private const val IV_BYTES = 12
    private const val TAG_BITS = 128
    private const val TAG_BYTES = 16
    private const val SALT_BYTES = 16
    private const val WRAP_INFO = "renrirel-e2ee-v1-wrap"
    private val BLOB_MAGIC = byteArrayOf('F'.code.toByte(), 'P'.code.toByte(), 'E'.code.toByte(), '1'.code.toByte())
    private const val TEXT_PREFIX = "FPE1:"
    private const val WRAP_PREFIX = "W1:"
    /**
     * The 32-symbol Crockford alphabet, without I, L, O and U.
     */
    private const val CROCKFORD = "0123456789ABCDEFGHJKMNPQRSTVWXYZ"

    private val random = SecureRandom()

    fun generateAesKey(): ByteArray = ByteArray(AES_KEY_BYTES).also(random::nextBytes)

    fun encodeBase64(bytes: ByteArray): String = Base64.getEncoder().encodeToString(bytes)
    fun decodeBase64(text: String): ByteArray = Base64.getDecoder().decode(text.trim())

    fun isEncryptedBlob(bytes: ByteArray): Boolean {
        // Minimum length is 4 + 12 + 16 = 32 bytes, which is exactly the blob for an empty
        // plaintext.
        if (bytes.size < BLOB_MAGIC.size + IV_BYTES + TAG_BYTES) return false
        return BLOB_MAGIC.indices.all { i -> bytes[i] == BLOB_MAGIC[i] }
    }

    /**
     * Null returns false.
     */
    fun isEncryptedText(text: String?): Boolean = text?.startsWith(TEXT_PREFIX) == true

    // Blob layout: magic | iv | ciphertext+tag
    fun encryptBlob(plain: ByteArray, key: ByteArray, aad: String = AAD_MEDIA): ByteArray {
        require(key.size == AES_KEY_BYTES) { "Clé AES-256 invalide" }
        // A fresh random 96-bit IV per call is required because reusing an IV under one GCM key
        // breaks confidentiality.
        val iv = ByteArray(IV_BYTES).also(random::nextBytes)
        val ciphertext = aesGcmEncrypt(plain, key, iv, aad.toByteArray(StandardCharsets.UTF_8))
        // Output size is 4 + 12 + plain + 16, so 100 plain bytes give 132.
        return BLOB_MAGIC + iv + ciphertext
    }

    fun decryptBlob(cipher: ByteArray, key: ByteArray, aad: String = AAD_MEDIA): ByteArray {
        require(key.size == AES_KEY_BYTES) { "Clé AES-256 invalide" }
        require(isEncryptedBlob(cipher)) { "Blob chiffré FPE1 invalide" }
        val iv = cipher.copyOfRange(BLOB_MAGIC.size, BLOB_MAGIC.size + IV_BYTES)
        // The body keeps the 16-byte tag at its end, the form the GCM Cipher expects when
        // decrypting.
        val body = cipher.copyOfRange(BLOB_MAGIC.size + IV_BYTES, cipher.size)
        // A wrong key, wrong AAD or altered byte makes doFinal throw AEADBadTagException instead
        // of returning data.
        return aesGcmDecrypt(body, key, iv, aad.toByteArray(StandardCharsets.UTF_8))
    }

    fun encryptText(plain: String, key: ByteArray, aad: String): String {
        require(key.size == AES_KEY_BYTES) { "Clé AES-256 invalide" }
        val iv = ByteArray(IV_BYTES).also(random::nextBytes)
        val ciphertext = aesGcmEncrypt(
            plain.toByteArray(StandardCharsets.UTF_8),
            key,
            iv,
            aad.toByteArray(StandardCharsets.UTF_8)
        )
        // Text form is the prefix plus Base64 of iv|ciphertext|tag, with no magic bytes inside.
        return TEXT_PREFIX + encodeBase64(iv + ciphertext)
    }

    fun decryptText(encoded: String, key: ByteArray, aad: String): String {
        require(key.size == AES_KEY_BYTES) { "Clé AES-256 invalide" }
        require(isEncryptedText(encoded)) { "Texte chiffré FPE1 invalide" }
        val raw = decodeBase64(encoded.removePrefix(TEXT_PREFIX))
        // Requires at least 28 decoded bytes (IV plus tag) before splitting.
        require(raw.size >= IV_BYTES + TAG_BYTES) { "Charge chiffrée tronquée" }
        val iv = raw.copyOfRange(0, IV_BYTES)
        val ciphertext = raw.copyOfRange(IV_BYTES, raw.size)
        return String(
            aesGcmDecrypt(ciphertext, key, iv, aad.toByteArray(StandardCharsets.UTF_8)),
            StandardCharsets.UTF_8
        )
    }

    fun generateIdentityKeyPair(): IdentityKeyPair {
        val generator = KeyPairGenerator.getInstance("EC")
        // Public key is X.509 SubjectPublicKeyInfo and private key is PKCS#8, both Base64-encoded.
        generator.initialize(ECGenParameterSpec("secp256r1"), random)
        val pair = generator.generateKeyPair()
        return IdentityKeyPair(
            publicKeyB64 = encodeBase64(pair.public.encoded),
            privateKeyB64 = encodeBase64(pair.private.encoded)
        )
    }

    fun wrapKey(rawKey: ByteArray, recipientPublicKeyB64: String): String {
        val recipientPublicBytes = decodeBase64(recipientPublicKeyB64)
        val keyFactory = KeyFactory.getInstance("EC")
        val recipientPublic = keyFactory.generatePublic(X509EncodedKeySpec(recipientPublicBytes))
        // A new ephemeral pair on every call means wrapping the same key twice yields different
        // envelopes.
        val ephemeralGenerator = KeyPairGenerator.getInstance("EC").apply {
            initialize(ECGenParameterSpec("secp256r1"), random)
        }
        val ephemeral = ephemeralGenerator.generateKeyPair()
        val ephemeralPublicBytes = ephemeral.public.encoded
        val agreement = KeyAgreement.getInstance("ECDH").apply {
            init(ephemeral.private)
            doPhase(recipientPublic, true)
        }
        val sharedSecret = agreement.generateSecret()
        // The recipient's public key bytes feed the salt, so unwrapKey must receive the identical
        // encoding or the derived key differs.
        val kek = deriveWrapKek(sharedSecret, ephemeralPublicBytes, recipientPublicBytes)
        val iv = ByteArray(IV_BYTES).also(random::nextBytes)
        val sealed = aesGcmEncrypt(rawKey, kek, iv, AAD_WRAP.toByteArray(StandardCharsets.UTF_8))
        // Format is W1:Base64(ephemeral public):Base64(iv|sealed); standard Base64 never contains
        // ':', so unwrapKey's split yields exactly two parts.
        return WRAP_PREFIX +
            encodeBase64(ephemeralPublicBytes) +
            ":" +
            encodeBase64(iv + sealed)
    }

    fun unwrapKey(wrapped: String, myPrivateKeyB64: String, myPublicKeyB64: String): ByteArray {
        require(wrapped.startsWith(WRAP_PREFIX)) { "Format d'enveloppe ECIES invalide" }
        val parts = wrapped.removePrefix(WRAP_PREFIX).split(':')
        require(parts.size == 2) { "Enveloppe ECIES malformée" }
        val ephemeralPublicBytes = decodeBase64(parts[0])
        val payload = decodeBase64(parts[1])
        require(payload.size >= IV_BYTES + TAG_BYTES) { "Enveloppe tronquée" }

        val keyFactory = KeyFactory.getInstance("EC")
        val ephemeralPublic = keyFactory.generatePublic(X509EncodedKeySpec(ephemeralPublicBytes))
        val myPrivate = keyFactory.generatePrivate(PKCS8EncodedKeySpec(decodeBase64(myPrivateKeyB64)))
        // This value only feeds the salt and is not compared with the private key; a mismatch
        // surfaces as a tag failure.
        val myPublicBytes = decodeBase64(myPublicKeyB64)

        val agreement = KeyAgreement.getInstance("ECDH").apply {
            init(myPrivate)
            doPhase(ephemeralPublic, true)
        }
        val sharedSecret = agreement.generateSecret()
        val kek = deriveWrapKek(sharedSecret, ephemeralPublicBytes, myPublicBytes)
        val iv = payload.copyOfRange(0, IV_BYTES)
        val ciphertext = payload.copyOfRange(IV_BYTES, payload.size)
        return aesGcmDecrypt(ciphertext, kek, iv, AAD_WRAP.toByteArray(StandardCharsets.UTF_8))
    }

    fun generateRecoveryCode(): String {
        // 128 bits encode to 26 symbols (25 full groups plus 3 padded bits), and chunked(5) gives
        // groups of 5,5,5,5,5,1 after the FP- prefix.
        val bytes = ByteArray(16).also(random::nextBytes)
        val encoded = encodeBase32Crockford(bytes)
        return "FP-" + encoded.chunked(5).joinToString("-")
    }

    /**
     * Example: " fp-abcde-..." becomes FP plus 26 symbols, length 28, then loses FP. Only '-' and
     * ASCII space are removed, so tabs inside would remain.
     */
    fun normalizeRecoveryCode(input: String): String =
        input.trim()
            .uppercase(Locale.ROOT)
            .replace("-", "")
            .replace(" ", "")
            // The prefix is dropped only from a code longer than the 26-symbol body, so a body
            // that itself starts with FP is kept whole.
            .let { if (it.length > 26 && it.startsWith("FP")) it.drop(2) else it }

    fun createVault(
        keyPair: IdentityKeyPair,
        password: String,
        recoveryCode: String
    ): VaultPayload {
        // Independent salts keep the two derived keys distinct even if the password equals the
        // code.
        val passwordSalt = ByteArray(SALT_BYTES).also(random::nextBytes)
        val recoverySalt = ByteArray(SALT_BYTES).also(random::nextBytes)
        val passwordKek = pbkdf2(password, passwordSalt, KDF_ITERATIONS)
        // Normalizing before derivation lets unlock accept the code with any case, dashes, spaces
        // or prefix.
        val recoveryKek = pbkdf2(normalizeRecoveryCode(recoveryCode), recoverySalt, KDF_ITERATIONS)
        // The encrypted payload is the Base64 PKCS#8 string, not the raw key bytes.
        val privatePlain = keyPair.privateKeyB64
        return VaultPayload(
            keyVersion = 1,
            publicKey = keyPair.publicKeyB64,
            encryptedPrivateKeyByPassword = encryptText(privatePlain, passwordKek, AAD_VAULT_PASSWORD),
            passwordSalt = encodeBase64(passwordSalt),
            passwordKdfIterations = KDF_ITERATIONS,
            encryptedPrivateKeyByRecovery = encryptText(privatePlain, recoveryKek, AAD_VAULT_RECOVERY),
            recoverySalt = encodeBase64(recoverySalt),
            recoveryKdfIterations = KDF_ITERATIONS
        )
    }

    fun unlockVaultWithPassword(
        publicKey: String,
        encryptedPrivateKeyByPassword: String,
        passwordSaltB64: String,
        iterations: Int,
        password: String
    ): IdentityKeyPair {
        // Stored salt and iteration count are used, not the constants, so vaults made with other
        // counts still open.
        val kek = pbkdf2(password, decodeBase64(passwordSaltB64), iterations)
        // A wrong password shows up only as the GCM tag failure thrown here; the given public key
        // is passed through unchanged.
        val privateB64 = decryptText(encryptedPrivateKeyByPassword, kek, AAD_VAULT_PASSWORD)
        return IdentityKeyPair(publicKeyB64 = publicKey, privateKeyB64 = privateB64)
    }

    fun unlockVaultWithRecoveryCode(
        publicKey: String,
        encryptedPrivateKeyByRecovery: String,
        recoverySaltB64: String,
        iterations: Int,
        recoveryCode: String
    ): IdentityKeyPair {
        val kek = pbkdf2(
            normalizeRecoveryCode(recoveryCode),
            decodeBase64(recoverySaltB64),
            iterations
        )
        // Same tag-failure behaviour as password unlock, under the recovery AAD label.
        val privateB64 = decryptText(encryptedPrivateKeyByRecovery, kek, AAD_VAULT_RECOVERY)
        return IdentityKeyPair(publicKeyB64 = publicKey, privateKeyB64 = privateB64)
    }

    fun rewrapVaultPassword(
        keyPair: IdentityKeyPair,
        newPassword: String
    ): VaultPasswordPatch {
        // Only the password half is rebuilt with a new salt; the recovery fields are absent from
        // the patch and stay as stored.
        val passwordSalt = ByteArray(SALT_BYTES).also(random::nextBytes)
        val passwordKek = pbkdf2(newPassword, passwordSalt, KDF_ITERATIONS)
        return VaultPasswordPatch(
            encryptedPrivateKeyByPassword = encryptText(
                keyPair.privateKeyB64,
                passwordKek,
                AAD_VAULT_PASSWORD
            ),
            passwordSalt = encodeBase64(passwordSalt),
            passwordKdfIterations = KDF_ITERATIONS
        )
    }

    // HKDF-SHA256 (extract + one expand block), salted with a hash of both public keys
    private fun deriveWrapKek(
        sharedSecret: ByteArray,
        ephemeralPublicBytes: ByteArray,
        recipientPublicBytes: ByteArray
    ): ByteArray {
        // Salt is SHA-256(ephemeral || recipient); swapping the order on either side changes the
        // key.
        val hashSalt = MessageDigest.getInstance("SHA-256").apply {
            update(ephemeralPublicBytes)
            update(recipientPublicBytes)
        }.digest()
        // Extract step: PRK = HMAC-SHA256(salt, shared secret).
        val prk = Mac.getInstance("HmacSHA256").apply {
            init(SecretKeySpec(hashSalt, "HmacSHA256"))
        }.doFinal(sharedSecret)
        // One expand block, HMAC(PRK, info || 0x01), gives 32 bytes, exactly an AES-256 key, so no
        // further blocks are needed.
        return Mac.getInstance("HmacSHA256").apply {
            init(SecretKeySpec(prk, "HmacSHA256"))
            update(WRAP_INFO.toByteArray(StandardCharsets.UTF_8))
            update(1.toByte())
        }.doFinal()
    }

    private fun pbkdf2(password: String, salt: ByteArray, iterations: Int): ByteArray {
        // Requests 256 bits so the result is directly an AES-256 key.
        val spec = PBEKeySpec(password.toCharArray(), salt, iterations, AES_KEY_BYTES * 8)
        return try {
            SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded
        } finally {
            // Wipes the spec's char copy even when derivation throws; the original String cannot
            // be wiped.
            spec.clearPassword()
        }
    }

    private fun aesGcmEncrypt(
        plain: ByteArray,
        key: ByteArray,
        iv: ByteArray,
        aad: ByteArray
    ): ByteArray {
        // A new Cipher per call keeps this object usable from several threads, since Cipher
        // instances are not thread-safe.
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(TAG_BITS, iv))
        cipher.updateAAD(aad)
        // Returns the ciphertext with the 16-byte tag appended.
        return cipher.doFinal(plain)
    }

    private fun aesGcmDecrypt(
        ciphertext: ByteArray,
        key: ByteArray,
        iv: ByteArray,
        aad: ByteArray
    ): ByteArray {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(TAG_BITS, iv))
        cipher.updateAAD(aad)
        // Throws AEADBadTagException when key, IV, AAD or data do not match.
        return cipher.doFinal(ciphertext)
    }

    private fun encodeBase32Crockford(data: ByteArray): String {
        val output = StringBuilder()
        var buffer = 0
        var bitsLeft = 0
        for (byte in data) {
            // Only the low bitsLeft bits matter, at most 12 here, so bits shifted beyond Int range
            // are harmless.
            buffer = (buffer shl 8) or (byte.toInt() and 0xff)
            bitsLeft += 8
            while (bitsLeft >= 5) {
                // Example: first byte 0xFF gives buffer 255, bitsLeft 8, index (255 shr 3) and 31
                // = 31, so 'Z', leaving 3 bits.
                val index = (buffer shr (bitsLeft - 5)) and 31
                output.append(CROCKFORD[index])
                bitsLeft -= 5
            }
        }
        if (bitsLeft > 0) {
            // Leftover bits are padded with zeros on the right; for 16 bytes 3 bits remain, so the
            // last symbol is one of only 8.
            val index = (buffer shl (5 - bitsLeft)) and 31
            output.append(CROCKFORD[index])
        }
        return output.toString()
    }
}
