package com.nornenix.th.shop;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.nornenix.th.R;
import com.nornenix.th.activities.shopping.Adapter.AllProductAdapter;
import com.nornenix.th.backend.Backend;
import com.nornenix.th.domain.product.Product;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadows.ShadowDialog;

/** What the shop tests do on screen: tap a text as a person would, read a product list, add catalogue data. */
public final class ShopScreens {
  private ShopScreens() {}

  static View root(Activity activity) {
    return activity.getWindow().getDecorView();
  }

  /** Taps the nearest tappable view around the first visible text that reads exactly this. */
  public static void tap(View root, String text) {
    // Takes the first visible match found depth-first, then climbs to the nearest ancestor with a
    // click listener, so the row or button around a label gets the click.
    View view = find(root, text);
    if (view == null) throw new AssertionError("no \"" + text + "\" on screen");
    while (!view.hasOnClickListeners()) view = (View) view.getParent();
    view.performClick();
  }

  private static View find(View view, String text) {
    // Checks only the view's own visibility flag, so a hidden view hides its whole subtree from
    // the search.
    if (view.getVisibility() != View.VISIBLE) return null;
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        View found = find(group.getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The names of the products a product list holds, in order. */
  public static List<String> names(Activity activity) {
    RecyclerView list = activity.findViewById(R.id.recyclerView);
    List<String> names = new ArrayList<>();
    // Works only on screens whose recyclerView holds an AllProductAdapter; any other adapter fails
    // the cast.
    for (Product p : ((AllProductAdapter) list.getAdapter()).getItems()) names.add(p.getName());
    return names;
  }

  /** The message of the error dialog on screen, or null (also while the loading dialog is still on top). */
  static String errorMessage() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog == null || !dialog.isShowing()) return null;
    // The loading dialog has no tvMessage, so while it is the latest dialog this gives null.
    TextView message = dialog.findViewById(R.id.tvMessage);
    return message == null ? null : message.getText().toString();
  }

  /** Adds a product like the seeded ones to the backend's catalogue. */
  static JsonObject addProduct(Backend backend, String id, String name, String brand, String brandCode,
      String deptCode, double price, int reviews) {
    // Copies P1004 so the new product carries every seeded field. P1004 must be in the catalogue,
    // and deepCopy leaves it unchanged.
    JsonObject product = backend.find("products", "id", "P1004").deepCopy();
    product.addProperty("id", id);
    // Item codes are "9" plus the id, e.g. "9PX1", which keeps them apart from the seeded ones.
    product.addProperty("item_code", "9" + id);
    product.addProperty("name", name);
    product.addProperty("brand", brand);
    product.addProperty("brand_code", brandCode);
    product.addProperty("dept_code", deptCode);
    product.addProperty("price", price);
    product.addProperty("unit_price", price);
    product.addProperty("deal_price", price);
    product.addProperty("number_of_reviews", String.valueOf(reviews));
    // Added under the backend's lock, the same lock the tests take to read its log.
    synchronized (backend) {
      backend.list("products").add(product);
    }
    return product;
  }
}
