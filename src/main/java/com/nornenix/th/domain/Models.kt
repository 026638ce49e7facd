package com.nornenix.th.domain

import android.content.Context
import com.nornenix.th.domain.product.Product
import java.util.ArrayList

/** Whether this build must (force) or may update, with the text to show. */
data class AppUpdate(
    val force: Boolean? = null,
    val title: String? = null,
    val message: String? = null
)

/** A cart line that cannot be bought as it is, with the reason (info). */
data class CartItemInfo(
    val itemCode: String? = null,
    val info: String? = null
)

/** The consents the user has given, and the email consent notices go to. */
data class Consent(
    val email: String? = null,
    val consents: ArrayList<String>? = null
)

/** Place in the queue for a pharmacist. */
data class ConversationQueue(val queue: Int? = null)

/** An online order with its status tab (type, e.g. "Expire" in the cancel tab). */
data class OrderStatus(
    val order: Order? = null,
    val type: String? = null
)

/** The status tabs whose orders are asked for. */
data class OrderStatusForm(val status: ArrayList<String>? = null)

/** A place suggestion of the map search: its full text and its name (address). */
data class PlaceDataModel(
    val placeId: String? = null,
    val fullText: String? = null,
    val address: String? = null
)

/** A group of promotions with its sections of products. */
data class PromotionGroup(
    val id: String? = null,
    val name: String? = null,
    val sections: ArrayList<PromotionGroupSection>? = null
)

/** One section of a promotion group, named in Thai and English, with its conditions. */
data class PromotionGroupSection(
    val id: String? = null,
    val name_th: String? = null,
    val name_en: String? = null,
    val description: String? = null,
    val products: ArrayList<Product>? = null
) {

    /**
     * Picks the section name for the device language: the Thai name when the language code is
     * "th", the English name otherwise.
     */
    fun getSectionName(context: Context): String? {
        // With no locale set, language is null and the English name is preferred.
        val language = context.resources.configuration.locale?.language
        // Falls back to the other language only when the preferred name is null, so a section with
        // one name still shows it. An empty name is not replaced, and the result is null only when
        // both names are null.
        return if (language == "th") name_th ?: name_en else name_en ?: name_th
    }
}

/** A product of a promotion. */
data class PromotionProduct(
    val id: String? = null,
    val product: Product? = null
)

/** One step of a shipment. */
data class ShipmentEvent(
    val datetime: String? = null,
    val description: String? = null
)

/** Where a delivered order is: carrier, tracking number and its steps. */
data class ShipmentTracking(
    val carrier: String? = null,
    val trackingNumber: String? = null,
    val events: ArrayList<ShipmentEvent>? = null
)

/** The social accounts linked to the user. */
data class SocialQuery(
    val socialdata: ArrayList<SocialData> = arrayListOf()
)

/** One linked social account: type "facebook" or "google" and its email. */
data class SocialData(
    val type: String? = null,
    val emailconfirm: String? = null
)

/** Answer of a card payment check: the order, or a page to go on with the payment. */
data class KBankInquiryResponse(
    val order: Order? = null,
    val redirectUrl: String? = null
)

/** The card token the payment page posted back. */
data class KBankToken(val token: String = "")

/** The transaction the card OTP page posted back. */
data class KBankOTPCallbank(val objectId: String = "")

/** Checks a card payment by its token or transaction id. */
data class KBankInquiryForm(val token: String? = null)

/** Starts a conversation for an accepted pharmacist question. */
data class CreateConversationForm(val questionId: String? = null)

/** A chat message to send: text or an uploaded image. */
data class CreateMessageForm(
    val text: String? = null,
    val imageId: String? = null
)

/** Updates a conversation (for example its delivery choice). */
data class UpdateConversationForm(
    val shipping: String? = null,
    val branchId: String? = null
)

/** Confirms the order a pharmacist summarised. */
data class SummartMessageForm(val messageId: String? = null)

/** Adds or removes a product from the favourites. */
data class FavoriteFrom(val item_code: String? = null)

/** Turns article notifications on or off. */
data class NotificationArticleForm(val article: Boolean? = null)

/** Puts an order's products in the cart again. */
data class ReOrderForm(val items: ArrayList<String>? = null)

/** Redeems a coupon by its code. */
data class RedeemCouponCodeForm(val code: String? = null)

/** Sets the branch an order is collected at. */
data class UpdateClickAndCollectForm(val branchId: String? = null)
