/*
 * Orders flowers by takenAt, earliest first, for sorting flower lists.
 */
package com.renrirel.desktop.app

import com.renrirel.app.network.dto.FlowerDto

internal val takenAtAscending = compareBy<FlowerDto> { it.takenAt }
