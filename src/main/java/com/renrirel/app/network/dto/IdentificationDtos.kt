/*
 * Determines whether an identification is still pending: a request counts as resolved only when
 * its flower no longer needs identification and at least one proposal is "accepted".
 */
package com.renrirel.app.network.dto

/**
 * An empty proposals list always gives PENDING.
 */
fun identificationStatusOf(needsIdentification: Boolean, proposals: List<SpeciesProposalDto>): IdentificationStatus {
    return if (needsIdentification || proposals.none { it.status == "accepted" }) {
        IdentificationStatus.PENDING
    } else {
        IdentificationStatus.RESOLVED
    }
}

fun MyIdentificationRequestDto.identificationStatus(): IdentificationStatus =
    identificationStatusOf(flower.needsIdentification, proposals)

/**
 * This check ignores proposals, so it can return RESOLVED where the request-level check returns
 * PENDING.
 */
fun FlowerDto.identificationStatus(): IdentificationStatus =
    if (needsIdentification) IdentificationStatus.PENDING else IdentificationStatus.RESOLVED
