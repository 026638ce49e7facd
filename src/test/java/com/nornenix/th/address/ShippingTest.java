/*
 * Drives three screens under Robolectric against the shared test backend: the delivery-address
 * list, the pick-up branch list, and the tax-address list with its add form. Each test starts a
 * screen and waits until its list shows the expected number of rows. It then taps rows or buttons
 * and checks the dialogs raised, the result intent the screen finishes with, or what the backend
 * stored. Tests that need a user call signIn first; the branch test runs without one.
 */
package com.nornenix.th.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.nornenix.th.AppTest;
import com.nornenix.th.R;
import com.nornenix.th.activities.shippingMethods.ShippingBranchesActivity;
import com.nornenix.th.activities.shopping.DeliveryActivity;
import com.nornenix.th.activities.shopping.EditAddressActivity;
import com.nornenix.th.activities.shopping.MangeTaxAddressActivity;
import com.nornenix.th.domain.address.Address;
import com.nornenix.th.domain.address.TaxAddress;
import com.nornenix.th.domain.common.Branch;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Choosing where an order goes: a delivery address within the service area, a pick-up branch, a tax address. */
@RunWith(RobolectricTestRunner.class)
public class ShippingTest extends AppTest {
  /**
   * Application context used by the screens' companion factories to build their intents.
   */
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void addressOutsideTheServiceAreaIsConfirmedWithItsWarning() {
    signIn("1");
    // createFromChat carries message id "m1", which must come back in the result intent at the
    // end.
    DeliveryActivity screen = start(DeliveryActivity.class, DeliveryActivity.Companion.createFromChat(app, null, "m1", false));
    RecyclerView rows = screen.findViewById(R.id.reecycler_user_Adress);
    // The list fills after the screen's request is answered, so clicks wait until both rows are
    // laid out.
    waitFor(() -> rows.getChildCount() == 2);

    rows.getChildAt(1).performClick(); // Chiang Mai, 50200
    // The dialog is read only after the service-area request has been logged, because the tap
    // alone does not raise it.
    waitForRequest("POST questions/service-area");
    Dialog warning = ShadowDialog.getLatestDialog();
    assertEquals(screen.getString(R.string.common_change_address_inservice_dialog), text(warning, R.id.common_text));
    // Cancel on the warning must leave the screen open so another address can be picked.
    warning.findViewById(R.id.common_cancel).performClick();
    assertFalse(screen.isFinishing());

    rows.getChildAt(0).performClick(); // Bangkok, 10330
    // The latest dialog is compared by identity with the warning, so the wait ends only once a new
    // dialog is shown for the second row.
    waitFor(() -> ShadowDialog.getLatestDialog() != warning);
    Dialog confirm = ShadowDialog.getLatestDialog();
    assertEquals(screen.getString(R.string.common_change_address_dialog), text(confirm, R.id.common_text));
    // OK on the confirmation finishes the screen with its result set.
    confirm.findViewById(R.id.common_ok).performClick();
    assertTrue(screen.isFinishing());
    Intent result = shadowOf(screen).getResultIntent();
    // The returned address is the row tapped, whose shipping value reads "home".
    assertEquals("home", ((Address) result.getParcelableExtra("EXTRA_ADDRESS")).getShipping());
    assertEquals("m1", result.getStringExtra("EXTRA_MESSAGEID"));
  }

  @Test
  public void pickUpBranchesComeNearestFirstAndCanBeSearched() {
    // The activity is built but not yet created, so permissions and a location can be set before
    // onCreate runs.
    ActivityController<ShippingBranchesActivity> controller =
        Robolectric.buildActivity(ShippingBranchesActivity.class, ShippingBranchesActivity.Companion.create(app, null));
    // Both location permissions are granted up front, so reading the position raises no permission
    // request.
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    LocationManager locations = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
    Location here = new Location(LocationManager.GPS_PROVIDER); // on Silom Road
    here.setLatitude(13.7290);
    here.setLongitude(100.5345);
    here.setTime(System.currentTimeMillis());
    shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    // The fix is simulated before setup, so the first sort already uses this position.
    shadowOf(locations).simulateLocation(here);
    ShippingBranchesActivity screen = controller.setup().get();
    RecyclerView rows = screen.findViewById(R.id.recyclerView);
    // Four branches are named below but only three rows are expected, because the one without
    // pick-up is left out.
    waitFor(() -> rows.getChildCount() == 3);

    List<String> texts = visibleTexts(rows);
    // Order is checked by position in the collected texts: nearest first means increasing index.
    assertTrue(texts.indexOf("Silom Complex") < texts.indexOf("Siam Square"));
    assertTrue(texts.indexOf("Siam Square") < texts.indexOf("Nimman Promenade"));
    assertFalse(texts.contains("Chamchuri Square")); // no pick-up there
    // The test only asserts that this distance label appears somewhere, not on which row.
    assertTrue(texts.contains("1.8 km"));

    ((EditText) screen.findViewById(R.id.searchBranchEditText)).setText("siam");
    // The lowercase query "siam" must still match "Siam Square"; the wait holds until it is the
    // only row left.
    waitFor(() -> rows.getChildCount() == 1 && visibleTexts(rows).contains("Siam Square"));
    rows.getChildAt(0).performClick();
    assertTrue(screen.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    // The branch handed back in the result has id "b1".
    assertEquals("b1", ((Branch) shadowOf(screen).getResultIntent().getParcelableExtra("EXTRA_BRANCH")).getId());
  }

  @Test
  public void taxAddressStartedFromTheShippingAddressIsSavedAndListed() {
    signIn("1");
    // This shipping address is handed to the list; its first name and zip code are expected to
    // reappear in the form and in the stored tax address.
    Address home = new Address("home", "Somchai", "Jaidee", "12/3", "Soi Chula 5", "Rama IV", "Pathum Wan", "Pathum Wan",
        "10330", "0812345678", "Bangkok", "home", 1, null, null, null);
    // The controller is kept so the list can later be paused and resumed, which makes it load
    // again.
    ActivityController<MangeTaxAddressActivity> controller =
        Robolectric.buildActivity(MangeTaxAddressActivity.class, MangeTaxAddressActivity.Companion.create(app, home, null)).setup();
    MangeTaxAddressActivity list = controller.get();
    RecyclerView rows = list.findViewById(R.id.reecycler_user_Adress);
    // The user already has one tax address before a new one is added.
    waitFor(() -> rows.getChildCount() == 1);

    list.findViewById(R.id.btn_add).performClick();
    // The add button's intent is started so the form receives the shipping address. The "same as
    // shipping" view is shown and the name is prefilled from it.
    EditAddressActivity form = start(EditAddressActivity.class, shadowOf(list).getNextStartedActivity());
    assertEquals(View.VISIBLE, form.findViewById(R.id.edit_sameAsShippingContainerView).getVisibility());
    assertEquals("Somchai", ((TextView) form.findViewById(R.id.edit_name)).getText().toString());
    ((EditText) form.findViewById(R.id.edit_taxIdEditText)).setText("0105559999999");
    ((EditText) form.findViewById(R.id.edit_shopNameEditText)).setText("Malee Shop");
    form.findViewById(R.id.edit_btnok).performClick();
    // Saving is asynchronous, and the form finishes only after the backend has answered.
    waitFor(form::isFinishing);

    // The tax id is the lookup key; the company name comes from the shop-name field and the zip
    // code from the shipping address.
    JsonObject saved = backend.find("vat_addresses", "taxId", "0105559999999");
    assertEquals("Malee Shop", saved.get("companyName").getAsString());
    assertEquals("10330", saved.get("zipcode").getAsString());
    controller.pause().resume();
    // After the reload the new address is the second of two rows.
    waitFor(() -> rows.getChildCount() == 2);
    rows.getChildAt(1).performClick();
    // Tapping it sets the list's result to that tax address.
    assertEquals("0105559999999", ((TaxAddress) shadowOf(list).getResultIntent().getParcelableExtra("ADDRESS_KEY")).getTaxId());
  }

  /**
   * The id must name a TextView inside this dialog, or the cast fails.
   */
  private static String text(Dialog dialog, int id) {
    return ((TextView) dialog.findViewById(id)).getText().toString();
  }
}
