/*
 * Checks that a coupon's status decides how it appears in three places: the "not use", "used" and
 * "expired" tabs of My coupons, the action button on each row of a product's coupon list, and the
 * status views and dates of the single-coupon screen. Helpers come from Coupons. Each test signs
 * in user "1" first and waits for the screen's request before reading any text.
 */
package com.nornenix.th.coupons;

import static com.nornenix.th.coupons.Coupons.app;
import static com.nornenix.th.coupons.Coupons.tab;
import static com.nornenix.th.coupons.Coupons.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.nornenix.th.AppTest;
import com.nornenix.th.R;
import com.nornenix.th.activities.coupon.CouponActivity;
import com.nornenix.th.activities.coupon.CouponsActivity;
import com.nornenix.th.activities.searchproduct.SearchProductResultActivity;
import com.nornenix.th.activities.shopping.ListCouponProductActivity;
import com.nornenix.th.manager.FilterManager;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Where a coupon shows by its status: the tabs of My coupons, a product's coupon buttons, the coupon screen. */
@RunWith(RobolectricTestRunner.class)
public class CouponStatusTest extends AppTest {

  @Test
  public void myCouponsTabsFollowStatus() {
    signIn("1");
    // myCoupons returns once all three tabs have made their request and every answer has arrived.
    CouponsActivity screen = Coupons.myCoupons(backend);
    List<String> notUsed = tab(screen, "not use");
    assertTrue(notUsed.toString(), notUsed.contains("100 baht off beauty"));
    // Collected but past its end date: expired, not "not used".
    assertFalse(notUsed.contains("20% off sunscreen"));
    // A coupon appears in exactly one tab: here, "expired" rather than "not use".
    assertTrue(tab(screen, "expired").contains("20% off sunscreen"));
    assertTrue(tab(screen, "used").contains("10% off vitamins"));
  }

  /**
   * Opens the coupon list for one item code and waits for that item's coupons request, so rows can
   * be read straight away.
   */
  private Activity productCoupons(String itemCode) {
    Intent intent = intent(ListCouponProductActivity.class).putExtra("id", itemCode);
    Activity screen = start(ListCouponProductActivity.class, intent);
    waitForRequest("GET coupons/item/" + itemCode);
    return screen;
  }

  /** The action button of the row of this coupon. */
  private static TextView button(Activity screen, String name) {
    // Only rows currently laid out as children are searched; a coupon not among them ends in the
    // AssertionError naming it.
    ViewGroup list = screen.findViewById(R.id.recycle_coupons);
    for (int i = 0; i < list.getChildCount(); i++) {
      View row = list.getChildAt(i);
      if (visibleTexts(row).contains(name)) return row.findViewById(R.id.btnUseCoupon);
    }
    throw new AssertionError("no coupon " + name);
  }

  /**
   * The button label follows status: "Use", "Expired", "Fully collected" or "Used". Tapping a
   * coupon not yet collected and confirming sends the collect request, after which its label turns
   * to "Use".
   */
  @Test
  public void productCouponButtonsFollowStatus() {
    signIn("1");
    Activity screen = productCoupons("100002");
    assertEquals("Use", button(screen, "100 baht off beauty").getText().toString());
    assertEquals("Expired", button(screen, "20% off sunscreen").getText().toString());
    assertEquals("Fully collected", button(productCoupons("100003"), "50 baht off hand cream").getText().toString());

    Activity vitamins = productCoupons("100001");
    assertEquals("Used", button(vitamins, "10% off vitamins").getText().toString());
    button(vitamins, "Double points on vitamins").performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitForRequest("POST coupons/PX/redeem");
    // contentEquals compares against the CharSequence from getText without converting it to a
    // String.
    waitFor(() -> "Use".contentEquals(button(vitamins, "Double points on vitamins").getText()));
  }

  @Test
  public void couponScreenFollowsStatus() {
    signIn("1");
    // The coupon is opened as the member's own coupon with status "used", so only the used status
    // view shows.
    CouponActivity used = start(CouponActivity.class, CouponActivity.Companion.createWithMyCoupon(
        app(), "P10", "used", "MyCoupon", null, null, "EC0002"));
    waitFor(() -> "10% off vitamins".equals(text(used, R.id.couponNameTextView)));
    assertEquals(View.VISIBLE, used.findViewById(R.id.usedStatusView).getVisibility());
    assertEquals(View.GONE, used.findViewById(R.id.readyStatusView).getVisibility());
    assertEquals(View.GONE, used.findViewById(R.id.redeemTextView).getVisibility());
    // The used coupon's date is shown in long form.
    assertEquals("15 March 2024", text(used, R.id.dateCoupon));

    // A coupon not used yet, opened outside the cart: "use" searches the products it is for.
    CouponActivity ready = start(CouponActivity.class,
        CouponActivity.Companion.create(app(), "P100", "not use", "MyCoupon"));
    waitFor(() -> "100 baht off beauty".equals(text(ready, R.id.couponNameTextView)));
    ready.findViewById(R.id.redeemTextView).performClick();
    // Tapping "use" stores the coupon id in the FilterManager singleton and starts a product
    // search, which can then filter by that id.
    assertEquals("P100", FilterManager.INSTANCE.getCouponID());
    assertEquals(SearchProductResultActivity.class.getName(),
        shadowOf(ready).getNextStartedActivity().getComponent().getClassName());
  }
}
