/*
 * Tests the Home tab of HomeActivity under Robolectric against the backend that AppTest supplies.
 * Each test opens the screen through openHome, which waits for the sections request and for the
 * Face Wash card and then drains the intents the screen started by itself. cell and find search
 * the HomeFragment's view tree for the card showing a product name, and collect gathers every view
 * with a given id. The tests tap cards, banners, category tiles, articles and hearts, then check
 * the intent taken from the activity's shadow, the backend's favourites list or its request log.
 * The flash-sale test changes product end times in the backend before Home loads.
 */
package com.nornenix.th.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nornenix.th.AppTest;
import com.nornenix.th.Boots;
import com.nornenix.th.R;
import com.nornenix.th.activities.Article.ArticleDetailActivity;
import com.nornenix.th.activities.home.DeptActivity;
import com.nornenix.th.activities.home.HomeActivity;
import com.nornenix.th.activities.searchproduct.SearchProductResultActivity;
import com.nornenix.th.activities.shopping.Adapter.AllProductAdapter;
import com.nornenix.th.activities.shopping.ShoppingDetailActivity;
import com.nornenix.th.domain.product.Product;
import com.nornenix.th.domain.user.User;
import com.nornenix.th.shop.ShopScreens;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.HomeFragment;
import org.robolectric.shadows.ShadowDialog;

/** The Home tab: banners, category pages, articles, the feed's sections and products, product taps, the favourite heart and the flash-sale timer. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest extends AppTest {

  /** HomeActivity, on its Home tab (the pager's HomeFragment), once the feed shows. */
  private Activity openHome() {
    HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class));
    // The sections request alone is not enough, because the cards are bound after its answer
    // arrives, so the next line also waits until the Face Wash card exists.
    waitForRequest("GET home/v2/sections");
    waitFor(() -> cell(home, "Face Wash") != null);
    // Each getNextStartedActivity call removes one queued intent, so the empty loop empties the
    // queue. After it, the first intent a test reads is the one its own tap started.
    while (shadowOf(home).getNextStartedActivity() != null) {
      // screens Home opened on its own (ads, consent): the tests look at what a tap opens
    }
    return home;
  }

  /** The product card of the Home tab showing this name, or null. */
  static View cell(Activity activity, String name) {
    // Only a HomeFragment whose view exists is searched, so the pager's other tabs are skipped.
    // The result of the first such fragment is returned even when it is null.
    for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
      if (fragment instanceof HomeFragment && fragment.getView() != null) return find(fragment.getView(), name);
    }
    return null;
  }

  /**
   * Depth-first search in child order. A view is checked before its children, so the outermost
   * cardContainer holding the name is returned. It returns null when no card in the tree shows the
   * name.
   */
  private static View find(View view, String name) {
    if (view.getId() == R.id.cardContainer && visibleTexts(view).contains(name)) return view;
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        View found = find(group.getChildAt(i), name);
        if (found != null) return found;
      }
    }
    return null;
  }

  private boolean isFavorite(String itemCode) {
    // Reads the favourites under the same backend lock the other tests take when they change
    // backend data.
    synchronized (backend) {
      // Compares item_code as a string and returns true at the first match, so an empty list gives
      // false.
      for (JsonElement e : backend.list("favorites")) {
        if (e.getAsJsonObject().get("item_code").getAsString().equals(itemCode)) return true;
      }
      return false;
    }
  }

  @Test
  public void feedShowsSectionsAndProducts() {
    Activity home = openHome();
    List<String> texts = visibleTexts(home.findViewById(R.id.epoxyListHome));
    for (String name : new String[] {"Vitamin C 1000mg", "Sunscreen SPF50", "Hand Cream", "Lip Balm", "Shampoo 400ml", "Face Wash"}) {
      assertTrue(name + " in " + texts, texts.contains(name));
    }
    // The discount tag shows from 40% off: Face Wash 320 -> 160 shows it, Sunscreen 590 -> 413 (30%) not.
    assertTrue(visibleTexts(cell(home, "Face Wash")).contains("50%"));
    List<String> sunscreen = visibleTexts(cell(home, "Sunscreen SPF50"));
    assertFalse(sunscreen.toString(), sunscreen.contains("30%"));
    // 10 of its 40 flash-sale units are sold.
    assertTrue(sunscreen.toString(), sunscreen.contains(home.getString(R.string.sold) + " 10"));

    // The Hand Cream card's click starts the product detail, passing the product id P1003 in the
    // "id" extra.
    cell(home, "Hand Cream").performClick();
    Intent next = shadowOf(home).getNextStartedActivity();
    assertEquals(ShoppingDetailActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("P1003", next.getStringExtra("id"));
  }

  /** Signed in as user 1, as the app holds them after GET me (a member with a card unless the test takes it away). */
  private void signInMember() {
    signIn("1");
    // Builds the User from user 1's backend record and hands it to the Boots singleton, so the app
    // sees the membership without waiting for its own GET me.
    Boots.Companion.getInstance().setUser(new Gson().fromJson(backend.find("users", "id", "1"), User.class));
  }

  @Test
  public void bannersCategoriesAndArticlesOpenTheirScreens() {
    signInMember();
    Activity home = openHome();
    // The articles arrive through their own request, so the test waits for it before reading the
    // article list.
    waitForRequest("GET mobile-article/recent");
    // The pager holds the banner on show and its two neighbours: each opens its page's screen.
    ViewPager banners = home.findViewById(R.id.pagerView);
    // A set is used because the pager's child order need not follow page order. Each entry is the
    // screen's short class name plus its "id" extra, which is "null" when the intent carries none.
    Set<String> opened = new HashSet<>();
    for (int i = 0; i < banners.getChildCount(); i++) {
      banners.getChildAt(i).performClick();
      Intent next = shadowOf(home).getNextStartedActivity();
      opened.add(next.getComponent().getShortClassName() + " " + next.getStringExtra("id"));
    }
    assertEquals(Set.of(".activities.shopping.ShoppingDetailActivity P1002",
        ".activities.searchproduct.SearchProductResultActivity null", ".activities.home.HomeActivity null"), opened);

    View categories = home.findViewById(R.id.pagerViewCatagory);
    assertTrue(visibleTexts(categories).containsAll(List.of("Health", "Beauty", "Hair", "Mother and baby")));
    // Taps the tile labelled Hair. The expected id C3 in the following check is the Hair
    // category's id.
    ShopScreens.tap(categories, "Hair");
    Intent dept = shadowOf(home).getNextStartedActivity();
    assertEquals(DeptActivity.class.getName(), dept.getComponent().getClassName());
    assertEquals("C3", dept.getStringExtra("id"));

    View articles = home.findViewById(R.id.recyclerArticle);
    List<String> texts = visibleTexts(articles);
    // The first visible text of the article list has to be this article.
    assertEquals("Sleep better tonight", texts.get(0));
    assertTrue(texts.containsAll(List.of("Choosing a sunscreen", "Vitamin C basics", "Winter skin care")));
    ShopScreens.tap(articles, "Choosing a sunscreen");
    Intent article = shadowOf(home).getNextStartedActivity();
    assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
    assertEquals("http://127.0.0.1:18080/web/articles/A2", article.getStringExtra("EXTRA_ARTICLE"));
  }

  @Test
  public void aSectionsSeeAllListsItsProductsUnderItsName() {
    Activity home = openHome();
    // The feed's last section banner is the clearance one.
    List<View> sectionBanners = new ArrayList<>();
    collect(home.findViewById(R.id.epoxyListHome), R.id.container, sectionBanners);
    sectionBanners.get(sectionBanners.size() - 1).performClick();
    // Robolectric records the started intent but does not run it, so the test starts the section's
    // result screen from that intent itself.
    AppCompatActivity clearance = (AppCompatActivity) start(SearchProductResultActivity.class, shadowOf(home).getNextStartedActivity());
    waitForRequest("GET home/v2/product");
    // Reads the adapter's items rather than the views, so products that are off screen are counted
    // as well.
    List<Product> products = ((AllProductAdapter) ((RecyclerView) clearance.findViewById(R.id.recyclerView)).getAdapter()).getItems();
    assertEquals(List.of("Face Wash"), products.stream().map(Product::getName).toList());
    assertEquals("Clearance", clearance.getSupportActionBar().getTitle().toString());
  }

  /**
   * Pre-order walk: a matching view is added before its descendants, and matches nested inside a
   * match are included too.
   */
  private static void collect(View view, int id, List<View> found) {
    if (view.getId() == id) found.add(view);
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, found);
    }
  }

  @Test
  public void favouriteToggles() {
    signInMember();
    Activity home = openHome();
    cell(home, "Vitamin C 1000mg").findViewById(R.id.imgIsFavorite).performClick();
    waitForRequest("POST favorite");
    // Favourites are stored by item code (100001), not by the product id that the card opens.
    assertTrue(isFavorite("100001"));
    // Waits until a sections reload is logged after the POST, so the heart's state checked next
    // comes from fresh data. While the POST is absent, indexOf gives -1, but the lastIndexOf check
    // only passes once a later reload exists.
    waitFor(() -> backend.log.lastIndexOf("GET home/v2/sections") > backend.log.indexOf("POST favorite"));
    waitFor(() -> cell(home, "Vitamin C 1000mg").findViewById(R.id.imgIsFavorite).isSelected());

    // Clears the log so the waits below see only the requests of the second tap.
    backend.log.clear();
    cell(home, "Vitamin C 1000mg").findViewById(R.id.imgIsFavorite).performClick();
    waitForRequest("POST favorite");
    assertFalse(isFavorite("100001"));
    waitForRequest("GET home/v2/sections");
    waitFor(() -> !cell(home, "Vitamin C 1000mg").findViewById(R.id.imgIsFavorite).isSelected());
  }

  @Test
  public void aMemberWithoutACardGetsTheConnectCardDialogInstead() {
    // Removes the card flag from user 1 before signInMember builds the User from the same record,
    // so the app holds a member without a card.
    backend.find("users", "id", "1").remove("ismemberboot");
    signInMember();
    Activity home = openHome();
    // Keeps the current latest dialog so the reference comparison below can tell that the tap
    // opened a new one.
    Dialog before = ShadowDialog.getLatestDialog();
    View heart = cell(home, "Lip Balm").findViewById(R.id.imgIsFavorite);
    heart.performClick();
    assertTrue(ShadowDialog.getLatestDialog() != before);
    assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(home.getString(R.string.common_connect_card_dialog)));
    assertFalse(heart.isSelected());
    // Lets every pending request finish, so the absence of POST favorite in the log means the tap
    // sent none.
    waitForAnswers();
    assertFalse(backend.log.contains("POST favorite"));
  }

  @Test
  public void flashSaleEndTellsTheMemberAndDropsTheSection() throws InterruptedException {
    // The sale ends 5 seconds after the current wall-clock time.
    long end = System.currentTimeMillis() + 5000;
    for (String id : new String[] {"P1001", "P1002"}) {
      JsonObject product = backend.find("products", "id", id);
      // Instant.toString writes the end time as ISO-8601 UTC text into both flash-sale products.
      product.getAsJsonObject("flash_sale").addProperty("endDateTime", Instant.ofEpochMilli(end).toString());
    }
    Activity home = openHome();
    assertNotNull(cell(home, "Vitamin C 1000mg"));
    // The app counts down on the looper's clock, which waitFor runs ahead of the backend's: the backend's passes the end first.
    Thread.sleep(Math.max(0, end - System.currentTimeMillis() + 100));

    waitFor(() -> ShadowDialog.getLatestDialog() != null
        && visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(home.getString(R.string.flash_sale_expired_message)));
    waitFor(() -> cell(home, "Vitamin C 1000mg") == null);
    // Hand Cream (P1003) had no end time changed, so its card stays.
    assertNotNull(cell(home, "Hand Cream"));
  }
}
