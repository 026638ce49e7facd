/*
 * Covers getting and spending coupons: collecting from a promotion screen, refusal of a second
 * collect and of a guest, redeeming a typed code, and choosing a coupon from the cart. Helpers
 * open a screen or tap its action and wait for the matching backend request. Results are checked
 * in the screen's counter and dialogs, the intent it finishes with, the stored coupon_promotions
 * data, or the My coupons tabs.
 */
package com.nornenix.th.coupons;

import static com.nornenix.th.coupons.Coupons.app;
import static com.nornenix.th.coupons.Coupons.dialogTexts;
import static com.nornenix.th.coupons.Coupons.myCoupons;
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
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import com.nornenix.th.AppTest;
import com.nornenix.th.R;
import com.nornenix.th.activities.coupon.CouponActivity;
import com.nornenix.th.activities.coupon.RedeemCouponActivity;
import com.nornenix.th.activities.promotion.PromotionActivity;
import com.nornenix.th.domain.coupon.Coupon;
import com.nornenix.th.domain.promotion.Promotion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A member collects a promotion coupon, redeems a code, and uses a coupon from the cart. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest extends AppTest {

  /**
   * Opens the promotion and waits for its coupons request, so the counter is filled before it is
   * read.
   */
  private Activity promotion(String id) {
    Activity screen = start(PromotionActivity.class, PromotionActivity.Companion.create(app(), id));
    waitForRequest("GET coupons/" + id);
    return screen;
  }

  /** Taps "collect" and confirms. */
  private static void collect(Activity screen) {
    // The same action view collects; the positive button of the confirmation is what sends the
    // request.
    screen.findViewById(R.id.redeemTextView).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
  }

  @Test
  public void collectsPromotionCouponIntoNotUsed() {
    signIn("1");
    Activity screen = promotion("PX");
    assertEquals("500", text(screen, R.id.countPromotionTextView));

    collect(screen);
    waitForRequest("POST coupons/PX/redeem");
    // One collect lowers the shown count by one, from 500 to 499, and then opens the coupon
    // screen.
    waitFor(() -> "499".equals(text(screen, R.id.countPromotionTextView)));
    Intent coupon = shadowOf(screen).getNextStartedActivity();
    assertEquals(CouponActivity.class.getName(), coupon.getComponent().getClassName());

    // The collected coupon is then listed under "not use" in My coupons.
    assertTrue(tab(myCoupons(backend), "not use").contains("Double points on vitamins"));
  }

  @Test
  public void secondCollectIsRefused() {
    signIn("1");
    Activity screen = promotion("PX");
    collect(screen);
    // The first collect must finish before the second, so the refusal really comes from the
    // repeat.
    waitFor(() -> "499".equals(text(screen, R.id.countPromotionTextView)));

    collect(screen);
    waitFor(() -> dialogTexts().contains("You have already collected this coupon"));
    synchronized (backend) {
      // After both taps the stored numberOfCoupon for PX is 1, so the refused collect changed
      // nothing there.
      assertEquals(1, backend.find("coupon_promotions", "id", "PX").get("numberOfCoupon").getAsInt());
    }
  }

  @Test
  public void guestGetsMemberDialog() {
    // No signIn here, so the request is made as a guest and the member dialog is expected instead
    // of a coupon.
    Activity screen = promotion("PX");
    collect(screen);
    waitForRequest("POST coupons/PX/redeem");
    waitFor(() -> dialogTexts().contains(app().getString(R.string.common_boots_card_dialog)));

    // Yes on the member dialog closes the promotion screen.
    ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
    assertTrue(screen.isFinishing());
  }

  /**
   * Signs in, types the code and taps redeem, then returns once the snatch request is logged; each
   * caller checks the outcome.
   */
  private RedeemCouponActivity redeemCode(String code) {
    signIn("1");
    RedeemCouponActivity screen = start(RedeemCouponActivity.class, RedeemCouponActivity.Companion.create(app()));
    ((EditText) screen.findViewById(R.id.codeEditText)).setText(code);
    screen.findViewById(R.id.redeemTextView).performClick();
    waitForRequest("POST coupons/snatch");
    return screen;
  }

  @Test
  public void redeemsCouponByCode() {
    // An accepted code finishes the screen with RESULT_OK and a Coupon whose inner coupon has id
    // P30.
    RedeemCouponActivity screen = redeemCode("SHAMPOO30");
    waitFor(screen::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    Coupon coupon = shadowOf(screen).getResultIntent().getParcelableExtra("EXTRA_COUPON");
    assertEquals("P30", coupon.getCoupon().getId());
    assertTrue(tab(myCoupons(backend), "not use").contains("30 baht off shampoo"));
  }

  @Test
  public void wrongCodeIsRefused() {
    // A refused code shows a dialog and leaves the screen open for another try.
    RedeemCouponActivity screen = redeemCode("NOPE");
    waitFor(() -> dialogTexts().contains("This code is not valid"));
    assertFalse(screen.isFinishing());
  }

  @Test
  public void usesCouponFromCart() {
    signIn("1");
    CouponActivity screen = start(CouponActivity.class,
        CouponActivity.Companion.create(app(), "P100", "used", "cartCoupon"));
    waitFor(() -> "100 baht off beauty".equals(text(screen, R.id.couponNameTextView)));
    // Opened from the cart the coupon is always ready to use.
    assertEquals(View.VISIBLE, screen.findViewById(R.id.readyStatusView).getVisibility());

    // Use and confirm return the coupon under COUPONS_KEY with RESULT_OK straight away; no request
    // is waited for.
    screen.findViewById(R.id.redeemTextView).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();

    assertTrue(screen.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    Promotion coupon = shadowOf(screen).getResultIntent().getParcelableExtra("COUPONS_KEY");
    assertEquals("P100", coupon.getId());
  }
}
