/*
 * Robolectric tests of the shopping flows. Each test starts a screen, follows the intent it
 * launches into the next screen, and checks titles and product names against the shared `backend`
 * fixture. Some tests first add rows to that fixture, such as 25 department products or two
 * reviews. The cart test signs in and clears the `CartManager` singleton, so the badge starts
 * hidden. `follow` relies on the previous step having started an activity; it reuses that exact
 * intent, so extras such as the category or brand reach the new screen.
 */
package com.nornenix.th.shop;

import static com.nornenix.th.shop.ShopScreens.addProduct;
import static com.nornenix.th.shop.ShopScreens.names;
import static com.nornenix.th.shop.ShopScreens.root;
import static com.nornenix.th.shop.ShopScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.nornenix.th.AppTest;
import com.nornenix.th.R;
import com.nornenix.th.activities.home.AllCategoriesProductActivity;
import com.nornenix.th.activities.home.HomeActivity;
import com.nornenix.th.activities.shopping.LoadMoreReviewActivity;
import com.nornenix.th.activities.shopping.ShoppingDetailActivity;
import com.nornenix.th.manager.CartManager;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The Shopping tab's jobs: categories and brands to their products, sorting and paging, a product and its cart button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ShopJobsTest extends AppTest {

  private Activity shoppingTab() {
    // Passes 1 to the home screen's `create` factory, then waits for the category tree request the
    // tab's category rows are drawn from.
    Activity home = start(HomeActivity.class, HomeActivity.Companion.create(RuntimeEnvironment.getApplication(), 1));
    waitForRequest("GET categories/web/tree");
    return home;
  }

  /** Starts the screen the activity asked for. */
  private static <T extends Activity> T follow(Activity from, Class<T> type) {
    Intent next = shadowOf(from).getNextStartedActivity();
    assertEquals(type.getName(), next.getComponent().getClassName());
    return start(type, next);
  }

  private static String title(Activity activity) {
    // `String.valueOf` turns a null title into the text `"null"` rather than throwing, so a
    // missing title fails the equality check.
    return String.valueOf(((AppCompatActivity) activity).getSupportActionBar().getTitle());
  }

  @Test
  public void browseACategoryToItsProducts() {
    Activity home = shoppingTab();
    waitFor(() -> visibleTexts(root(home)).contains("Skin care"));
    tap(root(home), "Skin care");
    // The tapped category launches the product list; `follow` checks its class before starting it.
    Activity list = follow(home, AllCategoriesProductActivity.class);
    waitForRequest("GET products/mobile");
    waitFor(() -> names(list).size() == 2);
    assertEquals("Skin care", title(list));
    // Price low to high first: Face Wash 160, Sunscreen 413.
    assertEquals(List.of("Face Wash", "Sunscreen SPF50"), names(list));
  }

  @Test
  public void brandListToItsProducts() {
    Activity home = shoppingTab();
    // The label comes from the string resource, so the tap works in whatever language the
    // resources resolve to.
    tap(root(home), home.getString(R.string.brands));
    waitForRequest("GET brands/pop");
    // Two requests: popular brands first, then the full brand list.
    waitForRequest("GET brands");
    // Popular brands, then A to Z with a letter row before each letter's brands.
    waitFor(() -> visibleTexts(root(home)).contains("Zinc Lab"));
    List<String> texts = visibleTexts(root(home));
    // Single letters are the section rows placed before each letter's brands.
    assertTrue(texts.toString(), texts.containsAll(List.of("C", "Clean Care", "N", "Nature Plus", "S", "Sun Shield", "Z")));
    tap(root(home), "Soft Hands");
    Activity list = follow(home, AllCategoriesProductActivity.class);
    waitFor(() -> names(list).size() == 2);
    assertEquals("Soft Hands", title(list));
    // Low to high by price: Lip Balm at 79 before Hand Cream at 199.
    assertEquals(List.of("Lip Balm", "Hand Cream"), names(list));
  }

  @Test
  public void sortAndPageThroughADepartment() {
    // 25 products in department D41, added so that more than one page exists.
    for (int i = 1; i <= 25; i++) addProduct(backend, "PX" + i, "Baby item " + i, "Zinc Lab", "ZL", "D41", 100 + i, i);
    Activity list = start(AllCategoriesProductActivity.class,
        AllCategoriesProductActivity.Companion.createByCode(RuntimeEnvironment.getApplication(), "Baby care", "D41", 1));
    // The first page holds exactly 20 rows, starting from item 1 in the default low-to-high order.
    waitFor(() -> names(list).size() == 20);
    assertEquals("Baby item 1", names(list).get(0));

    RecyclerView recycler = list.findViewById(R.id.recyclerView);
    // Scrolling to the 20th row loads the remaining five.
    recycler.scrollToPosition(19);
    waitFor(() -> names(list).size() == 25);
    assertEquals("Baby item 25", names(list).get(24));

    list.findViewById(R.id.sortItem_cat).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.high_layout).performClick();
    // Changing the sort reloads from the first page: 20 rows from item 25 down to item 6.
    waitFor(() -> names(list).size() == 20 && names(list).get(0).equals("Baby item 25"));
    assertEquals("Baby item 6", names(list).get(19));
  }

  @Test
  public void productDetailShowsReviewsAndRelatedProducts() {
    for (String[] review : new String[][] {{"4", "Soaks in fast"}, {"5", "Best hand cream"}}) {
      JsonObject r = new JsonObject();
      r.addProperty("id", backend.newId());
      // The item code of P1003, the same code the coupon link carries at the assertion below.
      r.addProperty("itemCode", "100003");
      r.addProperty("rating", Integer.parseInt(review[0]));
      r.addProperty("text", review[1]);
      r.addProperty("censorName", "Somchai J***");
      r.addProperty("createdAtText", "01/06/2024");
      backend.list("reviews").add(r);
    }
    Activity detail = start(ShoppingDetailActivity.class, intent(ShoppingDetailActivity.class).putExtra("id", "P1003"));
    waitForRequest("GET products/relates");
    // Related products load after the product itself, so `Lip Balm` appearing means the whole
    // screen has been drawn.
    waitFor(() -> visibleTexts(root(detail)).contains("Lip Balm"));
    List<String> texts = visibleTexts(root(detail));
    // `4.5` is the mean of the two ratings, 4 and 5, and the count text reads two reviews.
    for (String text : new String[] {"Hand Cream", "Buy 2 get 1", "Rich cream for dry hands.", "4.5", "(2 reviews)"}) {
      assertTrue(text + " in " + texts, texts.contains(text));
    }

    // Its coupons (100 baht off beauty, 50 baht off hand cream) show a link to them.
    tap(root(detail), detail.getString(R.string.shop_product_coupons));
    // The coupon screen receives the item code under `id`, not the product id P1003.
    assertEquals("100003", shadowOf(detail).getNextStartedActivity().getStringExtra("id"));

    tap(root(detail), detail.getString(R.string.shop_see_all_reviews));
    Activity reviews = follow(detail, LoadMoreReviewActivity.class);
    waitFor(() -> visibleTexts(root(reviews)).contains("Soaks in fast"));
    assertTrue(visibleTexts(root(reviews)).contains("Best hand cream"));
  }

  @Test
  public void addToCartRaisesTheBadge() {
    signIn("1");
    // The cart singleton outlives a test, so it is emptied before the badge is checked as hidden.
    CartManager.getInstance().clearData();
    Activity detail = start(ShoppingDetailActivity.class, intent(ShoppingDetailActivity.class).putExtra("id", "P1006"));
    waitForRequest("GET products/P1006");
    TextView badge = detail.findViewById(R.id.number_of_item_text_view);
    assertEquals(View.GONE, badge.getVisibility());
    // P1006 has no coupons, so its coupon label stays hidden.
    assertEquals(View.GONE, detail.findViewById(R.id.couponTextView).getVisibility());

    detail.findViewById(R.id.addToCartButton).performClick();
    waitForRequest("POST me/cart/add");
    waitFor(() -> badge.getVisibility() == View.VISIBLE);
    assertEquals("1", badge.getText().toString());
    // The server-side cart for user `"1"` holds one line for P1006 with quantity 1, matching the
    // badge count.
    JsonObject line = backend.find("carts", "user_id", "1").getAsJsonArray("items").get(0).getAsJsonObject();
    assertEquals("P1006", line.get("product_id").getAsString());
    assertEquals(1, line.get("qty").getAsInt());
  }
}
