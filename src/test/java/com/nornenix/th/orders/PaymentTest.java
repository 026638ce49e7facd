/*
 * Drives payment and cancellation of order 501 through the real screens under Robolectric. Each
 * test opens the payment screen for the signed-in user, acts through buttons and dialogs, then
 * reads the order back from the in-memory backend with Orders.order. payWith chains two screens:
 * the first Buy launches the method picker for a result, which is delivered back to the payment
 * screen by hand before Buy is tapped again. The tests then check the status and payment channel
 * the backend stored, and whether the screen finished.
 */
package com.nornenix.th.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.nornenix.th.AppTest;
import com.nornenix.th.R;
import com.nornenix.th.activities.kbank.KbankPaymentActivity;
import com.nornenix.th.activities.shopping.PaymentActivity;
import com.nornenix.th.activities.shopping.SelectPaymentActivity;
import com.nornenix.th.domain.truemoney.RequestOTP;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Paying for order 501 (to pay, 940 baht) and cancelling it. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends AppTest {

  private PaymentActivity openPayment() {
    signIn("1");
    // The order id travels in the "Orderid" extra; the screen loads the order from it.
    PaymentActivity payment = start(PaymentActivity.class, intent(PaymentActivity.class).putExtra("Orderid", "501"));
    // Waiting for the order request keeps the tests from tapping Buy before the amount and state
    // are loaded.
    waitForRequest("GET orders/501");
    return payment;
  }

  /** Buy opens the method picker; the picked method comes back and Buy then pays with it. */
  private void payWith(PaymentActivity payment, int method) {
    payment.findViewById(R.id.btnbuy).performClick();
    // The captured launch carries both the picker's intent and its request code; receiveResult
    // below needs that same intent to route the answer.
    ShadowActivity.IntentForResult picker = shadowOf(payment).getNextStartedActivityForResult();
    SelectPaymentActivity select = start(SelectPaymentActivity.class, picker.intent);
    select.findViewById(method).performClick();
    // Hands the picker's result code and data back as if the picker had closed; without this the
    // second Buy has no method to pay with.
    shadowOf(payment).receiveResult(picker.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    payment.findViewById(R.id.btnbuy).performClick();
  }

  @Test
  public void payByCashOnDelivery() {
    PaymentActivity payment = openPayment();
    // 940 baht is the amount this order has to pay, shown with two decimals.
    assertTrue(visibleTexts(payment.getWindow().getDecorView()).contains("฿940.00"));
    payWith(payment, R.id.btn_select_cod);
    // Cash on delivery asks for confirmation in an alert; Orders.confirm taps its positive button.
    Orders.confirm();
    waitFor(payment::isFinishing);

    assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
    JsonObject order = Orders.order(backend, "501");
    // Confirming cash on delivery moves the order to status 3 with payment channel 3.
    assertEquals(3, order.get("status").getAsInt());
    assertEquals(3, order.get("paymentChannel").getAsInt());
  }

  @Test
  public void cardPaymentStaysUnpaid() {
    PaymentActivity payment = openPayment();
    payWith(payment, R.id.btn_transfer);
    // Card payment starts the gateway screen for a result only after the backend answers, so the
    // test polls for the launch.
    waitFor(() -> shadowOf(payment).peekNextStartedActivityForResult() != null);

    Intent gateway = shadowOf(payment).getNextStartedActivityForResult().intent;
    assertEquals(KbankPaymentActivity.class.getName(), gateway.getComponent().getClassName());
    RequestOTP otp = gateway.getParcelableExtra("result");
    // The gateway gets a parcelable whose URL names this order's payment page.
    assertTrue(otp.getUrl().contains("/kbank/501"));
    JsonObject order = Orders.order(backend, "501");
    // Status stays 1 (unpaid) while channel 2 is recorded: nothing is paid until the gateway
    // reports back, and the screen stays open.
    assertEquals(1, order.get("status").getAsInt());
    assertEquals(2, order.get("paymentChannel").getAsInt());
    assertFalse(payment.isFinishing());
  }

  @Test
  public void cancelTheOrder() {
    PaymentActivity payment = openPayment();
    payment.findViewById(R.id.cancel_order_text).performClick();
    BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
    // The bottom sheet lists cancellation reasons; picking one leads to the confirmation alert.
    sheet.findViewById(R.id.cancel_select).performClick();
    Orders.confirm();
    waitFor(payment::isFinishing);

    assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
    // A cancelled order has status -1.
    assertEquals(-1, Orders.order(backend, "501").get("status").getAsInt());
  }
}
