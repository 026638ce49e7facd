/*
 * Checks the notifications of signed-in user 1 on three screens: the list, Home's badge and the
 * settings badge. The list test takes the intent a row tap fires, starts the detail from it, then
 * deletes both seeded notifications until the empty text shows. The badge tests seed notifications
 * through addNotification and read notificationTextView through badge(). They check that tapping
 * the badge's parent hides it and starts the list.
 */
package com.nornenix.th.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.nornenix.th.AppTest;
import com.nornenix.th.R;
import com.nornenix.th.activities.home.HomeActivity;
import com.nornenix.th.activities.home.SettingActivity;
import com.nornenix.th.activities.notification.NotificationActivity;
import com.nornenix.th.activities.notification.NotificationsActivity;
import com.nornenix.th.events.ReceiveNotificationEvent;
import com.google.firebase.messaging.RemoteMessage;
import android.os.Bundle;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The notifications list (open one, delete) and the unread badge on Home and in the settings. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends AppTest {

  @Test
  public void notificationsAreListedOpenedAndDeleted() {
    signIn("1");
    NotificationsActivity screen = start(NotificationsActivity.class,
        NotificationsActivity.Companion.create(RuntimeEnvironment.getApplication()));
    View decor = screen.getWindow().getDecorView();
    waitFor(() -> visibleTexts(decor).contains("Your order has shipped"));
    assertTrue(visibleTexts(decor).contains("New coupon"));
    RecyclerView list = screen.findViewById(R.id.recyclerView);

    // The tap only fires an intent; the test takes that intent from the shadow and starts the
    // detail itself to check its title and message.
    list.getChildAt(0).performClick();
    Intent open = shadowOf(screen).getNextStartedActivity();
    NotificationActivity detail = start(NotificationActivity.class, open);
    assertEquals("Your order has shipped", detail.getSupportActionBar().getTitle());
    // Index 1 skips the detail's first visible text, and the message only has to begin with this
    // sentence.
    assertTrue(visibleTexts(detail.getWindow().getDecorView()).get(1).startsWith("Order 5001 is on its way."));

    list.getChildAt(0).findViewById(R.id.deleteTextView).performClick();
    waitForRequest("DELETE notifications/n1");
    // User 1 starts with two notifications, so one delete leaves a single row and the second
    // delete below empties the list.
    waitFor(() -> list.getAdapter().getItemCount() == 1);
    assertNull(backend.find("notifications", "id", "n1"));

    list.getChildAt(0).findViewById(R.id.deleteTextView).performClick();
    waitFor(() -> visibleTexts(decor).contains("No notifications"));
  }

  @Test
  public void badgeCountsUnreadUpTo99AndClearsOnceSeen() {
    signIn("1");
    backend.find("users", "id", "1").addProperty("consent", "accepted");
    // 118 unread is more than the badge shows, so the text must stop at "99".
    for (int i = 0; i < 118; i++) addNotification("m" + i);
    // Home is built through a controller instead of start so the test can pause and resume it
    // later.
    ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
        HomeActivity.Companion.create(RuntimeEnvironment.getApplication(), null)).setup();
    HomeActivity home = controller.get();
    waitFor(() -> badge(home) != null && badge(home).getVisibility() == View.VISIBLE);
    assertEquals("99", badge(home).getText().toString());

    ((View) badge(home).getParent()).performClick();
    assertEquals(View.GONE, badge(home).getVisibility());
    Intent list = shadowOf(home).getNextStartedActivity();
    assertEquals(NotificationsActivity.class.getName(), list.getComponent().getClassName());
    start(NotificationsActivity.class, list);
    waitForRequest("GET notifications");

    // Pausing and resuming must fetch the notifications again, and the badge must stay hidden
    // after the list was seen, though all 118 are still stored.
    controller.pause().resume();
    waitForRequest("GET notifications");
    assertEquals(View.GONE, badge(home).getVisibility());

    // A new stored notification and a type "0" push posted on the default EventBus must show "1",
    // counting only what arrived after the list was seen.
    addNotification("new");
    Bundle push = new Bundle();
    push.putString("type", "0");
    EventBus.getDefault().post(new ReceiveNotificationEvent(new RemoteMessage(push)));
    waitFor(() -> badge(home).getVisibility() == View.VISIBLE);
    assertEquals("1", badge(home).getText().toString());
  }

  @Test
  public void settingsShowTheUnreadCountAndOpenTheList() {
    signIn("1");
    SettingActivity settings = start(SettingActivity.class,
        SettingActivity.Companion.create(RuntimeEnvironment.getApplication()));
    TextView badge = settings.findViewById(R.id.notificationTextView);
    // The two notifications user 1 starts with make the settings badge read "2".
    waitFor(() -> "2".equals(badge.getText().toString()));
    assertEquals(View.VISIBLE, badge.getVisibility());

    ((View) badge.getParent()).performClick();
    assertEquals(View.GONE, badge.getVisibility());
    assertEquals(NotificationsActivity.class.getName(),
        shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
  }

  private void addNotification(String id) {
    JsonObject n = new JsonObject();
    n.addProperty("id", id);
    n.addProperty("user_id", "1");
    n.addProperty("title", "Title " + id);
    n.addProperty("message", "Message " + id);
    // The append holds backend's lock, as the other direct edits of backend lists in these tests
    // do.
    synchronized (backend) {
      backend.list("notifications").add(n);
    }
  }

  private static TextView badge(HomeActivity home) {
    return home.findViewById(R.id.notificationTextView);
  }
}
