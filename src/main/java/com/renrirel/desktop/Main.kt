/*
 * Applies the system Swing look and feel, then runs App inside a Compose application.
 */
package com.renrirel.desktop

import androidx.compose.ui.window.application
import javax.swing.UIManager

fun main() {
    // Any failure here is swallowed, so startup continues with the default look.
    runCatching {
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName())
    }

    application {
        App()
    }
}
