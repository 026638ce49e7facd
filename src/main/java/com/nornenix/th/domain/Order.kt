/*
 * Holds one order as parsed from JSON, with Gson mapping the three annotated fields from
 * snake_case keys, and passes it between Android components as a Parcelable. Read-only properties
 * turn the numeric status and payment channel codes into flags that screens can use, and they work
 * out the cancellation deadline and which timestamp to show. writeToParcel and
 * CREATOR.createFromParcel hold the same field order between them. Nullable primitives and nested
 * objects are written as a 0/1 presence int followed by the value, so both methods must change
 * together.
 */
package com.nornenix.th.domain

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.nornenix.th.R
import com.nornenix.th.domain.address.Address
import com.nornenix.th.domain.cart.CartCoupon
import com.nornenix.th.domain.cart.Products
import com.nornenix.th.domain.common.Branch
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Every field is nullable because any JSON key may be missing. If a constructor parameter is
 * added, it needs a matching write in writeToParcel, a read in createFromParcel at the same
 * position and a slot in the positional constructor call.
 */
data class Order(
    val id: String?,
    val updatedAt: Date?,
    val createdAt: Date?,
    val paidAt: Date?,
    private val receivedAt: Date?,
    val status: Int?,
    val paymentChannel: Int?,
    private val userId: String?,
    private val memberCode: String?,
    private val mobile: String?,
    val orderId: String?,
    val shipping: String?,
    val subtotal: Float?,
    val deliveryFee: Float?,
    val total: Float?,
    val discount: Float?,
    val coupon: Float?,
    val redeem: Float?,
    val payment: Float?,
    var isReviewed: Boolean?,
    val items: ArrayList<Products>?,
    val coupons: ArrayList<CartCoupon>?,
    val freeProduct: ArrayList<Products>?,
    val maxpoints: Float?,
    private val maxredeem: Float?,
    val memberpoints: Float?,
    val membersaving: Float?,
    @field:SerializedName("submit_tender_type") val tender: Tender?,
    @field:SerializedName("expired_at") val expiredAt: Date?,
    val shipData: Address?,
    val address: Address?,
    val branch: Branch?,
    val clickAndCollect: ClickAndCollect?,
    val canceledTitle: String?,
    val canceledMessage: String?,
    @field:SerializedName("hybrid") val hybridType: String?,
    val reviewingValidThru: Date?,
    val is_medicine: Boolean?,
) : Parcelable {

    /**
     * Only status values 2 and 3 count as paid, and a null status yields false. This flag decides
     * both the cancellation window and which date orderDisplayDate returns.
     */
    val isPaid: Boolean
        get() = status == 2 || status == 3

    /**
     * Both codes must match together, and a null in either one gives false.
     */
    val isRejectFromBranch: Boolean
        get() = paymentChannel == 4 && status == -3

    /**
     * Either field having text is enough, and empty strings count as absent.
     */
    val isRejectFromHybrid: Boolean
        get() = !canceledTitle.isNullOrEmpty() || !canceledMessage.isNullOrEmpty()

    // A paid order can be cancelled until one hour after its last update.
    private val cancellationAvailableUntilDate: Date?
        get() = if (isPaid && updatedAt != null) {
            // Copies updatedAt into a Calendar so the hour is added to a fresh object and
            // updatedAt itself is left untouched; for example, an update at 10:30 gives a deadline
            // of 11:30.
            val calendar = Calendar.getInstance()
            calendar.time = updatedAt
            calendar.add(Calendar.HOUR, 1)
            calendar.time
        } else {
            // Null means there is no window at all, and isCancellationAvailable turns that into
            // false.
            null
        }

    val isWaitingForApprove: Boolean
        get() = status == 4

    /**
     * Channel 4 gets an empty string. Every other channel gets the localized message, a newline
     * and the deadline.
     */
    fun getCancellationMessage(context: Context): String {
        return if (paymentChannel == 4) {
            ""
        } else {
            val message = context.getString(R.string.order_cancellation_message)
            // When there is no deadline, because the order is unpaid or updatedAt is null, the
            // current time is shown in its place, so the text can show a moment that is not a real
            // deadline.
            val date = cancellationAvailableUntilDate ?: Calendar.getInstance().time
            val format = "dd MMMM yyyy HH:mm"
            // Locale.ENGLISH keeps the full month name in English whatever the device language is,
            // and HH gives a 24-hour clock.
            val locale = Locale.ENGLISH
            val simpleDate = SimpleDateFormat(format, locale).format(date)
            "$message\n$simpleDate"
        }
    }

    /**
     * Unlike getCancellationMessage, this never looks at paymentChannel, so a paid channel-4 order
     * can still report true inside its window.
     */
    val isCancellationAvailable: Boolean
        get() {
            if (!isPaid) {
                return false
            }

            val availableDate = cancellationAvailableUntilDate
            return if (availableDate == null) {
                false
            } else {
                val currentDate = Calendar.getInstance().time
                // The comparison is strict: with a 10:00 update, 10:59 gives true, and exactly
                // 11:00 or later gives false.
                currentDate.before(availableDate)
            }
        }

    /**
     * Paid orders show paidAt, status 6 shows receivedAt, and any other status, null included,
     * shows updatedAt. The chosen field can itself be null.
     */
    val orderDisplayDate: Date?
        get() = if (isPaid) {
            paidAt
        } else {
            if (status == 6) {
                receivedAt
            } else {
                updatedAt
            }
        }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Strings and Dates are written straight away, with writeString and writeSerializable taking
     * null. Every other nullable value gets a presence int first, 0 for null and 1 followed by the
     * value.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeSerializable(updatedAt)
        out.writeSerializable(createdAt)
        out.writeSerializable(paidAt)
        out.writeSerializable(receivedAt)
        // For example, a null status writes a single 0, and status 5 writes 1 and then 5.
        if (status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(status)
        }
        if (paymentChannel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(paymentChannel)
        }
        out.writeString(userId)
        out.writeString(memberCode)
        out.writeString(mobile)
        out.writeString(orderId)
        out.writeString(shipping)
        if (subtotal == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(subtotal)
        }
        if (deliveryFee == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(deliveryFee)
        }
        if (total == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(total)
        }
        if (discount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(discount)
        }
        if (coupon == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(coupon)
        }
        if (redeem == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(redeem)
        }
        if (payment == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(payment)
        }
        if (isReviewed == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The Boolean is stored as an int after its flag, so the three states come out as 0;
            // 1,0; and 1,1.
            out.writeInt(if (isReviewed!!) 1 else 0)
        }
        // A list writes its flag, its size and then each element through the element's own
        // writeToParcel. An empty list writes 1,0 and reads back as empty, not null.
        if (items == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(items.size)
            items.forEach { it.writeToParcel(out, flags) }
        }
        if (coupons == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(coupons.size)
            coupons.forEach { it.writeToParcel(out, flags) }
        }
        if (freeProduct == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(freeProduct.size)
            freeProduct.forEach { it.writeToParcel(out, flags) }
        }
        if (maxpoints == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(maxpoints)
        }
        if (maxredeem == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(maxredeem)
        }
        if (memberpoints == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(memberpoints)
        }
        if (membersaving == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(membersaving)
        }
        if (tender == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Nested Parcelables are written inline rather than with writeParcelable, so the
            // reader must call the matching CREATOR directly.
            tender.writeToParcel(out, flags)
        }
        // expiredAt sits between tender and shipData here, and createFromParcel reads it in the
        // same slot.
        out.writeSerializable(expiredAt)
        if (shipData == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            shipData.writeToParcel(out, flags)
        }
        if (address == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            address.writeToParcel(out, flags)
        }
        if (branch == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            branch.writeToParcel(out, flags)
        }
        if (clickAndCollect == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            clickAndCollect.writeToParcel(out, flags)
        }
        out.writeString(canceledTitle)
        out.writeString(canceledMessage)
        out.writeString(hybridType)
        out.writeSerializable(reviewingValidThru)
        if (is_medicine == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Uses the same 0/1 flag and 1/0 value scheme as isReviewed.
            out.writeInt(if (is_medicine) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Order> = object : Parcelable.Creator<Order> {
            // Reads values in exactly the order writeToParcel wrote them. Each flag readInt runs
            // before its value is read, so a single mismatch shifts every later read.
            override fun createFromParcel(parcel: Parcel): Order {
                val id = parcel.readString()
                val updatedAt = parcel.readSerializable() as Date?
                val createdAt = parcel.readSerializable() as Date?
                val paidAt = parcel.readSerializable() as Date?
                val receivedAt = parcel.readSerializable() as Date?
                val status = if (parcel.readInt() == 0) null else parcel.readInt()
                // In each if/else the flag is consumed first, and the value is read only when the
                // flag is nonzero.
                val paymentChannel = if (parcel.readInt() == 0) null else parcel.readInt()
                val userId = parcel.readString()
                val memberCode = parcel.readString()
                val mobile = parcel.readString()
                val orderId = parcel.readString()
                val shipping = parcel.readString()
                val subtotal = if (parcel.readInt() == 0) null else parcel.readFloat()
                val deliveryFee = if (parcel.readInt() == 0) null else parcel.readFloat()
                val total = if (parcel.readInt() == 0) null else parcel.readFloat()
                val discount = if (parcel.readInt() == 0) null else parcel.readFloat()
                val coupon = if (parcel.readInt() == 0) null else parcel.readFloat()
                val redeem = if (parcel.readInt() == 0) null else parcel.readFloat()
                val payment = if (parcel.readInt() == 0) null else parcel.readFloat()
                // Any nonzero stored int becomes true.
                val isReviewed = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                // repeat runs once for each stored element, and each CREATOR call moves the parcel
                // position past one element.
                val items = if (parcel.readInt() == 0) null else ArrayList<Products>().apply {
                    repeat(parcel.readInt()) {
                        add(Products.CREATOR.createFromParcel(parcel))
                    }
                }
                val coupons = if (parcel.readInt() == 0) null else ArrayList<CartCoupon>().apply {
                    repeat(parcel.readInt()) {
                        add(CartCoupon.CREATOR.createFromParcel(parcel))
                    }
                }
                val freeProduct = if (parcel.readInt() == 0) null else ArrayList<Products>().apply {
                    repeat(parcel.readInt()) {
                        add(Products.CREATOR.createFromParcel(parcel))
                    }
                }
                val maxpoints = if (parcel.readInt() == 0) null else parcel.readFloat()
                val maxredeem = if (parcel.readInt() == 0) null else parcel.readFloat()
                val memberpoints = if (parcel.readInt() == 0) null else parcel.readFloat()
                val membersaving = if (parcel.readInt() == 0) null else parcel.readFloat()
                // Tender, Address, Branch and ClickAndCollect are rebuilt through their CREATORs,
                // to match the inline writes.
                val tender = if (parcel.readInt() == 0) null else Tender.CREATOR.createFromParcel(parcel)
                val expiredAt = parcel.readSerializable() as Date?
                val shipData = if (parcel.readInt() == 0) null else Address.CREATOR.createFromParcel(parcel)
                val address = if (parcel.readInt() == 0) null else Address.CREATOR.createFromParcel(parcel)
                val branch = if (parcel.readInt() == 0) null else Branch.CREATOR.createFromParcel(parcel)
                val clickAndCollect = if (parcel.readInt() == 0) null else ClickAndCollect.CREATOR.createFromParcel(parcel)
                val canceledTitle = parcel.readString()
                val canceledMessage = parcel.readString()
                val hybridType = parcel.readString()
                val reviewingValidThru = parcel.readSerializable() as Date?
                val is_medicine = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                // The arguments are positional and must follow the constructor's declaration
                // order, including the private receivedAt, userId, memberCode, mobile and
                // maxredeem.
                return Order(id, updatedAt, createdAt, paidAt, receivedAt, status, paymentChannel, userId, memberCode, mobile, orderId, shipping, subtotal, deliveryFee, total, discount, coupon, redeem, payment, isReviewed, items, coupons, freeProduct, maxpoints, maxredeem, memberpoints, membersaving, tender, expiredAt, shipData, address, branch, clickAndCollect, canceledTitle, canceledMessage, hybridType, reviewingValidThru, is_medicine)
            }

            // Returns an array filled with nulls, as the Parcelable.Creator contract requires.
            override fun newArray(size: Int): Array<Order?> {
                return arrayOfNulls(size)
            }
        }
    }
}
