/*
 * Shows a user's member type, name, card code and reward points in an inflated layout. The user
 * starts as the one held by Boots.instance, and bindUser and bindPoint replace the stored values.
 * Every bind, and construction itself, rebuilds all the text through updateUI, so the displayed
 * text always reflects the latest stored user and points.
 */
package com.nornenix.th.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.nornenix.th.Boots
import com.nornenix.th.R
import com.nornenix.th.domain.user.User

class UserInformationView constructor(
        context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Boots.instance must already exist when the view is built, or the !! throws.
     */
    private var user: User? = Boots.instance!!.user
    private var allPoints: Int = 0
    private var willExpirePoint: Int = 0
    private var willExpireMessage: String = ""

    private var memberTypeTextView: TextView? = null
    private var memberCodeTextView: TextView? = null
    private var usernameTextView: TextView? = null
    private var rewardsTextView: TextView? = null
    private var rewardsExpiredTextView: TextView? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_user_information, this, true)
        memberTypeTextView = view.findViewById(R.id.member_type_text_view)
        memberCodeTextView = view.findViewById(R.id.member_code_text_view)
        usernameTextView = view.findViewById(R.id.username_text_view)
        rewardsTextView = view.findViewById(R.id.rewards_text_view)
        rewardsExpiredTextView = view.findViewById(R.id.rewards_expired_text_view)

        updateUI()
    }


    public fun bindUser(user: User?) {
        this.user = user
        updateUI()
    }

    public fun bindPoint(points: Int?, expiringPoints: Int?, message : String?){
        // Missing values fall back to 0 points and an empty message.
        this.allPoints = points ?: 0
        this.willExpirePoint = expiringPoints ?: 0
        this.willExpireMessage = message ?: ""

        updateUI()
    }

    private fun updateUI() {
        val memberType = context.getString(R.string.information_member_type_member)
        val employeeType = context.getString(R.string.information_member_type_employee)
        // A member type of "00" picks the employee label; any other value, or no user, picks the
        // member label.
        val memberTypeText = context.getString(R.string.information_member_type_format, if (user?.memberType == "00") employeeType else memberType )
        val memberCode = user?.memberCode
        val memberCardTitle = context.getString(R.string.information_member_card_title)
        memberTypeTextView?.text = memberTypeText
        usernameTextView?.text = user?.fullName
        // With no user, the template prints "null" after the card title.
        memberCodeTextView?.text = "$memberCardTitle $memberCode"

        val rewardsPointPrefix = context.getString(R.string.information_reward_format, allPoints)
        // Integer division by 5 drops the remainder, e.g. 12 points gives a value of 2.
        val rewardValuePrefix = context.getString(R.string.information_reward_value_format, (allPoints / 5))
        rewardsTextView?.text = "$rewardsPointPrefix $rewardValuePrefix"

        // Expiring points use the same value format and divisor, e.g. 7 gives 1, after the bound
        // message.
        val expiredMessage = context.getString(R.string.information_reward_value_format, willExpirePoint / 5)
        rewardsExpiredTextView?.text = "$willExpireMessage $expiredMessage"
    }
}
