package com.nornenix.th.events

import com.nornenix.th.domain.user.User

/**
 * Posted when the signed-in user changed (log in, log out, profile update).
 */
class UpdateUserEvent(val user: User?)
