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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nornenix.th.AppTest;
import com.nornenix.th.R;
import com.nornenix.th.activities.shopping.ShoppingDetailActivity;
import com.nornenix.th.domain.activity.AbstractActivity;
import java.time.Instant;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.HomeFragment;
import org.robolectric.shadows.ShadowDialog;

/** The Home tab's feed: its sections and products, product taps, the favourite heart and the flash-sale timer. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest extends AppTest {

  /** The Home tab's fragment as HomeActivity's pager shows it, here on a plain screen of the app. */
  private Activity openHome() {
    AbstractActivity home = Robolectric.buildActivity(AbstractActivity.class).setup().get();
    home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HomeFragment.Companion.newInstance(0)).commitNow();
    waitForRequest("GET home/v2/sections");
    waitFor(() -> cell(home, "Face Wash") != null);
    return home;
  }

  /** The product card showing this name, or null. */
  static View cell(Activity activity, String name) {
    return find(activity.getWindow().getDecorView(), name);
  }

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
    synchronized (backend) {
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

    cell(home, "Hand Cream").performClick();
    Intent next = shadowOf(home).getNextStartedActivity();
    assertEquals(ShoppingDetailActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("P1003", next.getStringExtra("id"));
  }

  @Test
  public void favouriteToggles() {
    signIn("1");
    Activity home = openHome();
    cell(home, "Vitamin C 1000mg").findViewById(R.id.imgIsFavorite).performClick();
    waitForRequest("POST favorite");
    assertTrue(isFavorite("100001"));
    waitFor(() -> backend.log.lastIndexOf("GET home/v2/sections") > backend.log.indexOf("POST favorite"));
    waitFor(() -> cell(home, "Vitamin C 1000mg").findViewById(R.id.imgIsFavorite).isSelected());

    backend.log.clear();
    cell(home, "Vitamin C 1000mg").findViewById(R.id.imgIsFavorite).performClick();
    waitForRequest("POST favorite");
    assertFalse(isFavorite("100001"));
    waitForRequest("GET home/v2/sections");
    waitFor(() -> !cell(home, "Vitamin C 1000mg").findViewById(R.id.imgIsFavorite).isSelected());
  }

  @Test
  public void favouriteWithoutSignInIsRefused() {
    Activity home = openHome();
    cell(home, "Lip Balm").findViewById(R.id.imgIsFavorite).performClick();
    waitForRequest("POST favorite");
    waitFor(() -> ShadowDialog.getLatestDialog() != null);
    assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Unauthorized"));
    assertFalse(isFavorite("100006"));
    waitFor(() -> !cell(home, "Lip Balm").findViewById(R.id.imgIsFavorite).isSelected());
  }

  @Test
  public void flashSaleEndTellsTheMemberAndDropsTheSection() {
    String end = Instant.ofEpochMilli(System.currentTimeMillis() + 3000).toString();
    for (String id : new String[] {"P1001", "P1002"}) {
      JsonObject product = backend.find("products", "id", id);
      product.getAsJsonObject("flash_sale").addProperty("endDateTime", end);
    }
    Activity home = openHome();
    assertNotNull(cell(home, "Vitamin C 1000mg"));

    waitFor(() -> ShadowDialog.getLatestDialog() != null);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(visibleTexts(dialog.getWindow().getDecorView()).contains(home.getString(R.string.flash_sale_expired_message)));
    waitFor(() -> cell(home, "Vitamin C 1000mg") == null);
    assertNotNull(cell(home, "Hand Cream"));
  }
}
