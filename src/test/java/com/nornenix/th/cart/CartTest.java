/*
 * Exercises the cart screen against the in-memory backend. Each test writes the user's cart
 * straight into the backend's "carts" list, opens CartActivity and waits for its cart request. It
 * then taps controls and checks both the totals on screen and the stored cart or order. Before
 * each test, user "1" is signed in, matching the user_id that cartHas writes. Reads and writes of
 * backend data are wrapped in synchronized (backend).
 */
package com.nornenix.th.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nornenix.th.AppTest;
import com.nornenix.th.R;
import com.nornenix.th.activities.shippingMethods.SelectShippingMethodsActivity;
import com.nornenix.th.activities.shopping.CartActivity;
import com.nornenix.th.activities.shopping.PaymentActivity;
import com.nornenix.th.domain.common.Branch;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The cart: what was added shows with its totals; quantity, remove, clear, coupon and checkout change
 * the backend's cart and what the screen shows. Prices: Vitamin C 350 -> 245, Sunscreen 590 -> 413,
 * Hand Cream 199; delivery 50 below 1,000 baht.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends AppTest {

  /**
   * Runs before each test, so every cart and order here belongs to user "1".
   */
  @Before
  public void signInUser() {
    signIn("1");
  }

  /** The user's cart in the backend holds these lines ("P1001:2"). */
  private void cartHas(String... lines) {
    // Each "id:qty" string becomes one item, e.g. "P1001:2" gives {"product_id":"P1001","qty":2}.
    // The quantity is inserted unquoted, so it must be a number, and a line without a colon throws
    // on part[1].
    JsonArray items = new JsonArray();
    for (String line : lines) {
      String[] part = line.split(":");
      items.add(JsonParser.parseString("{\"product_id\":\"" + part[0] + "\",\"qty\":" + part[1] + "}"));
    }
    synchronized (backend) {
      // The cart starts with no coupons and zero points; tests that need either add them
      // afterwards. Calling this twice would add a second cart for the same user rather than
      // merging.
      JsonObject cart = JsonParser.parseString("{\"user_id\":\"1\",\"coupons\":[],\"point\":0}").getAsJsonObject();
      cart.add("items", items);
      backend.list("carts").add(cart);
    }
  }

  private JsonArray storedItems() {
    synchronized (backend) {
      // deepCopy returns a snapshot, so assertions see the items as stored at this moment.
      return backend.find("carts", "user_id", "1").getAsJsonArray("items").deepCopy();
    }
  }

  private Activity openCart() {
    // Returns only after the cart request is logged, so the totals can be read from the first
    // load.
    Activity cart = start(CartActivity.class, intent(CartActivity.class));
    waitForRequest("GET me/cart/default");
    return cart;
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /** The cart line at this position, once the list shows it (the cart's answer may still be on its way). */
  private static View row(Activity activity, int position) {
    RecyclerView list = activity.findViewById(R.id.recycle_product);
    // findViewHolderForAdapterPosition stays null until the list has bound that position, so the
    // wait covers an answer still in transit.
    waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  /**
   * Presses the positive button of the newest AlertDialog, which is the confirmation raised by
   * delete and clear.
   */
  private static void confirm() {
    ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
  }

  @Test
  public void cartShowsWhatWasAdded() {
    cartHas("P1001:2", "P1003:1");
    Activity cart = openCart();
    List<String> texts = visibleTexts(cart.findViewById(R.id.recycle_product));
    assertTrue(texts.toString(), texts.contains("Vitamin C 1000mg"));
    assertTrue(texts.toString(), texts.contains("Hand Cream"));
    // "2" is the quantity shown on the Vitamin C line.
    assertTrue(texts.toString(), texts.contains("2"));
    // 245 x 2 + 199 = 689, plus 50 delivery.
    assertEquals("฿689.00", text(cart, R.id.txt_sumProduct));
    assertEquals("฿739.00", text(cart, R.id.txt_total_price));
    // The purchased quantity counts units, 2 + 1 = 3, not lines.
    assertEquals("3", text(cart, R.id.txt_quantity_purchased));
    assertEquals(View.GONE, cart.findViewById(R.id.emptyListCart).getVisibility());
  }

  @Test
  public void quantityChangesTotals() {
    cartHas("P1001:1");
    Activity cart = openCart();
    // One Vitamin C: 245 + 50 delivery = 295.
    assertEquals("฿295.00", text(cart, R.id.txt_total_price));
    row(cart, 0).findViewById(R.id.btnplus).performClick();
    waitForRequest("POST me/cart");
    // Plus is written to the backend before the total is read: 245 x 2 = 490, + 50 = 540.
    assertEquals(2, storedItems().get(0).getAsJsonObject().get("qty").getAsInt());
    assertEquals("฿540.00", text(cart, R.id.txt_total_price));
    row(cart, 0).findViewById(R.id.btnminus).performClick();
    // Minus brings the total back to 245 + 50 = 295; the test waits on the text because it updates
    // after the request is answered.
    waitFor(() -> text(cart, R.id.txt_total_price).equals("฿295.00"));
    assertEquals(1, storedItems().get(0).getAsJsonObject().get("qty").getAsInt());
  }

  @Test
  public void removeAndClear() {
    cartHas("P1001:1", "P1003:1", "P1004:1");
    Activity cart = openCart();
    // The first row is Vitamin C; deleting it needs confirmation, and its name must then disappear
    // from the list.
    row(cart, 0).findViewById(R.id.btndelete).performClick();
    confirm();
    waitForRequest("DELETE me/cart");
    assertEquals(2, storedItems().size());
    waitFor(() -> !visibleTexts(cart.findViewById(R.id.recycle_product)).contains("Vitamin C 1000mg"));

    // Clearing from the options menu also needs confirmation. The emptied cart swaps cartView for
    // the empty view.
    shadowOf(cart).clickMenuItem(R.id.cartClearMenu);
    confirm();
    waitForRequest("DELETE me/cart/clear");
    assertEquals(0, storedItems().size());
    waitFor(() -> cart.findViewById(R.id.emptyListCart).getVisibility() == View.VISIBLE);
    assertEquals(View.GONE, cart.findViewById(R.id.cartView).getVisibility());
  }

  @Test
  public void couponApplied() {
    cartHas("P1002:2");
    Activity cart = openCart();
    cart.findViewById(R.id.btn_select_cupon).performClick();
    waitForRequest("GET me/cart/coupons");
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    RecyclerView coupons = dialog.findViewById(R.id.recycle_coupons);
    // The coupon list in the dialog is measured and laid out by hand at 1000 px wide, so that a
    // view holder for position 0 exists.
    coupons.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
    coupons.layout(0, 0, 1000, coupons.getMeasuredHeight());
    View first = coupons.findViewHolderForAdapterPosition(0).itemView;
    assertTrue(visibleTexts(first).contains("100 baht off"));
    first.findViewById(R.id.btnUseCoupon).performClick();
    waitForRequest("POST me/cart");
    // 413 x 2 = 826 - 100 + 50 delivery.
    waitFor(() -> text(cart, R.id.txt_total_price).equals("฿776.00"));
    // The discount is shown as a negative amount.
    assertEquals("฿-100.00", text(cart, R.id.coupon_discount));
    assertTrue(visibleTexts(cart.findViewById(R.id.view_coupons)).contains("100 baht off"));
  }

  @Test
  public void checkoutMakesOrder() {
    cartHas("P1001:2");
    Activity cart = openCart();
    cart.findViewById(R.id.btnSelectMethod).performClick();
    // Buying needs a shipping method, so this button opens the method picker first.
    Intent select = shadowOf(cart).getNextStartedActivity();
    assertEquals(SelectShippingMethodsActivity.class.getName(), select.getComponent().getClassName());
    Intent result = new Intent().putExtra(SelectShippingMethodsActivity.EXTRA_SELECTED_BRANCH,
        new Branch("B1", "Siam Square", "Rama 1 Road", null, null, null, null, null, null));
    // Hands the cart the result the picker would give: a branch, under the branch result code,
    // which shows branchView.
    shadowOf(cart).receiveResult(select, SelectShippingMethodsActivity.RESULT_CODE_SELECT_BRANCH, result);
    waitFor(() -> cart.findViewById(R.id.branchView).getVisibility() == View.VISIBLE);

    cart.findViewById(R.id.btnbuy).performClick();
    waitForRequest("POST me/cart/checkout");
    // Checkout opens payment with the new order's id under "Orderid", which is used to find the
    // order in the backend.
    Intent payment = shadowOf(cart).getNextStartedActivity();
    assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
    synchronized (backend) {
      JsonObject order = backend.find("orders", "id", payment.getStringExtra("Orderid"));
      assertEquals("1", order.get("userId").getAsString());
      assertEquals(2, order.getAsJsonArray("items").get(0).getAsJsonObject().get("qty").getAsInt());
      // Collected at the branch: no delivery fee.
      assertEquals(490.0, order.get("total").getAsDouble(), 0.001);
    }
    // Checkout empties the stored cart.
    assertEquals(0, storedItems().size());
  }

  /** Delivery is free from 1,000 baht. */
  @Test
  public void deliveryIsFreeFromOneThousandBaht() {
    // Six Hand Creams: 199 x 6 = 1,194, which is over 1,000, so no fee. After minus: 995 + 50 =
    // 1,045, and the fee returns.
    cartHas("P1003:6");
    Activity cart = openCart();
    assertEquals("฿0.00", text(cart, R.id.txt_shipping_fee));
    assertEquals("฿1,194.00", text(cart, R.id.txt_total_price));
    row(cart, 0).findViewById(R.id.btnminus).performClick();
    waitFor(() -> text(cart, R.id.txt_total_price).equals("฿1,045.00"));
    assertEquals("฿50.00", text(cart, R.id.txt_shipping_fee));
  }

  /** A coupon takes nothing off below its minimum purchase; points go no further than the cart costs. */
  @Test
  public void couponMinimumAndPointCap() {
    cartHas("P1006:1");
    synchronized (backend) {
      // Coupon CP100 is put straight into the stored cart, and the user is given 1000 points.
      backend.find("carts", "user_id", "1").add("coupons", JsonParser.parseString("[\"CP100\"]"));
      backend.find("users", "id", "1").addProperty("points", 1000);
    }
    Activity cart = openCart();
    assertEquals("฿-0.00", text(cart, R.id.coupon_discount));
    // The total of 129 is 79 of goods plus 50 delivery. The coupon takes off 0 because the cart is
    // below its minimum.
    assertEquals("฿129.00", text(cart, R.id.txt_total_price));
    cart.findViewById(R.id.switch_button).performClick();
    waitForRequest("POST me/cart");
    // Turning points on takes off only 79, the cost of the goods, so the 50 delivery fee is still
    // paid.
    waitFor(() -> text(cart, R.id.point_redemption_value).equals("฿-79.00"));
    assertEquals("฿50.00", text(cart, R.id.txt_total_price));
  }

  @Test
  public void emptyCartCannotBeBought() {
    // No cartHas here, so the backend holds no cart for this user.
    Activity cart = openCart();
    assertEquals(View.VISIBLE, cart.findViewById(R.id.emptyListCart).getVisibility());
    assertEquals(View.GONE, cart.findViewById(R.id.cartView).getVisibility());
    assertFalse(cart.findViewById(R.id.btnbuy).isEnabled());
  }

  @Test
  public void checkoutNeedsAShippingMethod() {
    cartHas("P1001:1");
    Activity cart = openCart();
    cart.findViewById(R.id.btnbuy).performClick();
    waitFor(() -> true);
    // Without a shipping method, buy shows a dialog and sends no checkout request, and the stored
    // cart keeps its one line.
    assertFalse(backend.log.contains("POST me/cart/checkout"));
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    assertEquals(1, storedItems().size());
  }
}
