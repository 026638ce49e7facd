package com.nornenix.th.framework.application

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.nornenix.th.Boots
import com.nornenix.th.framework.services.ServiceLocator

/**
 * Sets up the session store and the shared services, and keeps track of whether any screen of
 * the app is started, so push messages can be shown in-app instead of as system notifications.
 */
class BootsApplication : Application() {

    /**
     * Counts activities started and not yet stopped. Lifecycle callbacks run on the main thread,
     * so no locking is needed.
     */
    private var startedActivities = 0

    /**
     * True while at least one activity is between onStart and onStop.
     */
    val isRunningOnForegroud: Boolean
        get() = startedActivities > 0

    override fun onCreate() {
        super.onCreate()
        // Set before the init calls, so code they run can already read instance.
        instance = this
        Boots.getInstance().init(this)
        ServiceLocator.getInstance().init(this)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                // Each onActivityStarted is matched by one onActivityStopped, so the count returns
                // to 0 when every screen has stopped.
                startedActivities++
            }

            override fun onActivityStopped(activity: Activity) {
                startedActivities--
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    companion object {
        /**
         * The running application, for singletons that keep settings without being given a context.
         */
        @JvmStatic
        lateinit var instance: BootsApplication
            private set
    }
}
