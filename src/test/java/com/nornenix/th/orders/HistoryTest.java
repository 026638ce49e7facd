/*
 * Exercises user 1's order history, product reviews and in-store purchase screens at a fixed
 * screen size. In the review tests the review list starts a form for a result. send() fills and
 * submits that form, then hands RESULT_OK back to the list by hand. onlyReview() reads the single
 * review that backend then holds. The last test taps the one purchase row and checks the detail
 * started from its intent.
 */
package com.nornenix.th.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.nornenix.th.AppTest;
import com.nornenix.th.R;
import com.nornenix.th.activities.histories.PurchaseDetailActivity;
import com.nornenix.th.activities.histories.PurchaseHistoriesActivity;
import com.nornenix.th.activities.shoppinghistory.ShoppingHistoryActivity;
import com.nornenix.th.activities.shoppinghistory.ShoppingReviewActivity;
import com.nornenix.th.activities.shoppinghistory.ShoppingReviewOrderActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The order history, reviewing a received order and the in-store purchases of user 1. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class HistoryTest extends AppTest {

  @Test
  public void historyListsTheOrders() {
    signIn("1");
    ShoppingHistoryActivity history = start(ShoppingHistoryActivity.class, intent(ShoppingHistoryActivity.class));
    RecyclerView list = history.findViewById(R.id.recycle_history);
    // getChildCount counts the rows laid out in the w411dp-h891dp area, so 5 depends on that size
    // as well as on the orders.
    waitFor(() -> list.getChildCount() == 5);

    List<String> texts = visibleTexts(list);
    assertTrue(texts.containsAll(List.of("SO501", "SO502", "SO503", "SO504")));
    // Besides the order numbers, the rows must show the to-pay and expired status strings, and the
    // first visible text must be the first order, SO501.
    assertTrue(texts.contains(history.getString(R.string.account_to_pay)));
    assertTrue(texts.contains(history.getString(R.string.status_expire)));
    assertEquals("SO501", texts.get(0));
  }

  @Test
  public void writeThenEditAReview() {
    signIn("1");
    ShoppingReviewActivity review = start(ShoppingReviewActivity.class, ShoppingReviewActivity.Companion.create(application(), "503"));
    RecyclerView list = review.findViewById(R.id.recycle_review);
    waitFor(() -> list.findViewById(R.id.addTextReview) != null && list.findViewById(R.id.addTextReview).isShown());

    list.findViewById(R.id.addTextReview).performClick();
    send(review, 4, "Soft and not sticky");
    // onlyReview also asserts there is exactly one stored review, so the same call after the edit
    // shows the edit changed that review instead of adding a second.
    JsonObject written = onlyReview();
    assertEquals(4, written.get("rating").getAsInt());
    assertEquals("100004", written.get("itemCode").getAsString());
    waitFor(() -> visibleTexts(list).contains("Soft and not sticky"));

    list.findViewById(R.id.edit_review).performClick();
    send(review, 5, "Soft, lasts all day");
    assertEquals(5, onlyReview().get("rating").getAsInt());
    assertEquals("Soft, lasts all day", onlyReview().get("text").getAsString());
    waitFor(() -> visibleTexts(list).contains("Soft, lasts all day"));
  }

  @Test
  public void anotherOrdersReviewScreenLeavesTheFirstOnesReviews() {
    signIn("1");
    // A review for order 503 is stored before any screen opens, so the first screen reads it when
    // it loads.
    JsonObject written = new JsonObject();
    written.addProperty("id", "r1");
    written.addProperty("itemCode", "100004");
    written.addProperty("rating", 4);
    written.addProperty("text", "Soft and not sticky");
    written.addProperty("orderId", "503");
    written.addProperty("userId", "1");
    synchronized (backend) {
      backend.list("reviews").add(written);
    }
    ShoppingReviewActivity first = start(ShoppingReviewActivity.class, ShoppingReviewActivity.Companion.create(application(), "503"));
    RecyclerView list = first.findViewById(R.id.recycle_review);
    waitFor(() -> visibleTexts(list).contains("Soft and not sticky"));

    ShoppingReviewActivity second = start(ShoppingReviewActivity.class, ShoppingReviewActivity.Companion.create(application(), "501"));
    RecyclerView other = second.findViewById(R.id.recycle_review);
    waitFor(() -> visibleTexts(other).contains("SO501"));

    // After a second screen for order 501 has loaded, the first list is rebound and laid out again
    // at its own size, so visibleTexts reads rows bound now; order 503's review must still show.
    list.getAdapter().notifyDataSetChanged();
    list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
    list.layout(0, 0, list.getWidth(), list.getHeight());
    assertTrue(visibleTexts(list).contains("Soft and not sticky"));
  }

  /** Fills in the review screen the list opened, sends it and hands its answer back to the list. */
  private void send(ShoppingReviewActivity review, int stars, String text) {
    ShadowActivity.IntentForResult opened = shadowOf(review).getNextStartedActivityForResult();
    ShoppingReviewOrderActivity write = start(ShoppingReviewOrderActivity.class, opened.intent);
    TextView product = write.findViewById(R.id.product_name);
    // The product name reaching "Lip balm" marks the form's data as loaded before the rating and
    // text are set.
    waitFor(() -> product.getText().toString().equals("Lip balm"));
    ((RatingBar) write.findViewById(R.id.ratingBarReview)).setRating(stars);
    ((EditText) write.findViewById(R.id.reviewEditText)).setText(text);
    write.findViewById(R.id.reviewOkTextView).performClick();
    waitFor(write::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());
    // Robolectric passes no result between activities started on their own, so the list gets it
    // directly, with the request intent and an empty data intent.
    shadowOf(review).receiveResult(opened.intent, Activity.RESULT_OK, new Intent());
  }

  private JsonObject onlyReview() {
    synchronized (backend) {
      assertEquals(1, backend.list("reviews").size());
      // A deep copy is returned so the caller sees the review as it stood under the lock,
      // unaffected by later changes to backend.
      return backend.list("reviews").get(0).getAsJsonObject().deepCopy();
    }
  }

  @Test
  public void purchaseDetail() {
    signIn("1");
    PurchaseHistoriesActivity histories = start(PurchaseHistoriesActivity.class, intent(PurchaseHistoriesActivity.class));
    RecyclerView list = histories.findViewById(R.id.recyclerView);
    // User 1 has one in-store purchase, and tapping its row must start the detail screen, which is
    // then started from that intent.
    waitFor(() -> list.getChildCount() == 1);
    list.getChildAt(0).performClick();

    Intent opened = shadowOf(histories).getNextStartedActivity();
    PurchaseDetailActivity detail = start(PurchaseDetailActivity.class, opened);
    View screen = detail.getWindow().getDecorView();
    waitFor(() -> visibleTexts(screen).contains("Hand cream"));
    List<String> texts = visibleTexts(screen);
    assertTrue(texts.containsAll(List.of("Siam Square", "Vitamin C 1000 mg", "x2", "฿500.00")));
  }

  private static android.app.Application application() {
    return org.robolectric.RuntimeEnvironment.getApplication();
  }
}
