/*
 * Tests the order list screen, OrderStatusActivity, which shows one ViewPager tab per status. The
 * first test opens Home at its profile tab, taps each order entry through open, and checks the tab
 * title and order numbers through shown, which reads the current page through page. It then taps
 * the first card with tapFirst and checks the screen started, through opened. Other tests start
 * the screen directly to check paging, an empty tab after resume, and an order without a payment.
 * Backend orders are changed under the backend lock, and each change is followed by waitForAnswers
 * or a request wait.
 */
package com.nornenix.th.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.gson.JsonObject;
import com.nornenix.th.AppTest;
import com.nornenix.th.R;
import com.nornenix.th.activities.home.HomeActivity;
import com.nornenix.th.activities.home.fragments.ProfileFragment;
import com.nornenix.th.activities.order.OrderStatusActivity;
import com.nornenix.th.activities.shopping.PaymentActivity;
import com.nornenix.th.activities.shopping.PaymentSuccessActivity;
import com.nornenix.th.activities.shoppinghistory.ShoppingReviewActivity;
import com.nornenix.th.databinding.FragmentProfileBinding;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The profile's order entries open the orders by status, each at its own tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class OrderStatusTest extends AppTest {
  /**
   * Set by eachEntryOpensItsOrders before open() uses it.
   */
  private HomeActivity home;

  @Test
  public void eachEntryOpensItsOrders() {
    // Turns the ads flag off before Home starts.
    HomeActivity.Companion.setFlagShowAds(false);
    signIn("1");
    // Opens Home at tab index 4, and the loop below takes the ProfileFragment's binding to reach
    // the order entries.
    home = start(HomeActivity.class, HomeActivity.Companion.create(RuntimeEnvironment.getApplication(), 4));
    FragmentProfileBinding tab = null;
    for (Fragment f : home.getSupportFragmentManager().getFragments()) {
      // If no ProfileFragment is found, tab stays null and the first open call fails with a
      // NullPointerException.
      if (f instanceof ProfileFragment) tab = ((ProfileFragment) f).binding;
    }

    OrderStatusActivity orders = open(tab.orderPay).get();
    assertEquals(List.of("SO501"), shown(orders, "To pay"));
    tapFirst(orders, R.id.topLinearLayout);
    // The payment screen receives the order's id without its SO prefix, in the "Orderid" extra.
    assertEquals("501", opened(orders, PaymentActivity.class).getStringExtra("Orderid"));

    orders = open(tab.orderShipping).get();
    assertEquals(List.of("SO505"), shown(orders, "To ship"));
    tapFirst(orders, R.id.topLinearLayout);
    assertEquals("505", opened(orders, PaymentSuccessActivity.class).getStringExtra("id"));

    assertEquals(List.of("SO504"), shown(open(tab.orderCancel).get(), "Cancelled"));

    // The controller is kept so the screen can be paused and resumed later.
    ActivityController<OrderStatusActivity> review = open(tab.ProductReviewTextView);
    orders = review.get();
    assertEquals(List.of("SO502", "SO503"), shown(orders, "To review"));
    tapFirst(orders, R.id.reviewTextView);
    assertEquals("502", opened(orders, ShoppingReviewActivity.class).getStringExtra("EXTRA_REVIEW"));
    // Back from the review screen with the order reviewed, its card says so.
    synchronized (backend) {
      backend.find("orders", "id", "502").addProperty("isReviewed", true);
    }
    // Clears the log so the wait below matches the reload made on resume.
    backend.log.clear();
    // Resuming reloads the review tab, as the wait for GET orders/reviews confirms.
    review.pause().resume();
    waitForRequest("GET orders/reviews");
    RecyclerView list = page(orders).findViewById(R.id.order_status_epoxy_review);
    // The reviewed order's card shows the reviewed label and hides the review button.
    assertTrue(list.getChildAt(0).findViewById(R.id.reviewedTextView).isShown());
    assertFalse(list.getChildAt(0).findViewById(R.id.reviewTextView).isShown());
  }

  @Test
  public void aTabLoadsItsNextPageAtTheEnd() {
    signIn("1");
    synchronized (backend) {
      // 25 copies of order 501 with ids 91 to 925 and created days 01 to 25, which gives 26 orders
      // waiting for payment together with 501.
      for (int n = 1; n <= 25; n++) {
        JsonObject order = backend.find("orders", "id", "501").deepCopy();
        order.addProperty("id", "9" + n);
        order.addProperty("createdAt", String.format("2024-09-%02dT00:00:00Z", n));
        backend.list("orders").add(order);
      }
    }
    OrderStatusActivity orders = start(OrderStatusActivity.class, OrderStatusActivity.Companion.create(RuntimeEnvironment.getApplication(), "Waiting"));
    waitForAnswers();
    RecyclerView list = page(orders).findViewById(R.id.order_status_epoxy);
    // The first page holds 20 orders.
    assertEquals(20, list.getAdapter().getItemCount());
    // Scrolling to the last loaded item, index 19, makes the tab load its next page, which brings
    // the count to 26.
    list.scrollToPosition(19);
    waitFor(() -> list.getAdapter().getItemCount() == 26);
  }

  @Test
  public void aTabWhoseOrdersAreGoneShowsNoneOnReturn() {
    signIn("1");
    ActivityController<OrderStatusActivity> screen = Robolectric.buildActivity(OrderStatusActivity.class,
        OrderStatusActivity.Companion.create(RuntimeEnvironment.getApplication(), "Waiting")).setup();
    waitForAnswers();
    OrderStatusActivity orders = screen.get();
    assertEquals(List.of("SO501"), shown(orders, "To pay"));
    // The order is paid meanwhile, so To pay has nothing left when the person comes back.
    synchronized (backend) {
      // Status 2 takes order 501 out of the To pay tab.
      backend.find("orders", "id", "501").addProperty("status", 2);
    }
    // Resuming makes the tab load again.
    screen.pause().resume();
    waitForAnswers();
    assertEquals(List.of(), shown(orders, "To pay"));
    // The empty tab shows the emptyOrder text.
    assertTrue(visibleTexts(page(orders)).contains(orders.getString(R.string.emptyOrder)));
  }

  @Test
  public void anOrderWithoutAPaymentAmountIsListed() {
    signIn("1");
    synchronized (backend) {
      // Order 501 loses its payment object entirely.
      backend.find("orders", "id", "501").remove("payment");
    }
    OrderStatusActivity orders = start(OrderStatusActivity.class, OrderStatusActivity.Companion.create(RuntimeEnvironment.getApplication(), "Waiting"));
    waitForAnswers();
    assertEquals(List.of("SO501"), shown(orders, "To pay"));
  }

  /** Taps the profile entry and starts the screen it asks for. */
  private ActivityController<OrderStatusActivity> open(View entry) {
    // Empties earlier intents so the intent read after the tap is the entry's.
    while (shadowOf(home).getNextStartedActivity() != null) {}
    entry.performClick();
    Intent intent = shadowOf(home).getNextStartedActivity();
    assertEquals(OrderStatusActivity.class.getName(), intent.getComponent().getClassName());
    // setup runs the activity through create, start and resume with the tapped entry's intent.
    ActivityController<OrderStatusActivity> orders = Robolectric.buildActivity(OrderStatusActivity.class, intent).setup();
    waitForAnswers();
    return orders;
  }

  private static View page(OrderStatusActivity orders) {
    ViewPager pager = orders.findViewById(R.id.viewPagerOrder);
    // The current tab fragment's view. requireView throws if that fragment has no view.
    return ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(pager.getCurrentItem()).requireView();
  }

  /** The order numbers on the open tab, after checking the tab's title. */
  private static List<String> shown(OrderStatusActivity orders, String title) {
    ViewPager pager = orders.findViewById(R.id.viewPagerOrder);
    // Checking the title first ensures the numbers are read from the expected tab.
    assertEquals(title, pager.getAdapter().getPageTitle(pager.getCurrentItem()));
    List<String> numbers = new ArrayList<>();
    for (String text : visibleTexts(page(orders))) {
      // Takes the first SO number in each text, for example "SO501" from a line that contains it.
      // The list keeps the order of visibleTexts.
      Matcher m = Pattern.compile("SO\\d+").matcher(text);
      if (m.find()) numbers.add(m.group());
    }
    return numbers;
  }

  private static void tapFirst(OrderStatusActivity orders, int view) {
    RecyclerView list = page(orders).findViewById(R.id.order_status_epoxy);
    // The review tab uses its own list id, so the lookup falls back to it.
    if (list == null) list = page(orders).findViewById(R.id.order_status_epoxy_review);
    list.getChildAt(0).findViewById(view).performClick();
  }

  private static Intent opened(OrderStatusActivity orders, Class<?> screen) {
    // Takes the next started intent off the queue and fails unless it targets the given screen.
    Intent intent = shadowOf(orders).getNextStartedActivity();
    assertEquals(screen.getName(), intent.getComponent().getClassName());
    return intent;
  }
}
