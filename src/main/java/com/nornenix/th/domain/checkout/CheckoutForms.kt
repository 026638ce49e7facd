package com.nornenix.th.domain.checkout

/**
 * Turns the cart into an order, delivered to an address (shipping) or collected at a branch.
 */
data class CheckOutForm(
    val shipping: String? = null,
    val branchId: String? = null,
    val taxId: String? = null
)

/** Sets the payment channel of an order. */
data class UpdatePaymentForm(val paymentChannel: Int? = null)
