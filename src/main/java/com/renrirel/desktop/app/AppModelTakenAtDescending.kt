/*
 * Orders flowers by takenAt, latest first, for sorting flower lists.
 */
package com.renrirel.desktop.app

import com.renrirel.app.network.dto.FlowerDto

internal val takenAtDescending = compareByDescending<FlowerDto> { it.takenAt }
