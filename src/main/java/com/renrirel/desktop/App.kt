/*
 * A desktop window that signs the user in and opens their vault, then shows the main screen. One
 * TokenStore is shared by the network clients, the session manager and the AppModel built after
 * sign-in. Sign-in moves through stages: the form, then either straight in, a one-time display of
 * a new recovery code, or a prompt for the recovery code when the password no longer opens the
 * vault. Each button hands its work to run, which clears the old error, disables the buttons and
 * shows any failure as text.
 */
package com.renrirel.desktop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.rememberWindowState
import com.renrirel.app.crypto.VaultOutcome
import com.renrirel.app.network.auth.SessionManager
import com.renrirel.app.network.auth.TokenStore
import com.renrirel.app.network.dto.VaultDto
import com.renrirel.desktop.app.AppModel
import com.renrirel.desktop.core.DesktopConfig
import com.renrirel.desktop.core.DesktopNetwork
import com.renrirel.desktop.ui.MainScreen
import com.renrirel.desktop.ui.errorText
import kotlinx.coroutines.launch
import javax.crypto.AEADBadTagException

/** The program's window: the sign-in screen, then the library. */
@Composable
fun ApplicationScope.App() {
    Window(
        onCloseRequest = ::exitApplication,
        title = "Renrirel — flowers",
        state = rememberWindowState(width = 1100.dp, height = 800.dp),
    ) {
        AppContent()
    }
}

/** The window's content, talking to the API server at [baseUrl]. */
@Composable
fun AppContent(baseUrl: String = DesktopConfig.apiBaseUrl) {
    // Remembered without a key, so a new baseUrl rebuilds the clients and session manager around
    // this same store instead of a fresh one.
    val tokenStore = remember { TokenStore() }
    val apis = remember(baseUrl) { DesktopNetwork.create(tokenStore, baseUrl) }
    val session = remember(apis) { DesktopNetwork.sessionManager(apis, tokenStore) }
    // Null until sign-in finishes; setting it swaps the sign-in screen for MainScreen, and nothing
    // here sets it back.
    var model by remember { mutableStateOf<AppModel?>(null) }
    MaterialTheme {
        val current = model
        if (current == null) {
            SignInScreen(session) { model = AppModel(apis, tokenStore) }
        } else {
            MainScreen(current)
        }
    }
}

/**
 * ShowCode carries the new recovery code to display; AskCode carries the vault from the login
 * outcome, which recovery needs.
 */
private sealed class SignInStage {
    data object Form : SignInStage()
    data class ShowCode(val recoveryCode: String) : SignInStage()
    data class AskCode(val vault: VaultDto) : SignInStage()
}

@Composable
private fun SignInScreen(session: SessionManager, onSignedIn: () -> Unit) {
    val scope = rememberCoroutineScope()
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var displayName by remember { mutableStateOf("") }
    var recoveryCode by remember { mutableStateOf("") }
    var stage by remember { mutableStateOf<SignInStage>(SignInStage.Form) }
    var error by remember { mutableStateOf<String?>(null) }
    var busy by remember { mutableStateOf(false) }

    // busy stays true until the action ends, in success or failure, so the buttons that pass
    // enabled = !busy cannot start a second request while one runs.
    fun run(action: suspend () -> Unit) {
        error = null
        busy = true
        scope.launch {
            runCatching { action() }.onFailure { error = errorText(it) }
            busy = false
        }
    }

    // Unlocked leaves stage as it is and returns through onSignedIn; Created and NeedsRecoveryCode
    // move to the matching stage.
    fun opened(outcome: VaultOutcome) {
        stage = when (outcome) {
            is VaultOutcome.Unlocked -> return onSignedIn()
            is VaultOutcome.Created -> SignInStage.ShowCode(outcome.recoveryCode)
            is VaultOutcome.NeedsRecoveryCode -> SignInStage.AskCode(outcome.vault)
        }
    }

    Column(
        Modifier.fillMaxSize().padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text("Renrirel", style = MaterialTheme.typography.h4)
        // Binding stage to s lets the branches below use the matched stage's fields, such as
        // s.vault.
        when (val s = stage) {
            SignInStage.Form -> {
                OutlinedTextField(email, { email = it }, label = { Text("Email") }, singleLine = true, modifier = Modifier.width(360.dp))
                OutlinedTextField(
                    password, { password = it }, label = { Text("Password") }, singleLine = true,
                    visualTransformation = PasswordVisualTransformation(), modifier = Modifier.width(360.dp),
                )
                Button({ run { opened(session.login(email, password)) } }, enabled = !busy) { Text("Sign in") }
                Text("New here? Add a display name and create an account.")
                OutlinedTextField(displayName, { displayName = it }, label = { Text("Display name") }, singleLine = true, modifier = Modifier.width(360.dp))
                // Uses the same email and password as Sign in, plus the display name; register
                // always yields Created, so this ends on ShowCode.
                Button({ run { opened(session.register(email, password, displayName)) } }, enabled = !busy) { Text("Create account") }
            }
            is SignInStage.ShowCode -> {
                Text("Your recovery code. Write it down: it is shown only this once, and it alone opens your vault if your password no longer does.")
                Text(s.recoveryCode, style = MaterialTheme.typography.h6)
                // Continue needs no busy check: it sends no request and only finishes sign-in.
                Button(onSignedIn) { Text("Continue") }
            }
            is SignInStage.AskCode -> {
                Text("Your password no longer opens your vault. Enter your recovery code.")
                OutlinedTextField(recoveryCode, { recoveryCode = it }, label = { Text("Recovery code") }, singleLine = true, modifier = Modifier.width(360.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    Button({
                        run {
                            try {
                                // password is still the value typed on the form, since all stages
                                // share the same state.
                                session.recoverVault(s.vault, recoveryCode, password)
                            } catch (e: AEADBadTagException) {
                                throw IllegalArgumentException("This recovery code does not open your vault.", e)
                            }
                            onSignedIn()
                        }
                    }, enabled = !busy) { Text("Unlock") }
                    // Reset builds a new vault under the current password and yields Created, so
                    // the screen moves on to show its new recovery code.
                    TextButton({ run { opened(session.resetVault(password)) } }, enabled = !busy) {
                        Text("Lost the code: reset the vault")
                    }
                }
            }
        }
        error?.let { Text(it, color = Color(0xFFB00020)) }
    }
}
