package com.nornenix.th.domain.address

import java.util.ArrayList

/** Saves delivery addresses (new ones have no shipping id). */
data class AddressForm(val addresses: ArrayList<Address>? = null)

/** Saves tax-invoice addresses. */
data class TaxAddressForm(val addresses: ArrayList<TaxAddress>? = null)

/** Deletes the delivery address with this shipping id. */
data class DeleteAddressForm(val shipping: String? = null)

/** Deletes the tax-invoice address with this tax id. */
data class DeleteTaxAddressForm(val taxId: String? = null)

/** Answer of saving an address. */
data class ResponseAdd(
    val shipping: String? = null,
    val message: String? = null
)

/** Whether delivery serves the asked zipcode. */
data class ServiceArea(val in_service_area: Boolean? = null)
