package com.nornenix.th.domain.cosents

/** Accepts the consents; email is where consent notices go (may be empty). */
data class AcceptConsentsForm(val email: String? = null)
