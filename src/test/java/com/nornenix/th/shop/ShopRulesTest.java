/*
 * Checks the product list, the product detail screen and the cart against the stub backend. Each
 * test seeds or edits catalogue data in `backend`, starts an activity, and waits until the screen
 * or the request log shows the answer before it asserts. Products added through `addProduct` are
 * deep copies of P1004 that differ only in id, name, brand, department, price and review count.
 * `count` and `addProduct` both take the backend's lock to touch its shared log and lists.
 */
package com.nornenix.th.shop;

import static com.nornenix.th.shop.ShopScreens.addProduct;
import static com.nornenix.th.shop.ShopScreens.errorMessage;
import static com.nornenix.th.shop.ShopScreens.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.nornenix.th.AppTest;
import com.nornenix.th.R;
import com.nornenix.th.activities.home.AllCategoriesProductActivity;
import com.nornenix.th.activities.home.DeptActivity;
import com.nornenix.th.activities.shopping.ShoppingDetailActivity;
import com.nornenix.th.manager.CartManager;
import java.util.HashSet;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The rules the shop rests on: the sort orders, where paging stops, unknown ids and the stock a cart can take. */
@RunWith(RobolectricTestRunner.class)
public class ShopRulesTest extends AppTest {

  /**
   * Opens the list for one department code; the tests expect it to hold only the products they
   * seeded under that code.
   */
  private Activity productList(String name, String deptCode) {
    return start(AllCategoriesProductActivity.class,
        AllCategoriesProductActivity.Companion.createByCode(RuntimeEnvironment.getApplication(), name, deptCode, 1));
  }

  /**
   * Taps the sort control, then the wanted row of the dialog that opens. It waits for the expected
   * order rather than asserting once, because the list reloads after the tap.
   */
  private static void sortBy(Activity list, int row, List<String> expected) {
    list.findViewById(R.id.sortItem_cat).performClick();
    ShadowDialog.getLatestDialog().findViewById(row).performClick();
    waitFor(() -> names(list).equals(expected));
  }

  @Test
  public void eachSortOrder() {
    // Prices 50, 300 and 120 give the default low-first order Cheap, Middle, Dear. Brands Beta,
    // Alpha and Gamma give the brand order Dear, Cheap, Middle.
    addProduct(backend, "PS1", "Cheap", "Beta", "B2", "DX", 50, 1);
    addProduct(backend, "PS2", "Dear", "Alpha", "B1", "DX", 300, 9);
    addProduct(backend, "PS3", "Middle", "Gamma", "B3", "DX", 120, 40);
    Activity list = productList("Sorted", "DX");
    waitFor(() -> names(list).equals(List.of("Cheap", "Middle", "Dear")));
    sortBy(list, R.id.high_layout, List.of("Dear", "Middle", "Cheap"));
    sortBy(list, R.id.brand_layout, List.of("Dear", "Cheap", "Middle"));
    // Middle, Dear, Cheap is both the reverse of the order added (PS3, PS2, PS1) and the order of
    // review counts 40, 9, 1.
    sortBy(list, R.id.new_layout, List.of("Middle", "Dear", "Cheap"));
    // Going back to low-first checks that earlier sorts leave no trace.
    sortBy(list, R.id.low_layout, List.of("Cheap", "Middle", "Dear"));
  }

  @Test
  public void pagingStopsAfterTheLastPage() {
    // 21 products priced 101 to 121; the first page is expected to stop at 20, which leaves one
    // product for a second page.
    for (int i = 1; i <= 21; i++) addProduct(backend, "PP" + i, "Item " + i, "Zinc Lab", "ZL", "DP", 100 + i, 1);
    Activity list = productList("Paged", "DP");
    waitFor(() -> names(list).size() == 20);
    RecyclerView recycler = list.findViewById(R.id.recyclerView);
    // Reaching the last row of the first page is what asks for page two.
    recycler.scrollToPosition(19);
    waitFor(() -> names(list).size() == 21);
    // Baseline number of list requests once both pages are in.
    int requests = count("GET products/mobile");
    // Scrolls past the end three more times to provoke extra page requests.
    for (int i = 0; i < 3; i++) {
      recycler.scrollToPosition(20);
      recycler.scrollBy(0, 2000);
      waitFor(() -> true);
    }
    // At most the one empty page after the last; the list keeps each product once.
    assertTrue(count("GET products/mobile") <= requests + 1);
    assertEquals(21, names(list).size());
    assertEquals(21, new HashSet<>(names(list)).size());
  }

  /**
   * Counts log lines that equal the request exactly, reading the log under the backend's lock.
   */
  private int count(String request) {
    synchronized (backend) {
      int n = 0;
      for (String line : backend.log) if (line.equals(request)) n++;
      return n;
    }
  }

  @Test
  public void unknownIdsAreRefused() {
    // P9999 is not in the catalogue. The error text is awaited because `errorMessage` returns null
    // while the loading dialog is still on top.
    Activity detail = start(ShoppingDetailActivity.class, intent(ShoppingDetailActivity.class).putExtra("id", "P9999"));
    waitForRequest("GET products/P9999");
    waitFor(() -> "Product not found".equals(errorMessage()));
    // Dismissing the error is expected to close the detail screen.
    ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
    assertTrue(detail.isFinishing());

    start(AllCategoriesProductActivity.class,
        AllCategoriesProductActivity.Companion.createByBrandId(RuntimeEnvironment.getApplication(), "B99"));
    waitForRequest("GET brands/B99");
    waitFor(() -> "Brand not found".equals(errorMessage()));

    // An unknown category shows no error dialog here; the check is only that its list stays empty.
    Activity depts = start(DeptActivity.class, intent(DeptActivity.class).putExtra("name", "Gone").putExtra("id", "C99"));
    waitForRequest("GET categories/C99");
    assertEquals(0, ((RecyclerView) depts.findViewById(R.id.Dept_row)).getAdapter().getItemCount());
  }

  @Test
  public void theCartTakesNoMoreThanTheStock() {
    // `clearData` empties the `CartManager` singleton so items from earlier tests do not count.
    signIn("1");
    CartManager.getInstance().clearData();
    // P1004 gets one unit in stock and P1005 none.
    backend.find("products", "id", "P1004").addProperty("availableStock", 1);
    backend.find("products", "id", "P1005").addProperty("availableStock", 0);

    Activity soldOut = start(ShoppingDetailActivity.class, intent(ShoppingDetailActivity.class).putExtra("id", "P1005"));
    waitForRequest("GET products/P1005");
    // With zero stock the out-of-stock label shows and the add button is disabled.
    waitFor(() -> soldOut.findViewById(R.id.outOfStockTextView).getVisibility() == View.VISIBLE);
    assertFalse(soldOut.findViewById(R.id.addToCartButton).isEnabled());

    Activity detail = start(ShoppingDetailActivity.class, intent(ShoppingDetailActivity.class).putExtra("id", "P1004"));
    waitForRequest("GET products/P1004");
    TextView badge = detail.findViewById(R.id.number_of_item_text_view);
    detail.findViewById(R.id.addToCartButton).performClick();
    waitFor(() -> "1".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);
    // The second add still reaches the backend (two POSTs), which refuses it. The stored line
    // keeps qty 1 and the badge stays at 1.
    detail.findViewById(R.id.addToCartButton).performClick();
    waitFor(() -> count("POST me/cart/add") == 2);
    waitFor(() -> "Not enough stock".equals(errorMessage()));
    JsonObject line = backend.find("carts", "user_id", "1").getAsJsonArray("items").get(0).getAsJsonObject();
    assertEquals(1, line.get("qty").getAsInt());
    assertEquals("1", badge.getText().toString());
  }
}
