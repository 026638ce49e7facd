package com.nornenix.th.events

import android.content.Intent

/**
 * Posted (sticky) so the started screen on top opens intent.
 */
class StartIntentEvent(val intent: Intent?)
