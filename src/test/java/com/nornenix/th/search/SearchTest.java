/*
 * Robolectric tests that drive the product search screen against the in-memory `backend` from
 * `AppTest` and check the product names it lists. `search` opens the screen with a query and waits
 * for the first results. `submit` types into the field and fires the keyboard's search action.
 * `savedSearches` reads the stored history rows for one user. `FilterManager` keeps coupon and
 * sort state outside any activity, so `clearFilter` wipes it after every test and one test's
 * coupon or sort order cannot reach the next.
 */
package com.nornenix.th.search;

import static com.nornenix.th.shop.ShopScreens.names;
import static com.nornenix.th.shop.ShopScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.slider.RangeSlider;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nornenix.th.AppTest;
import com.nornenix.th.R;
import com.nornenix.th.activities.home.HomeActivity;
import com.nornenix.th.activities.searchproduct.SearchProductResultActivity;
import com.nornenix.th.manager.FilterManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Product search: text, filters, coupon, sort and the search history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class SearchTest extends AppTest {

  @After
  public void clearFilter() {
    // `setCouponID` is called on the class while the order fields go through `INSTANCE`; all three
    // must be nulled, or the coupon test and the high-to-low sort would leak into later searches.
    FilterManager.setCouponID(null);
    FilterManager.INSTANCE.setOrderType(null);
    FilterManager.INSTANCE.setOrderBy(null);
  }

  /**
   * Builds the screen's intent with the screen's own `create` factory. Returns only once the list
   * has at least one row, so a first query that matches nothing would never satisfy this wait.
   */
  private static Activity search(String text) {
    Activity a = start(SearchProductResultActivity.class,
        SearchProductResultActivity.Companion.create(RuntimeEnvironment.getApplication(), text));
    // The adapter is read inside the lambda, so each poll sees the current item count.
    waitFor(() -> ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
    return a;
  }

  private static void submit(Activity a, String text) {
    EditText field = a.findViewById(R.id.searchEditText);
    // The text must be set before the action fires, so the screen searches the new text and not
    // the previous one.
    field.setText(text);
    field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
  }

  /**
   * Returns texts in stored order, oldest first. The screen's recent list shows the reverse:
   * stored `sunscreen, vitamin` appears as `vitamin, sunscreen`.
   */
  private List<String> savedSearches(String userId) {
    List<String> texts = new ArrayList<>();
    // Holds the backend's monitor while iterating, matching any other code that synchronizes on
    // the same object.
    synchronized (backend) {
      for (JsonElement e : backend.list("search_history")) {
        JsonObject entry = e.getAsJsonObject();
        if (entry.get("user_id").getAsString().equals(userId)) texts.add(entry.get("text").getAsString());
      }
    }
    return texts;
  }

  @Test
  public void homeToolbarOpensSearch() {
    HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class));
    waitForRequest("GET home/v2/sections");
    // Drops the intents queued while the home screen started, so the next read returns the one the
    // click caused.
    shadowOf(home).clearNextStartedActivities();
    home.findViewById(R.id.searchView).performClick();
    Intent next = shadowOf(home).getNextStartedActivity();
    assertEquals(SearchProductResultActivity.class.getName(), next.getComponent().getClassName());
  }

  @Test
  public void textSearchFindsMatchingProducts() {
    Activity a = search("");
    // Six products in the fixture match an empty query.
    waitFor(() -> names(a).size() == 6);
    submit(a, "cream");
    waitFor(() -> names(a).equals(List.of("Hand Cream")));
    // The brand name matches too.
    submit(a, "clean care");
    waitFor(() -> names(a).equals(List.of("Shampoo 400ml", "Face Wash")));
    submit(a, "nothing like this");
    // No match leaves the list empty and shows the empty-text view instead.
    waitFor(() -> a.findViewById(R.id.emptyText).getVisibility() == View.VISIBLE);
  }

  @Test
  public void priceAndBrandFiltersNarrowTheResults() {
    Activity a = search("");
    View root = a.getWindow().getDecorView();
    a.findViewById(R.id.filterButton).performClick();
    // Opening the filter panel fetches categories; `Beauty` appearing shows the list has been
    // drawn.
    waitForRequest("GET categories");
    waitFor(() -> visibleTexts(root).contains("Beauty"));
    ((EditText) a.findViewById(R.id.priceEndRange)).setText("150");
    assertEquals("150", ((EditText) a.findViewById(R.id.priceEndRange)).getText().toString());
    tap(root, "Select a brand");
    // The brand picker fetches its brands only when opened.
    waitForRequest("GET brands");
    waitFor(() -> visibleTexts(root).contains("Soft Hands"));
    tap(root, "Soft Hands");
    // Both labels visible means the picker has closed and the chosen brand shows in the panel
    // beside the categories.
    waitFor(() -> visibleTexts(root).contains("Soft Hands") && visibleTexts(root).contains("Beauty"));
    tap(root, "Apply");
    // Soft Hands: Hand Cream 199 and Lip Balm 79; only the balm is within 10 to 150.
    waitFor(() -> names(a).equals(List.of("Lip Balm")));
    // Apply hides the panel after starting the filtered search.
    assertEquals(View.GONE, a.findViewById(R.id.filterPanel).getVisibility());

    // Reset puts the price fields and the slider back to the whole range.
    a.findViewById(R.id.filterButton).performClick();
    a.findViewById(R.id.resetFilterButton).performClick();
    assertEquals("10", ((EditText) a.findViewById(R.id.priceStartRange)).getText().toString());
    // The field shows the maximum with a thousands separator, while the slider below holds the raw
    // float `5000f`.
    assertEquals("5,000", ((EditText) a.findViewById(R.id.priceEndRange)).getText().toString());
    assertEquals(List.of(10f, 5000f), ((RangeSlider) a.findViewById(R.id.priceRangeSection)).getValues());
  }

  @Test
  public void couponSearchShowsTheCouponsProductsOnly() {
    // Set before the activity is built, so its very first load is already limited to the coupon.
    FilterManager.setCouponID("P100");
    // A controller is used instead of `start` so the test can step the activity through pause,
    // stop and destroy itself.
    ActivityController<SearchProductResultActivity> c = Robolectric.buildActivity(SearchProductResultActivity.class,
        SearchProductResultActivity.Companion.create(RuntimeEnvironment.getApplication(), "")).setup();
    waitFor(() -> names(c.get()).equals(List.of("Sunscreen SPF50", "Hand Cream")));
    submit(c.get(), "hand");
    waitFor(() -> names(c.get()).equals(List.of("Hand Cream")));
    // Leaving the search drops the coupon filter for later searches.
    c.get().finish();
    c.pause().stop().destroy();
    assertNull(FilterManager.INSTANCE.getCouponID());
  }

  @Test
  public void historyIsSavedAndCleared() {
    // The signed-in id is the same `"1"` later passed to `savedSearches`.
    signIn("1");
    Activity a = search("");
    View root = a.getWindow().getDecorView();
    // Opened empty, the field has focus: recent searches newest first, popular by how many searched.
    waitForRequest("GET me/history/mysearch");
    waitForRequest("GET me/history/search");
    // Stored order is `sunscreen, vitamin`, shown reversed as `vitamin, sunscreen`.
    waitFor(() -> visibleTexts(a.findViewById(R.id.recentList)).equals(List.of("vitamin", "sunscreen")));
    // Popular searches come from their own request, so `sunscreen` can rank first there while
    // second in recent.
    assertEquals("sunscreen", visibleTexts(a.findViewById(R.id.popularList)).get(0));
    submit(a, "cream");
    waitForRequest("POST me/history/search");
    waitFor(() -> names(a).equals(List.of("Hand Cream")));
    // The new search is appended at the end of the stored list.
    waitFor(() -> savedSearches("1").equals(List.of("sunscreen", "vitamin", "cream")));
    // Searching again moves the text up instead of saving it twice; a tapped entry is searched.
    a.findViewById(R.id.searchEditText).requestFocus();
    waitFor(() -> visibleTexts(a.findViewById(R.id.recentList)).equals(List.of("cream", "vitamin", "sunscreen")));
    tap(a.findViewById(R.id.recentList), "sunscreen");
    waitFor(() -> names(a).equals(List.of("Sunscreen SPF50")));
    // `sunscreen` is removed from the front and appended: `sunscreen, vitamin, cream` becomes
    // `vitamin, cream, sunscreen`, so each text is stored once.
    waitFor(() -> savedSearches("1").equals(List.of("vitamin", "cream", "sunscreen")));
    a.findViewById(R.id.searchEditText).requestFocus();
    waitFor(() -> visibleTexts(a.findViewById(R.id.recentList)).equals(List.of("sunscreen", "cream", "vitamin")));
    // Clear deletes on the server as well as on screen, checked through both the empty list and
    // the empty stored rows.
    tap(root, "Clear");
    waitForRequest("DELETE me/history/search");
    waitFor(() -> visibleTexts(a.findViewById(R.id.recentList)).isEmpty());
    waitFor(() -> savedSearches("1").isEmpty());
  }

  @Test
  public void guestsHaveNoHistoryAndAFullRangeHidesNoPrice() {
    // A deep copy, so changing its fields leaves the original P1004 row untouched.
    JsonObject costly = backend.find("products", "id", "P1004").deepCopy();
    costly.addProperty("id", "P9");
    costly.addProperty("name", "Massage Chair");
    // 7000 is above the slider's 5000 maximum.
    costly.addProperty("price", 7000);
    costly.addProperty("deal_price", 7000);
    backend.list("products").add(costly);
    Activity a = search("");
    // With no user signed in, the history panel never shows.
    assertEquals(View.GONE, a.findViewById(R.id.historyPanel).getVisibility());
    // The untouched 10 to 5000 range is not sent, so the 7000 chair is found; high to low puts it first.
    waitFor(() -> names(a).contains("Massage Chair"));
    a.findViewById(R.id.sortButton).performClick();
    // The sort dialog is read through the latest shown dialog; `high_layout` picks high to low.
    ShadowDialog.getLatestDialog().findViewById(R.id.high_layout).performClick();
    // Seven products now: the six from the fixture plus the chair. The chair leads and the
    // cheapest, Lip Balm at 79, sits last at index 6.
    waitFor(() -> names(a).get(0).equals("Massage Chair") && names(a).get(6).equals("Lip Balm"));
    assertEquals("desc", FilterManager.INSTANCE.getOrderBy());
  }

  @Test
  public void theNextPageLoadsAtTheEndOfTheList() {
    // 22 copies, each with its own id, item code and name, so the rows are told apart by name.
    for (int i = 1; i <= 22; i++) {
      JsonObject pill = backend.find("products", "id", "P1004").deepCopy();
      pill.addProperty("id", "PL" + i);
      pill.addProperty("item_code", "8" + i);
      pill.addProperty("name", "Pill " + i);
      backend.list("products").add(pill);
    }
    Activity a = search("pill");
    // Waits for the first page; the list may already hold more than 20 rows.
    waitFor(() -> names(a).size() >= 20);
    ((RecyclerView) a.findViewById(R.id.recyclerView)).scrollToPosition(19);
    waitFor(() -> names(a).size() == 22);
    assertEquals("Pill 22", names(a).get(21));
  }

  @Test
  public void pickedCategoryNarrowsAndATapUnpicksIt() {
    Activity a = search("");
    View root = a.getWindow().getDecorView();
    a.findViewById(R.id.filterButton).performClick();
    waitFor(() -> visibleTexts(root).contains("Hair"));
    // Tapping a category picks it for the next Apply.
    tap(root, "Hair");
    tap(root, "Apply");
    waitFor(() -> names(a).equals(List.of("Shampoo 400ml")));
    a.findViewById(R.id.filterButton).performClick();
    waitFor(() -> visibleTexts(root).contains("Hair"));
    // Tapping the picked category again unpicks it, so Apply brings back all six products.
    tap(root, "Hair");
    tap(root, "Apply");
    waitFor(() -> names(a).size() == 6);
  }
}
