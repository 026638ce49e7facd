package com.nornenix.th.domain.common

/** Asks for an OTP sent to a phone number. */
data class RequestOTPForm(val tel: String? = null)

/**
 * An OTP code to verify: the sign-in and register screens send pin and tel, the profile and
 * redeem screens send verifyCode and phoneNumber; both send the reference.
 */
data class VerifyOTPForm(
    val verifyCode: String? = null,
    val phoneNumber: String? = null,
    val reference: String? = null,
    val pin: String? = null,
    val tel: String? = null
)

/** Asks for the OTP that connects an existing store member by phone and citizen id. */
data class ConnectMemberForm(val tel: String? = null, val citizenId: String? = null)

/** Starts a hybrid (member) sign-in. */
data class HybridLoginForm(
    val tel: String? = null,
    val citizenId: String? = null,
    val email: String? = null,
    val hasCustomerId: Boolean? = null
)

/** Verifies the signed-in user as a store member. */
data class RequestVerifyMember(val citizenId: String? = null, val tel: String? = null)
