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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nornenix.th.AppTest;
import com.nornenix.th.R;
import com.nornenix.th.activities.home.HomeActivity;
import com.nornenix.th.activities.shopping.ShoppingDetailActivity;
import java.time.Instant;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.HomeFragment;
import org.robolectric.shadows.ShadowDialog;

/** The Home tab's feed: its sections and products, product taps, the favourite heart and the flash-sale timer. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest extends AppTest {

  /** HomeActivity, on its Home tab (the pager's HomeFragment), once the feed shows. */
  private Activity openHome() {
    HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class));
    waitForRequest("GET home/v2/sections");
    waitFor(() -> cell(home, "Face Wash") != null);
    while (shadowOf(home).getNextStartedActivity() != null) {
      // screens Home opened on its own (ads, consent): the tests look at what a tap opens
    }
    return home;
  }

  /** The product card of the Home tab showing this name, or null. */
  static View cell(Activity activity, String name) {
    for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
      if (fragment instanceof HomeFragment && fragment.getView() != null) return find(fragment.getView(), name);
    }
    return null;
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
    Dialog before = ShadowDialog.getLatestDialog();
    cell(home, "Lip Balm").findViewById(R.id.imgIsFavorite).performClick();
    waitForRequest("POST favorite");
    waitFor(() -> ShadowDialog.getLatestDialog() != before);
    assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Unauthorized"));
    assertFalse(isFavorite("100006"));
  }

  @Test
  public void flashSaleEndTellsTheMemberAndDropsTheSection() throws InterruptedException {
    long end = System.currentTimeMillis() + 5000;
    for (String id : new String[] {"P1001", "P1002"}) {
      JsonObject product = backend.find("products", "id", id);
      product.getAsJsonObject("flash_sale").addProperty("endDateTime", Instant.ofEpochMilli(end).toString());
    }
    Activity home = openHome();
    assertNotNull(cell(home, "Vitamin C 1000mg"));
    // The app counts down on the looper's clock, which waitFor runs ahead of the backend's: the backend's passes the end first.
    Thread.sleep(Math.max(0, end - System.currentTimeMillis() + 100));

    waitFor(() -> ShadowDialog.getLatestDialog() != null
        && visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(home.getString(R.string.flash_sale_expired_message)));
    waitFor(() -> cell(home, "Vitamin C 1000mg") == null);
    assertNotNull(cell(home, "Hand Cream"));
  }
}
