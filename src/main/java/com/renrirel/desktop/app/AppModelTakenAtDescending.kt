package com.renrirel.desktop.app

import com.renrirel.app.network.dto.FlowerDto

/**
 * Orders flowers by takenAt, latest first.
 */
private val takenAtDescending = compareByDescending<FlowerDto> { it.takenAt }
