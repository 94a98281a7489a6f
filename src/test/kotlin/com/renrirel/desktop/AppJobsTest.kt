/*
 * Drives the desktop app's Compose UI with the Compose test API against an ApiStub server seeded
 * with known accounts, flowers and albums, then checks both what appears on screen and what the
 * server state holds. Each test gets a freshly started ApiStub and stops it afterwards, so server
 * state does not carry over. Helpers find controls by their visible text and tiles by test tags of
 * the form tile:<id>, and wait on the UI with timeouts rather than sleeping, because results
 * appear only after network calls. Covered are account creation, sign-in, vault unlock and reset,
 * browsing, selection, the viewer, album edits, deletion, error display and species proposals.
 */
package com.renrirel.desktop

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performMouseInput
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.rightClick
import androidx.compose.ui.test.runComposeUiTest
import androidx.compose.ui.test.withKeyDown
import com.renrirel.app.crypto.CryptoEngine
import com.renrirel.app.crypto.FlowerCryptoMapper
import com.renrirel.stub.ApiStub
import com.renrirel.stub.seed
import com.renrirel.stub.seedAccount
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The program's screens, driven as a user does, against the API stand-in. */
@OptIn(ExperimentalTestApi::class)
class AppJobsTest {
    /**
     * Started while the instance is built; JUnit creates one instance per test method, so each
     * test gets its own server and state.
     */
    private val stub = ApiStub().start()
    /**
     * seed fills the state and returns credentials per email, a password and, for some accounts, a
     * recovery code, which signIn and the recovery tests read.
     */
    private val seeded = seed(stub.state)
    /**
     * The same object the server answers from, so tests read it to check effects and change it to
     * stage conditions, as the 404 test does.
     */
    private val state = stub.state

    @AfterEach
    fun stop() = stub.stop()

    /**
     * Looks up ids by takenAt prefix instead of fixing them in the test; first throws if no flower
     * matches.
     */
    private fun id(takenAt: String) = state.flowers.values.first { it.takenAt.startsWith(takenAt) }.id
    /**
     * Newest to oldest the seeded order is roadside, daisy, poppy, violet, which the browsing and
     * selection tests rely on.
     */
    private val poppy = id("2026-04-02")
    private val daisy = id("2026-04-10")
    private val violet = id("2026-03-21")
    private val roadside = id("2026-05-01")
    private fun album(name: String) = state.albums.values.first { it.name == name }
    private fun account(email: String) = state.accounts.first { it.email == email }

    /**
     * Each test body runs in its own Compose test host, with the app pointed at this test's server
     * URL.
     */
    private fun app(test: ComposeUiTest.() -> Unit) = runComposeUiTest {
        setContent { AppContent(stub.baseUrl) }
        test()
    }

    /**
     * Waits up to 20 seconds for any node whose text contains the string; substring matching lets
     * a test wait on part of a longer line such as a counter or the viewer status.
     */
    private fun ComposeUiTest.waitFor(text: String) =
        waitUntil(timeoutMillis = 20_000) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Finds a field by its label and types into it; the text is added to what the field already
     * holds, which is why retry steps clear the field first.
     */
    private fun ComposeUiTest.type(label: String, text: String) = onNodeWithText(label).performTextInput(text)

    /**
     * The password defaults to the seeded one, read with getValue so an unseeded email fails at
     * once.
     */
    private fun ComposeUiTest.signIn(email: String, password: String = seeded.getValue(email).password) {
        type("Email", email)
        type("Password", password)
        onNodeWithText("Sign in").performClick()
    }

    /**
     * Waits for an album name and then for at least one tile, since the album list and the grid
     * may arrive at different times.
     */
    private fun ComposeUiTest.openLibrary(email: String) {
        signIn(email)
        waitFor("Spring walk")
        waitUntil(timeoutMillis = 20_000) { tiles().isNotEmpty() }
    }

    /** The tiles' flower ids in the order shown. */
    private fun ComposeUiTest.tiles(): List<String> =
        onAllNodes(SemanticsMatcher("tile") { it.config.getOrNull(SemanticsProperties.TestTag)?.startsWith("tile:") == true })
            .fetchSemanticsNodes().sortedWith(compareBy({ it.boundsInRoot.top }, { it.boundsInRoot.left }))
            .map { it.config[SemanticsProperties.TestTag].removePrefix("tile:") }

    private fun ComposeUiTest.tile(id: String) = onNodeWithTag("tile:$id")

    /**
     * Opens a tile's context menu by right-click and picks an entry by its text; the right-click
     * also selects the tile, as the selection test shows.
     */
    private fun ComposeUiTest.menu(id: String, item: String) {
        tile(id).performMouseInput { rightClick() }
        onNodeWithText(item).performClick()
    }

    @Test
    fun `create an account, its vault set up and its recovery code shown once`() = app {
        type("Email", "erin@example.org")
        type("Password", "erin-password")
        type("Display name", "Erin")
        onNodeWithText("Create account").performClick()
        // The vault is read from server state once the code screen appears, so it can be compared
        // after Continue.
        waitFor("Your recovery code")
        val vault = account("erin@example.org").vault!!
        onNodeWithText("Continue").performClick()
        waitFor("My flowers")
        // After Continue the recovery code is no longer shown and the server's vault is unchanged.
        assertTrue(onAllNodesWithText("Your recovery code", substring = true).fetchSemanticsNodes().isEmpty())
        assertEquals(vault, account("erin@example.org").vault)
    }

    @Test
    fun `sign in shows the server's refusal, then with the right password the decrypted library`() = app {
        // Wrong password first: the message shown is the server's, and the form stays so the same
        // fields can be reused.
        signIn("alice@example.org", "wrong")
        waitFor("Wrong email or password")
        onNodeWithText("Password").performTextClearance()
        type("Password", "alice-password")
        onNodeWithText("Sign in").performClick()
        // The species names are only readable once the library is decrypted, so seeing them shows
        // the vault unlocked.
        waitFor("Papaver rhoeas")
        waitFor("Viola odorata")
    }

    @Test
    fun `sign in to an account without a vault shows the new recovery code`() = app {
        // dave has no vault in the seed, so signing in creates one and shows its recovery code.
        signIn("dave@example.org")
        waitFor("Your recovery code")
        assertNotNull(account("dave@example.org").vault)
    }

    @Test
    fun `a wrong recovery code stays, the right one unlocks and rewraps the password copy`() = app {
        val before = account("carol@example.org").vault!!
        // For carol, sign-in leads to the recovery-code prompt rather than to the library.
        signIn("carol@example.org")
        waitFor("Enter your recovery code")
        // A freshly generated code is well formed but opens nothing, giving the wrong-code message
        // while the prompt stays.
        type("Recovery code", CryptoEngine.generateRecoveryCode())
        onNodeWithText("Unlock").performClick()
        waitFor("This recovery code does not open your vault")
        onNodeWithText("Recovery code").performTextClearance()
        // Lower case is accepted because the code is normalised before use.
        type("Recovery code", seeded.getValue("carol@example.org").recoveryCode!!.lowercase())
        onNodeWithText("Unlock").performClick()
        waitFor("My flowers")
        val after = account("carol@example.org").vault!!
        // The key pair is kept and only the password copy is rewrapped: same public key, new salt,
        // and the seeded password opens it, the unlock call throwing if it does not.
        assertEquals(before.publicKey, after.publicKey)
        assertTrue(before.passwordSalt != after.passwordSalt)
        CryptoEngine.unlockVaultWithPassword(after.publicKey, after.encryptedPrivateKeyByPassword, after.passwordSalt, after.passwordKdfIterations, "carol-password")
    }

    @Test
    fun `losing the recovery code resets the vault and shows the new code`() = app {
        val before = account("carol@example.org").vault!!
        signIn("carol@example.org")
        waitFor("Enter your recovery code")
        onNodeWithText("Lost the code: reset the vault").performClick()
        waitFor("Your recovery code")
        // Reset creates a new key pair, so the stored public key differs from the one before.
        assertTrue(before.publicKey != account("carol@example.org").vault!!.publicKey)
    }

    @Test
    fun `browse my flowers newest or oldest first, an album and the to-identify queue`() = app {
        openLibrary("alice@example.org")
        // The default order is newest first by takenAt.
        assertEquals(listOf(roadside, daisy, poppy, violet), tiles())
        onNodeWithText("Oldest first").performClick()
        // Waits for the first tile to change before comparing the whole order, since the grid
        // reloads after the click.
        waitUntil(timeoutMillis = 10_000) { tiles().firstOrNull() == violet }
        assertEquals(listOf(violet, poppy, daisy, roadside), tiles())
        // Favourites holds only poppy in the seed, and none of alice's flowers are in the
        // to-identify queue.
        onNodeWithText("Favourites").performClick()
        waitUntil(timeoutMillis = 10_000) { tiles() == listOf(poppy) }
        onNodeWithText("To identify").performClick()
        waitUntil(timeoutMillis = 10_000) { tiles().isEmpty() }
    }

    @Test
    fun `click selects one, Ctrl+click toggles, Shift+click selects the range, right-click selects`() = app {
        openLibrary("alice@example.org")
        // A plain click selects roadside alone, Ctrl+click adds poppy and moves the anchor there,
        // then Shift+click on roadside fills the range between them, taking in daisy for three.
        tile(roadside).performMouseInput { click() }
        waitFor("1 selected")
        // The modifier is held on the tile node while a nested mouse gesture clicks it, so the
        // click sees the key down.
        tile(poppy).performKeyInput { withKeyDown(Key.CtrlLeft) { tile(poppy).performMouseInput { click() } } }
        waitFor("2 selected")
        tile(roadside).performKeyInput { withKeyDown(Key.ShiftLeft) { tile(roadside).performMouseInput { click() } } }
        waitFor("3 selected")
        // Right-click on an unselected tile replaces the selection with it and opens the menu,
        // whose Delete entry then shows.
        tile(violet).performMouseInput { rightClick() }
        waitFor("1 selected")
        waitFor("Delete")
    }

    @Test
    fun `double-click opens the viewer, keys step through photos and flowers, Escape closes`() = app {
        openLibrary("alice@example.org")
        tile(poppy).performMouseInput { doubleClick() }
        // poppy is third of four in the shown order and has two photos; the status line gives both
        // positions.
        waitFor("photo 1 / 2, flower 3 / 4")
        val viewer = onNodeWithTag("viewer")
        viewer.performKeyInput { pressKey(Key.DirectionRight) }
        waitFor("photo 2 / 2, flower 3 / 4")
        // From poppy's last photo Space moves on to violet's first, and PageUp goes back to poppy
        // at its last photo.
        viewer.performKeyInput { pressKey(Key.Spacebar) }
        waitFor("Viola odorata — photo 1 / 1, flower 4 / 4")
        viewer.performKeyInput { pressKey(Key.PageUp) }
        waitFor("photo 2 / 2, flower 3 / 4")
        // The photo shown came through ImageStore; the wheel zooms it and a drag pans it only while zoomed.
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithContentDescription("Papaver rhoeas").fetchSemanticsNodes().isNotEmpty() }
        fun photo() = onNodeWithContentDescription("Papaver rhoeas").fetchSemanticsNode().boundsInRoot
        // Presses at the centre and moves five times by 20 by 10 pixels, a 100 by 50 drag in all.
        fun drag() = viewer.performMouseInput { moveTo(center); press(); repeat(5) { moveBy(Offset(20f, 10f)) }; release() }
        val fitted = photo()
        drag()
        waitForIdle()
        // At fitted size the drag leaves the bounds unchanged, since panning applies only while
        // zoomed.
        assertEquals(fitted, photo())
        // One negative wheel step zooms in; the check asks only for more than 20 percent wider,
        // not an exact factor.
        viewer.performMouseInput { scroll(-1f) }
        waitUntil(timeoutMillis = 5_000) { photo().width > fitted.width * 1.2f }
        val zoomed = photo()
        drag()
        // The same drag now moves the photo right by more than 50 of its 100 pixels, in the drag's
        // direction.
        waitUntil(timeoutMillis = 5_000) { photo().left > zoomed.left + 50f }
        viewer.performKeyInput { pressKey(Key.Escape) }
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithText("photo", substring = true).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun `add to an album hands the pending key grants on`() = app {
        openLibrary("alice@example.org")
        menu(violet, "Add to album Favourites")
        // The wait checks both effects in server state: violet is in the album and bob's account
        // id appears among violet's key grants.
        waitUntil(timeoutMillis = 20_000) { violet in album("Favourites").flowerIds && state.keys.getValue(violet).containsKey(account("bob@example.org").id) }
        onNodeWithText("Favourites").performClick()
        waitUntil(timeoutMillis = 10_000) { tiles().toSet() == setOf(poppy, violet) }
    }

    @Test
    fun `remove the selected flowers from the album shown`() = app {
        openLibrary("alice@example.org")
        onNodeWithText("Spring walk").performClick()
        // Spring walk holds all four of alice's flowers.
        waitUntil(timeoutMillis = 10_000) { tiles().size == 4 }
        menu(roadside, "Remove from album")
        // The view drops the tile, and the server's album no longer lists the flower.
        waitUntil(timeoutMillis = 10_000) { tiles().size == 3 }
        assertFalse(roadside in album("Spring walk").flowerIds)
    }

    @Test
    fun `delete the selected flowers, the selection keeps what is left`() = app {
        openLibrary("alice@example.org")
        menu(daisy, "Delete")
        // The status line shows the remaining count with nothing selected, and the remaining tiles
        // keep newest-first order.
        waitFor("3 flowers, 0 selected")
        assertFalse(daisy in state.flowers)
        assertEquals(listOf(roadside, poppy, violet), tiles())
    }

    @Test
    fun `a refused call shows the server's words and the window stays usable`() = app {
        openLibrary("alice@example.org")
        // Deleting poppy directly in server state, without the app knowing, makes the app's own
        // delete get a 404.
        state.deleteFlower(account("alice@example.org"), poppy)
        menu(poppy, "Delete")
        waitFor("Server: No such flower (HTTP 404)")
        // The tile stays since the failed delete changes nothing shown, and sorting still works
        // afterwards.
        assertEquals(listOf(roadside, daisy, poppy, violet), tiles())
        onNodeWithText("Oldest first").performClick()
        waitUntil(timeoutMillis = 10_000) { tiles().first() == violet }
    }

    @Test
    fun `propose a species, encrypted with the flower's key, and the queue reloads`() = app {
        openLibrary("bob@example.org")
        onNodeWithText("To identify").performClick()
        // For bob the queue holds daisy and roadside; each proposal must take its flower out of
        // the queue before the next one starts.
        waitUntil(timeoutMillis = 10_000) { tiles().toSet() == setOf(daisy, roadside) }
        for ((flower, species) in listOf(daisy to "Bellis perennis", roadside to "Taraxacum officinale")) {
            menu(flower, "Propose species…")
            type("Species", species)
            onNodeWithText("Propose").performClick()
            waitUntil(timeoutMillis = 10_000) { flower !in tiles() }
        }
        // Destructuring takes the first two stored proposals in order: daisy's was stored
        // encrypted, roadside's in plain text with version 0.
        val (encrypted, plain) = state.proposals
        assertEquals(1, encrypted.encryptionVersion)
        // The key registered for daisy in this process opens the stored proposal, showing it was
        // sealed with that flower's content key.
        val key = com.renrirel.app.crypto.MediaKeyRegistry.contentKeyForFlower(daisy)!!
        assertEquals("Bellis perennis", FlowerCryptoMapper.decryptProposal(encrypted, key).species)
        assertEquals("Taraxacum officinale" to 0, plain.species to plain.encryptionVersion)
    }
}
