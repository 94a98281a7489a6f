package com.renrirel.desktop.ui

/** The keys held during a click on a tile. */
data class ClickModifiers(val ctrl: Boolean, val shift: Boolean)
