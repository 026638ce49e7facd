/*
 * Tests push handling by passing RemoteMessage objects straight to
 * BootsFirebaseService.onMessageReceived. message builds a notification message from FCM
 * notification keys plus the app's type and content_id data. In the foreground, the test expects
 * an in-app banner and no system notification, and a tap on the banner opens the coupons screen.
 * In the background, each type from 0 to 8 posts a notification under id 1542, and the test
 * replays its tap intent in a new HomeActivity to see which screen that activity starts.
 */
package com.nornenix.th.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import com.google.firebase.messaging.RemoteMessage;
import com.nornenix.th.AppTest;
import com.nornenix.th.activities.home.HomeActivity;
import com.nornenix.th.messaging.BootsFirebaseService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Push messages, handed to the service as the platform does: a banner in the foreground, a notification in the background. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTest {

  /** An FCM notification message as it arrives: the notification keys and the app's data (type, content_id). */
  static RemoteMessage message(String title, String body, int type, String contentId) {
    Bundle bundle = new Bundle();
    // gcm.n.* are the notification keys the messaging library reads, so the message counts as a
    // notification rather than a data-only message.
    bundle.putString("gcm.n.e", "1");
    bundle.putString("gcm.n.title", title);
    bundle.putString("gcm.n.body", body);
    // Data values travel as strings, so the type number is written as text.
    bundle.putString("type", String.valueOf(type));
    bundle.putString("content_id", contentId);
    return new RemoteMessage(bundle);
  }

  @Test
  public void pushInForegroundShowsBannerThatOpensItsScreen() {
    HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class));
    waitForRequest("GET home");
    // Empties the intents Home started by itself, so the banner tap's intent is the next one.
    while (shadowOf(home).getNextStartedActivity() != null) {}

    // setupService creates the service and runs its onCreate before the message is delivered.
    Robolectric.setupService(BootsFirebaseService.class).onMessageReceived(message("Coupon for you", "10% off today", 1, "c1"));
    waitFor(() -> visibleTexts(home.getWindow().getDecorView()).contains("Coupon for you"));
    assertTrue(visibleTexts(home.getWindow().getDecorView()).contains("10% off today"));
    NotificationManager system = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    // No system notification is posted while the app is in the foreground.
    assertEquals(0, shadowOf(system).size());

    View banner = findText(home.getWindow().getDecorView(), "Coupon for you");
    ((View) banner.getParent().getParent()).performClick();
    assertEquals("com.nornenix.th.activities.coupon.CouponsActivity",
        shadowOf(home).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void pushInBackgroundOpensItsScreenByType() {
    // The index is the message type, and null marks the type that opens no screen (type 3).
    String[] screens = {
      "notification.NotificationsActivity", "coupon.CouponsActivity", "promotion.PromotionActivity", null,
      "shopping.PaymentSuccessActivity", "chat.ChatActivity", "notification.NotificationsActivity",
      "shoppinghistory.ShoppingReviewActivity", "chat.ChatActivity"
    };
    NotificationManager system = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    for (int type = 0; type < screens.length; type++) {
      Robolectric.setupService(BootsFirebaseService.class).onMessageReceived(message("Title " + type, "Body", type, "id" + type));
      // Every message is posted under the same id, so each one replaces the last and this lookup
      // returns the current one.
      Notification shown = shadowOf(system).getNotification(1542);
      assertEquals("Title " + type, shown.extras.getString(Notification.EXTRA_TITLE));

      // The saved intent is the one the notification's PendingIntent would deliver on a tap.
      Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
      // HomeActivity receives the tap's intent and starts the type's screen from it.
      ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, tap).setup();
      Intent opened = shadowOf(home.get()).getNextStartedActivity();
      if (screens[type] == null) {
        assertNull(opened);
      } else {
        assertEquals("type " + type, "com.nornenix.th.activities." + screens[type], opened.getComponent().getClassName());
      }
      // Tears this Home down so the next type starts in a fresh activity.
      home.pause().stop().destroy();
    }
  }

  private static View findText(View view, String text) {
    // contentEquals compares against any CharSequence, so styled text matches too. The first match
    // in depth-first order is returned, or null if none.
    if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return view;
    if (view instanceof android.view.ViewGroup) {
      android.view.ViewGroup group = (android.view.ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        View found = findText(group.getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }
}
