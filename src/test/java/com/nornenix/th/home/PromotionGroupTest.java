/*
 * Drives the promotion group screen for group "PG1" and checks what it shows and starts. open()
 * builds the screen and holds until section and product texts are on view. card() then finds one
 * product's row by name under any view, so a test can tap the row or its heart. The first test
 * reads the sections, opens the first section's conditions dialog and taps a product. The second
 * signs in, taps a heart and checks both the stored favourite and the button state.
 */
package com.nornenix.th.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.nornenix.th.AppTest;
import com.nornenix.th.R;
import com.nornenix.th.activities.shopping.PromotionGroupSectionActivity;
import com.nornenix.th.activities.shopping.ShoppingDetailActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A promotion group: its sections with their products, a section's conditions, product and heart taps. */
@RunWith(RobolectricTestRunner.class)
public class PromotionGroupTest extends AppTest {

  /**
   * The wait needs both a section title and a product from a later section, so a test starts only
   * once sections and their products are bound.
   */
  private Activity open() {
    Activity screen = start(PromotionGroupSectionActivity.class,
        PromotionGroupSectionActivity.Companion.create(RuntimeEnvironment.getApplication(), "PG1"));
    waitFor(() -> visibleTexts(screen.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("Summer deals", "Hand Cream")));
    return screen;
  }

  /** The product card (a row of the inner grid) showing this name. */
  private static View card(View view, String name) {
    // Searches depth-first in child order and returns the first row with id linearLayoutss that
    // holds the name; with no match anywhere the result is null.
    if (view.getId() == R.id.linearLayoutss && visibleTexts(view).contains(name)) return view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = card(((ViewGroup) view).getChildAt(i), name);
        if (found != null) return found;
      }
    }
    return null;
  }

  @Test
  public void showsSectionsAndOpensProducts() {
    Activity screen = open();
    List<String> texts = visibleTexts(screen.getWindow().getDecorView());
    assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(
        "Summer deals", "Big discounts", "Face Wash", "Sunscreen SPF50", "Buy more save more", "Hand Cream")));

    RecyclerView sections = screen.findViewById(R.id.recyclerView);
    sections.getChildAt(0).findViewById(R.id.infoIconImageView).performClick();
    waitFor(() -> ShadowDialog.getLatestDialog() != null);
    assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
        .contains("Up to 50% off until the end of the month."));

    // The search starts at the sections list, so the card is found inside whichever section row
    // holds it, and the tap must start the detail screen with id "P1003".
    card(sections, "Hand Cream").performClick();
    Intent next = shadowOf(screen).getNextStartedActivity();
    assertEquals(ShoppingDetailActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("P1003", next.getStringExtra("id"));
  }

  @Test
  public void heartAddsToFavourites() {
    signIn("1");
    Activity screen = open();
    card(screen.getWindow().getDecorView(), "Face Wash").findViewById(R.id.fav_btn).performClick();
    waitForRequest("POST favorite");
    assertEquals("100005", backend.list("favorites").get(0).getAsJsonObject().get("item_code").getAsString());
    // The card is looked up anew on each check instead of being kept, so the condition reads the
    // row as it is bound at that moment.
    waitFor(() -> card(screen.getWindow().getDecorView(), "Face Wash").findViewById(R.id.fav_btn).isSelected());
  }
}
