package com.nornenix.th.domain.user.form

/** Signs in with a social account token; type 1 is Facebook, 2 is Google. */
data class LoginForm(val token: String? = null, val type: Number? = null)

/** Unlinks the social account of this type. */
data class UnlinkForm(val type: Int? = null)
