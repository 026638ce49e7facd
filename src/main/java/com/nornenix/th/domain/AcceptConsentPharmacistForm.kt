package com.nornenix.th.domain

import com.nornenix.th.domain.address.Address
import com.nornenix.th.domain.common.Branch

/**
 * A question to the pharmacists with the patient's details and consents, and where the medicine
 * goes: a delivery address or a branch (shippingType is ShippingMethod.type). birthDate is
 * formatted by the caller.
 */
data class AcceptConsentPharmacistForm(
    val symptom: String? = null,
    val congenitalDisease: String? = null,
    val drugAllergy: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val acceptConsent: Boolean? = null,
    val acceptTerms: Boolean? = null,
    val address: Address? = null,
    val branch: Branch? = null,
    val birthDate: String? = null,
    val gender: String? = null,
    val inServiceArea: Boolean? = null,
    val shippingType: Int? = null
)
