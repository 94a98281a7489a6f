/*
 * Checks the shared sign-in, vault, key-sharing, token and media code as DesktopNetwork wires it,
 * against an ApiStub seeded with known accounts. JUnit 5 makes a new instance for each test, so
 * each test gets a fresh stub, which is stopped afterwards. Client bundles its own TokenStore, the
 * APIs built on it and a SessionManager, so two clients in one test act as separate signed-in
 * users. The tests call the code through runBlocking and check both what the client stores and
 * what the stub's state holds.
 */
package com.renrirel.app

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toPixelMap
import com.renrirel.app.crypto.CryptoEngine
import com.renrirel.app.crypto.KeyDistributionEngine
import com.renrirel.app.crypto.VaultOutcome
import com.renrirel.app.crypto.VaultSessionHelper
import com.renrirel.app.network.auth.SessionManager
import com.renrirel.app.network.auth.TokenStore
import com.renrirel.app.network.auth.identityKeyPair
import com.renrirel.desktop.app.AppModel
import com.renrirel.desktop.core.CompanionApis
import com.renrirel.desktop.core.DesktopNetwork
import com.renrirel.desktop.core.ImageStore
import com.renrirel.stub.ApiStub
import com.renrirel.stub.SeededAccount
import com.renrirel.stub.seed
import com.renrirel.stub.seedAccount
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import retrofit2.HttpException

/** The shared code as DesktopNetwork wires it, against the API stand-in. */
class SharedJobsThroughStubTest {
    private val stub = ApiStub().start()
    /**
     * Seeded accounts keyed by email, each with its password and, where set, its recovery code.
     */
    private val seeded: Map<String, SeededAccount> = seed(stub.state)

    private inner class Client {
        val tokenStore = TokenStore()
        val apis: CompanionApis = DesktopNetwork.create(tokenStore, stub.baseUrl)
        val session: SessionManager = DesktopNetwork.sessionManager(apis, tokenStore)
        // The password defaults to the seeded one; getValue throws for an email that was not
        // seeded.
        fun login(email: String, password: String = seeded.getValue(email).password) =
            runBlocking { session.login(email, password) }
    }

    @AfterEach
    fun stop() = stub.stop()

    @Test
    fun `sign-in opens, creates or asks for the recovery code, and a wrong password is refused`() {
        // Three seeded accounts give the three vault outcomes. For the account that had to create
        // a vault, the stub now holds the public key stored locally.
        assertInstanceOf(VaultOutcome.Unlocked::class.java, Client().login("alice@example.org"))
        val dave = Client()
        assertInstanceOf(VaultOutcome.Created::class.java, dave.login("dave@example.org"))
        assertEquals(dave.tokenStore.identityKeyPair()!!.publicKeyB64, stub.state.accounts.first { it.email == "dave@example.org" }.vault!!.publicKey)
        assertInstanceOf(VaultOutcome.NeedsRecoveryCode::class.java, Client().login("carol@example.org"))
        // A wrong password throws instead of returning an outcome.
        val refused = assertThrows<HttpException> { Client().login("alice@example.org", "nope") }
        assertEquals(401, refused.code())
    }

    @Test
    fun `creating an account sets up its vault, an email already taken is refused`() {
        val client = Client()
        // Registering stores the new identity key pair at once, and a new client signing in with
        // the same password unlocks it. Registering the same email a second time gets 409.
        val created = runBlocking { client.session.register("erin@example.org", "erin-password", "Erin") }
        assertEquals(created.keyPair, client.tokenStore.identityKeyPair())
        assertInstanceOf(VaultOutcome.Unlocked::class.java, Client().login("erin@example.org", "erin-password"))
        val taken = assertThrows<HttpException> { runBlocking { Client().session.register("erin@example.org", "x", "E") } }
        assertEquals(409, taken.code())
    }

    @Test
    fun `the recovery code unlocks and rewraps the password copy, a wrong code fails`() {
        val client = Client()
        val vault = (client.login("carol@example.org") as VaultOutcome.NeedsRecoveryCode).vault
        // A fresh random recovery code must fail and leave no keys stored, while the seeded code
        // succeeds. A later password sign-in then unlocks the same keys, which shows the password
        // copy was rewrapped.
        assertThrows<Exception> { runBlocking { client.session.recoverVault(vault, CryptoEngine.generateRecoveryCode(), "carol-password") } }
        assertNull(client.tokenStore.identityKeyPair())
        val keys = runBlocking { client.session.recoverVault(vault, seeded.getValue("carol@example.org").recoveryCode!!, "carol-password") }
        assertEquals(keys, client.tokenStore.identityKeyPair())
        assertEquals(VaultOutcome.Unlocked(keys), Client().login("carol@example.org"))
    }

    @Test
    fun `a forced reset replaces the vault, and a password change rewraps it`() {
        val client = Client()
        val old = (client.login("carol@example.org") as VaultOutcome.NeedsRecoveryCode).vault
        // The reset yields a different public key. After rewrapping under a new password, that
        // password alone unlocks the reset keys.
        val reset = runBlocking { client.session.resetVault("carol-password") }
        assertNotEquals(old.publicKey, reset.keyPair.publicKeyB64)
        runBlocking { VaultSessionHelper.rewrapPasswordOnChange(client.apis.crypto, client.tokenStore, "carol-new") }
        assertEquals(VaultOutcome.Unlocked(reset.keyPair), runBlocking { VaultSessionHelper.ensureVaultOnLogin(client.apis.crypto, client.tokenStore, "carol-new") })
    }

    @Test
    fun `an existing session is ready only while it holds the identity keys`() {
        val client = Client()
        client.login("alice@example.org")
        assertTrue(runBlocking { VaultSessionHelper.ensureVaultReadyForExistingSession(client.apis.crypto, client.tokenStore) })
        // The same tokens without the identity keys give a valid session that is not ready.
        val tokensOnly = TokenStore().apply { saveTokens(client.tokenStore.accessToken!!, client.tokenStore.refreshToken!!) }
        assertFalse(runBlocking { VaultSessionHelper.ensureVaultReadyForExistingSession(DesktopNetwork.create(tokensOnly, stub.baseUrl).crypto, tokensOnly) })
    }

    @Test
    fun `pending grants are handed on, and the other member then decrypts the shared flower`() {
        val bob = Client().apply { login("bob@example.org") }
        // Each call loads a fresh AppModel, so it decrypts with whatever keys the stub holds at
        // that moment.
        fun violet() = runBlocking { AppModel(bob.apis, bob.tokenStore).apply { loadAll() } }
            .albums.first { it.name == "Spring walk" }.flowers.first { it.takenAt.startsWith("2026-03-21") }
        // Before any grant is handed on, the species cannot be decrypted and comes back null.
        assertNull(violet().species)

        val alice = Client().apply { login("alice@example.org") }
        // The first sync hands on the one pending grant and a second finds none, so a grant is not
        // handed on twice. Afterwards the other member decrypts both species and latitude.
        assertEquals(1, runBlocking { KeyDistributionEngine(alice.apis.crypto, alice.tokenStore).syncPendingGrants() })
        assertEquals(0, runBlocking { KeyDistributionEngine(alice.apis.crypto, alice.tokenStore).syncPendingGrants() })
        assertEquals("Viola odorata", violet().species)
        assertEquals(45.77, violet().latitude)
    }

    @Test
    fun `an expired access token is refreshed once and the call retried, a failed refresh gives up`() {
        // Access tokens live one second here, so each 1.2 s sleep leaves the current one expired.
        val shortStub = ApiStub(accessTtlSeconds = 1).start()
        try {
            val tokenStore = TokenStore()
            val apis = DesktopNetwork.create(tokenStore, shortStub.baseUrl)
            runBlocking { DesktopNetwork.sessionManager(apis, tokenStore).register("f@example.org", "pw", "F") }
            val first = tokenStore.accessToken
            Thread.sleep(1200)
            // The call returns the empty album list and the stored access token has changed, which
            // shows a refresh took place.
            assertEquals(emptyList<Any>(), runBlocking { apis.albums.list() })
            assertNotEquals(first, tokenStore.accessToken)

            Thread.sleep(1200)
            // An expired access token plus an unusable refresh token: the refresh fails and the
            // 401 reaches the caller.
            tokenStore.saveTokens(tokenStore.accessToken!!, "not-a-refresh-token")
            assertEquals(401, assertThrows<HttpException> { runBlocking { apis.albums.list() } }.code())
            // The content client sends no token and does not refresh.
            DesktopNetwork.contentClient.newCall(Request.Builder().url(shortStub.baseUrl + "flowers").build()).execute().use {
                assertEquals(401, it.code)
            }
        } finally {
            shortStub.stop()
        }
    }

    @Test
    fun `a downloaded photo is decrypted when its URL has a key, plain media passes untouched`() {
        val alice = Client().apply { login("alice@example.org") }
        val model = AppModel(alice.apis, alice.tokenStore)
        runBlocking { model.loadAll() }
        // Decodes the downloaded image and returns its centre pixel, which the checks below
        // compare with fixed colours.
        fun centre(url: String) = runBlocking { ImageStore.load(url) }!!.toPixelMap().let { it[it.width / 2, it.height / 2] }
        val poppy = model.myFlowers.first { it.species == "Papaver rhoeas" }
        assertEquals(Color(0xFFD32F2F), centre(poppy.imageUrl))
        // Exactly one of these flowers is unencrypted, and its media still loads as plain bytes.
        assertEquals(1, model.myFlowers.count { it.encryptionVersion == 0 })
        assertEquals(Color(0xFFFBC02D), centre(model.myFlowers.first { it.encryptionVersion == 0 }.imageUrl))
        // A blob whose URL has no key stays encrypted, which no image decoder reads.
        val bob = Client().apply { login("bob@example.org") }
        // Listed straight from the API without FlowerCryptoMapper, so ImageStore gets the URL as
        // the server gave it and returns null because decoding fails.
        val bobFlower = runBlocking { bob.apis.flowers.list() }.first()
        assertNull(runBlocking { ImageStore.load(bobFlower.imageUrl) })
    }
}
