/*
 * Checks how an order's status steers the app: which screen a shopping-history row opens, what the
 * order detail shows, and when a paid order may still be cancelled. Tests change the backend's
 * live order records under its lock before the screens load them, so each screen sees the altered
 * status or time. Screen launches are read from Robolectric's started-activity records rather than
 * followed, apart from openDetail, which builds the detail screen for order 502 and waits until
 * its tracking has loaded. The fixed screen size keeps enough list rows laid out for the
 * child-index checks.
 */
package com.nornenix.th.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.nornenix.th.AppTest;
import com.nornenix.th.R;
import com.nornenix.th.activities.order.OrderStatusActivity;
import com.nornenix.th.activities.shopping.PaymentActivity;
import com.nornenix.th.activities.shopping.PaymentSuccessActivity;
import com.nornenix.th.activities.shoppinghistory.ShoppingHistoryActivity;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** What an order's status decides: where a history row leads, what the detail shows, when it can be cancelled. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StatusRulesTest extends AppTest {

  @Test
  public void historyRowsLeadByStatus() {
    signIn("1");
    synchronized (backend) {
      // Status -3 is set before the history screen loads, so its row shows the failure text.
      backend.find("orders", "id", "504").addProperty("status", -3);
    }
    ShoppingHistoryActivity history = start(ShoppingHistoryActivity.class, intent(ShoppingHistoryActivity.class));
    RecyclerView list = history.findViewById(R.id.recycle_history);
    // Five orders are expected; children are indexed in screen order, which is why the tall
    // configuration is needed.
    waitFor(() -> list.getChildCount() == 5);
    // The row with index 3 is the one expected to show the failure status.
    assertTrue(visibleTexts(list.getChildAt(3)).contains(history.getString(R.string.status_fail)));

    list.getChildAt(0).performClick();
    ShadowActivity.IntentForResult pay = shadowOf(history).getNextStartedActivityForResult();
    // An unpaid order's row leads back to payment for that order.
    assertEquals(PaymentActivity.class.getName(), pay.intent.getComponent().getClassName());
    assertEquals("501", pay.intent.getStringExtra("Orderid"));

    list.getChildAt(1).performClick();
    Intent detail = shadowOf(history).getNextStartedActivityForResult().intent;
    // A paid order's row opens the detail screen by id; "no" in backtohome keeps that screen from
    // returning home.
    assertEquals(PaymentSuccessActivity.class.getName(), detail.getComponent().getClassName());
    assertEquals("502", detail.getStringExtra("id"));
    assertEquals("no", detail.getStringExtra("backtohome"));

    list.getChildAt(3).performClick();
    // A failed order's row opens nothing.
    assertNull(shadowOf(history).getNextStartedActivityForResult());
  }

  @Test
  public void paidOrderDetailShowsTrackingAndNoCancelAfterAnHour() {
    PaymentSuccessActivity detail = openDetail();
    List<String> texts = visibleTexts(detail.getWindow().getDecorView());
    // A paid order is labelled as awaiting shipping, with the carrier's tracking events and number
    // listed.
    assertTrue(texts.contains(detail.getString(R.string.account_to_ship)));
    assertTrue(texts.containsAll(List.of("Picked up by the carrier", "Out for delivery", "Thai Post EX123456789TH")));
    // This order's stored update time is over an hour old here, so the cancellation block is
    // hidden.
    assertEquals(View.GONE, detail.findViewById(R.id.cancellationView).getVisibility());
  }

  @Test
  public void paidOrderCanBeCancelledWithinAnHour() {
    // The pattern writes a UTC instant with a literal Z, matching how the backend stores
    // updatedAt.
    SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    iso.setTimeZone(TimeZone.getTimeZone("UTC"));
    synchronized (backend) {
      // Stamping the order as updated just now puts it inside the one-hour window in which
      // cancelling is offered.
      backend.find("orders", "id", "502").addProperty("updatedAt", iso.format(new Date()));
    }
    PaymentSuccessActivity detail = openDetail();
    detail.findViewById(R.id.cancelOrderButton).performClick();
    Orders.confirm();
    // The screen shows the cancelled status once the backend has answered the cancellation.
    waitFor(() -> visibleTexts(detail.getWindow().getDecorView()).contains(detail.getString(R.string.status_canceled)));

    assertEquals(-1, Orders.order(backend, "502").get("status").getAsInt());
    assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    // After cancelling, the result is set for the caller and the cancellation block is hidden
    // again.
    assertEquals(View.GONE, detail.findViewById(R.id.cancellationView).getVisibility());
  }

  @Test
  public void cancelTabListsCancelledAndExpiredOrders() {
    signIn("1");
    synchronized (backend) {
      // Marking 501 cancelled gives the Cancel tab a second order besides 504.
      backend.find("orders", "id", "501").addProperty("status", -1);
    }
    // "Cancel" selects the tab the screen opens on.
    OrderStatusActivity host = start(OrderStatusActivity.class, OrderStatusActivity.Companion.create(RuntimeEnvironment.getApplication(), "Cancel"));
    ViewPager pager = host.findViewById(R.id.viewPagerOrder);
    // The visible tab's fragment is looked up through the pager adapter, since its list lives
    // inside that fragment.
    Fragment tab = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(pager.getCurrentItem());
    RecyclerView list = tab.requireView().findViewById(R.id.order_status_epoxy);
    waitFor(() -> list.getChildCount() == 2);

    List<String> texts = visibleTexts(list);
    // Each row shows the order title followed by the order number with an SO prefix.
    assertTrue(texts.containsAll(List.of(host.getString(R.string.orderTitle) + ": SO501", host.getString(R.string.orderTitle) + ": SO504")));
    // One order reads as cancelled and the other as expired, both under the same tab.
    assertTrue(texts.containsAll(List.of(host.getString(R.string.shortreturnCancel), host.getString(R.string.status_expired))));
    list.getChildAt(0).findViewById(R.id.topLinearLayout).performClick();
    Intent detail = shadowOf(host).getNextStartedActivity();
    assertEquals(PaymentSuccessActivity.class.getName(), detail.getComponent().getClassName());
    // The detail opened from this tab is told which tab it came from.
    assertEquals("Cancel", detail.getStringExtra("statusOrder"));
  }

  /**
   * Opens the detail screen as the history list would, and returns only once the tracking text has
   * arrived, so callers can tap at once.
   */
  private PaymentSuccessActivity openDetail() {
    signIn("1");
    // An empty statusOrder marks a detail opened from history rather than from a status tab.
    Intent intent = intent(PaymentSuccessActivity.class).putExtra("id", "502").putExtra("page", "History")
        .putExtra("statusOrder", "").putExtra("backtohome", "no");
    PaymentSuccessActivity detail = start(PaymentSuccessActivity.class, intent);
    waitFor(() -> visibleTexts(detail.getWindow().getDecorView()).contains("Out for delivery"));
    return detail;
  }
}
