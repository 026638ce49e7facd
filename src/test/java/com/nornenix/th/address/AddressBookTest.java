/*
 * Exercises the address book against the test backend: listing, adding, editing and deleting
 * addresses, the chained province pickers, and the form's checks for shipping and tax addresses.
 * Each screen is started from the intent the previous screen queued, and results are fed back by
 * hand with receiveResult, innermost screen first. Saved data is checked in the backend's
 * addresses and vat_addresses tables, and the list is checked through its rows' visible text. fill
 * types the place fields as plain text, while the picker test shows how those fields are filled
 * from a tap.
 */
package com.nornenix.th.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.nornenix.th.AppTest;
import com.nornenix.th.R;
import com.nornenix.th.activities.home.ViewAddressActivity;
import com.nornenix.th.activities.mapPOC.AutoCompleteSearchActivity;
import com.nornenix.th.activities.mapPOC.SearchmapsActivity;
import com.nornenix.th.activities.provinces.ProvincesActivity;
import com.nornenix.th.activities.shopping.EditAddressActivity;
import com.nornenix.th.domain.address.Address;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The address book: add, edit and delete delivery addresses, the province pickers and the form's checks. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest extends AppTest {

  /** Pinned by a place search on the map. On a phone-sized screen: Robolectric's default one fits only two address rows. */
  @Test
  @Config(qualifiers = "w411dp-h891dp")
  public void addedAddressIsListed() {
    signIn("1");
    ViewAddressActivity book = start(ViewAddressActivity.class, intent(ViewAddressActivity.class));
    RecyclerView rows = book.findViewById(R.id.reecycler_user_Adress);
    // User 1 starts with two addresses: a home one and an office one.
    waitFor(() -> rows.getChildCount() == 2);

    book.findViewById(R.id.btn_add).performClick();
    Intent add = shadowOf(book).getNextStartedActivity();
    EditAddressActivity form = start(EditAddressActivity.class, add);
    // The place fields are typed here. The map pin below supplies the coordinates and the address
    // line.
    fill(form, "Malee", "Sukjai", "0891112222", "45/6");
    form.findViewById(R.id.editMapContainerView).performClick();
    Intent pin = shadowOf(form).getNextStartedActivity();
    SearchmapsActivity map = start(SearchmapsActivity.class, pin);
    map.findViewById(R.id.autoCompleteEditText).performClick();
    Intent search = shadowOf(map).getNextStartedActivity();
    AutoCompleteSearchActivity places = start(AutoCompleteSearchActivity.class, search);
    type(places, R.id.autoCompleteEditText, "Silom");
    RecyclerView found = places.findViewById(R.id.autoCompleteRecyclerView);
    waitFor(() -> visibleTexts(found).contains("Silom Complex"));
    found.getChildAt(0).performClick();
    waitFor(places::isFinishing);
    // The map receives the place search's result before confirm is tapped. The form then receives
    // the map's result.
    shadowOf(map).receiveResult(search, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
    // The condition holds at once, so this wait ends at its first check.
    waitFor(() -> true);
    map.findViewById(R.id.confirm_btn).performClick();
    shadowOf(form).receiveResult(pin, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
    form.findViewById(R.id.edit_btnok).performClick();
    waitFor(form::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

    // Index 2, the third entry, is the new address added after user 1's two existing ones.
    JsonObject saved = backend.list("addresses").get(2).getAsJsonObject();
    assertEquals("1", saved.get("user_id").getAsString());
    // The latitude and the address line come from the place picked on the map, not from the typed
    // fields.
    assertEquals("13.7286", saved.get("latitude").getAsString());
    assertEquals("191 Silom Road, Silom, Bang Rak, Bangkok 10500", saved.get("address_line").getAsString());
    // Passing the form's OK result back makes the book reload, which then shows three rows.
    shadowOf(book).receiveResult(add, Activity.RESULT_OK, shadowOf(form).getResultIntent());
    waitFor(() -> rows.getChildCount() == 3);
    assertTrue(visibleTexts(rows).contains("Malee Sukjai"));
  }

  @Test
  public void editedAddressIsSavedInPlace() {
    signIn("1");
    ViewAddressActivity book = start(ViewAddressActivity.class, intent(ViewAddressActivity.class));
    RecyclerView rows = book.findViewById(R.id.reecycler_user_Adress);
    waitFor(() -> rows.getChildCount() == 2);

    // Row 0 is the home address. The form opens with its phone and place already filled.
    rows.getChildAt(0).findViewById(R.id.edit_row).performClick();
    Intent edit = shadowOf(book).getNextStartedActivity();
    EditAddressActivity form = start(EditAddressActivity.class, edit);
    assertEquals("0812345678", text(form, R.id.edit_phone));
    assertEquals("Bangkok , Pathum Wan , Pathum Wan , 10330", text(form, R.id.edit_address_province));
    type(form, R.id.edit_phone, "0899999999");
    form.findViewById(R.id.edit_btnok).performClick();
    waitFor(form::isFinishing);

    // There are still two addresses, so the edit replaced the home entry instead of adding one.
    assertEquals(2, backend.list("addresses").size());
    assertEquals("0899999999", backend.find("addresses", "shipping", "home").get("mobile").getAsString());
    shadowOf(book).receiveResult(edit, Activity.RESULT_OK, shadowOf(form).getResultIntent());
    waitFor(() -> visibleTexts(rows).contains("0899999999"));
  }

  @Test
  public void deletedAddressLeavesTheList() {
    signIn("1");
    ViewAddressActivity book = start(ViewAddressActivity.class, intent(ViewAddressActivity.class));
    RecyclerView rows = book.findViewById(R.id.reecycler_user_Adress);
    waitFor(() -> rows.getChildCount() == 2);

    // Row 1 is the office address. Deleting it asks for confirmation first.
    rows.getChildAt(1).findViewById(R.id.delete_row).performClick();
    Dialog confirm = ShadowDialog.getLatestDialog();
    assertEquals(book.getString(R.string.delete_address), ((TextView) confirm.findViewById(R.id.idAlertTitle)).getText().toString());
    // The right-hand button confirms. The address then leaves both the list and the backend.
    confirm.findViewById(R.id.idBtnAlertRight).performClick();
    waitFor(() -> rows.getChildCount() == 1);
    assertNull(backend.find("addresses", "shipping", "office"));
    assertFalse(visibleTexts(rows).contains("88 Nimman Tower"));
  }

  @Test
  public void provinceDistrictAndSubDistrictFillTheZipCode() {
    // A new shipping form, with no address to edit.
    EditAddressActivity form = start(EditAddressActivity.class, EditAddressActivity.Companion.create(RuntimeEnvironment.getApplication(), (Address) null, 1));
    form.findViewById(R.id.edit_provinceEditText).performClick();
    Intent picker = shadowOf(form).getNextStartedActivity();

    ProvincesActivity provinces = start(ProvincesActivity.class, picker);
    // Each pick returns the intent for the next level: a province leads to its districts, and a
    // district to its sub-districts.
    ProvincesActivity districts = start(ProvincesActivity.class, pick(provinces, "กรุงเทพมหานคร / Bangkok"));
    ProvincesActivity subDistricts = start(ProvincesActivity.class, pick(districts, "ปทุมวัน / Pathum Wan"));
    RecyclerView tambons = subDistricts.findViewById(R.id.recyclerView);
    waitFor(() -> tambons.getChildCount() == 2); // only the sub-districts of Pathum Wan
    // The sub-district is the last level, so picking it opens nothing and the picker finishes.
    pick(subDistricts, "ลุมพินี / Lumphini");
    assertTrue(subDistricts.isFinishing());

    // The form receives a cancelled, empty result, yet the asserts below find the fields filled,
    // so the choice reaches the form by some path other than this intent.
    shadowOf(form).receiveResult(picker, Activity.RESULT_CANCELED, null);
    // The summary line uses the Thai names, the district and sub-district fields use the English
    // ones, and Lumphini brings the zip code 10330.
    assertEquals("กรุงเทพมหานคร , ปทุมวัน , ลุมพินี , 10330", text(form, R.id.edit_address_province));
    assertEquals("Pathum Wan", text(form, R.id.edit_districtEditText));
    assertEquals("Lumphini", text(form, R.id.edit_areaEditText));
    assertEquals("10330", text(form, R.id.edit_zipcodeEditText));

    // The district can then be changed: its field opens Bangkok's districts.
    form.findViewById(R.id.edit_districtEditText).performClick();
    // Once a province is set, the district field opens a picker of its own.
    Intent changeDistrict = shadowOf(form).getNextStartedActivity();
    assertNotNull(changeDistrict);
    RecyclerView amphoes = start(ProvincesActivity.class, changeDistrict).findViewById(R.id.recyclerView);
    waitFor(() -> visibleTexts(amphoes).contains("ปทุมวัน / Pathum Wan"));
  }

  @Test
  public void shippingFormAsksForEachRequiredFieldInTurn() {
    EditAddressActivity form = start(EditAddressActivity.class, EditAddressActivity.Companion.create(RuntimeEnvironment.getApplication(), (Address) null, 1));
    int[] fields = {R.id.edit_name, R.id.edit_lastname, R.id.edit_phone, R.id.edit_addressone, R.id.edit_provinceEditText,
        R.id.edit_districtEditText, R.id.edit_areaEditText, R.id.edit_zipcodeEditText, R.id.edit_search_text_location};
    int[] messages = {R.string.pls_enter_firstname, R.string.pls_enter_lastname, R.string.pls_enter_phone,
        R.string.pls_enter_addressone, R.string.pls_enter_province, R.string.pls_enter_district,
        R.string.pls_enter_subdistrict, R.string.pls_enter_zipcode, R.string.pls_enter_map_location};
    // Each tap names the first field still empty, in form order, and then that field gets "x". The
    // first tap, with every field empty, asks for the first name; the second asks for the last
    // name. The loop ends after the ninth field is typed, without another tap.
    for (int i = 0; i < fields.length; i++) {
      form.findViewById(R.id.edit_btnok).performClick();
      assertEquals(form.getString(messages[i]), message());
      type(form, fields[i], "x");
    }
    // None of the taps sent an address to the backend.
    assertFalse(backend.log.contains("POST me/addresses"));
  }

  @Test
  public void taxFormAsksForTheTaxIdButNotThePhone() {
    signIn("1");
    EditAddressActivity form = start(EditAddressActivity.class, EditAddressActivity.Companion.createTax(RuntimeEnvironment.getApplication(), null, 2));
    // The tax form hides the phone field and asks for the tax ID first.
    assertEquals(View.GONE, form.findViewById(R.id.layout_phone).getVisibility());
    form.findViewById(R.id.edit_btnok).performClick();
    assertEquals(form.getString(R.string.pls_enter_tax_id), message());
    type(form, R.id.edit_taxIdEditText, "0105559999999");
    // The phone is left empty because the tax form doesn't require it.
    fill(form, "Malee", "Sukjai", "", "45/6");
    form.findViewById(R.id.edit_btnok).performClick();
    // Waits for the save request to reach the backend before reading vat_addresses.
    waitForRequest("POST me/vat-addresses");
    assertEquals("Sukjai", backend.find("vat_addresses", "taxId", "0105559999999").get("lastName").getAsString());
    // Saved, the form closes with OK, which has the tax address list reload.
    waitFor(form::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
  }

  /** Names, phone and first line typed; province, district, sub-district and zip as the pickers leave them. */
  private static void fill(Activity form, String first, String last, String phone, String line1) {
    type(form, R.id.edit_name, first);
    type(form, R.id.edit_lastname, last);
    type(form, R.id.edit_phone, phone);
    type(form, R.id.edit_addressone, line1);
    type(form, R.id.edit_provinceEditText, "Bangkok");
    type(form, R.id.edit_districtEditText, "Bang Rak");
    type(form, R.id.edit_areaEditText, "Silom");
    type(form, R.id.edit_zipcodeEditText, "10500");
  }

  /** Taps the row showing the text and gives the next picker the row opened, if any. */
  public static Intent pick(ProvincesActivity screen, String text) {
    RecyclerView list = screen.findViewById(R.id.recyclerView);
    // Waits until the wanted row is on screen before scanning the rows.
    waitFor(() -> visibleTexts(list).contains(text));
    for (int i = 0; i < list.getChildCount(); i++) {
      View row = list.getChildAt(i);
      // Every row whose title equals the text is tapped. With no match, nothing is tapped.
      if (((TextView) row.findViewById(R.id.titleTextView)).getText().toString().equals(text)) row.performClick();
    }
    // Returns null when the tap started no screen, as at the sub-district level.
    return shadowOf(screen).getNextStartedActivity();
  }

  /**
   * Accounts is package-private in the account package, so this package keeps its own copy.
   */
  private static void type(Activity screen, int id, String text) {
    ((EditText) screen.findViewById(id)).setText(text);
  }

  private static String text(Activity screen, int id) {
    return ((TextView) screen.findViewById(id)).getText().toString();
  }

  private static String message() {
    // Reads the latest dialog's standard message view. It throws a NullPointerException if no
    // dialog has been shown or the dialog lacks that view.
    return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
  }
}
