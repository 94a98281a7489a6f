/*
 * Two-state result of the identification checks on requests and flowers.
 */
package com.renrirel.app.network.dto

enum class IdentificationStatus { PENDING, RESOLVED }
