/*
 * Tests the signed-in member's own screens: profile editing with OTP confirmation, field checks,
 * points and redeeming them, settings, account linking, surveys and the address pickers. Every
 * test starts signed in as member 1, and user holds that member's live backend record, so changes
 * the app makes can be asserted on it directly. Screens are chained by hand: next waits for a
 * started-for-result launch and builds that screen, and giveBack hands a finished screen's result
 * to the screen that launched it, so each flow calls them in the order the app would. OTP codes
 * are read from the backend's profile_otps list, and dialog helpers read or answer the latest
 * alert.
 */
package com.nornenix.th.profile;

import static com.nornenix.th.address.AddressBookTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nornenix.th.AppTest;
import com.nornenix.th.Boots;
import com.nornenix.th.R;
import com.nornenix.th.activities.coupon.CouponActivity;
import com.nornenix.th.activities.guest.SocialLinkActivity;
import com.nornenix.th.activities.home.HomeActivity;
import com.nornenix.th.activities.home.SettingActivity;
import com.nornenix.th.activities.point.RedeemPointActivity;
import com.nornenix.th.activities.point.RedeemPointConsentActivity;
import com.nornenix.th.activities.point.RedeemPointVerifyOTPActivity;
import com.nornenix.th.activities.profile.EditProfileActivity;
import com.nornenix.th.activities.profile.EditProfileVerifyOTPActivity;
import com.nornenix.th.activities.profile.MemberActivity;
import com.nornenix.th.activities.profile.ProfileActivity;
import com.nornenix.th.activities.profile.SurveyActivity;
import com.nornenix.th.activities.provinces.ProvincesActivity;
import com.nornenix.th.activities.surveys.SurveysActivity;
import com.nornenix.th.domain.user.User;
import java.net.URL;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The signed-in member's profile, member card, points, settings, linked accounts and surveys. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTest {
  /**
   * The six OTP boxes in order; enterCode puts character i of the code into box i.
   */
  private static final int[] BOXES = {R.id.otpEditText1, R.id.otpEditText2, R.id.otpEditText3, R.id.otpEditText4, R.id.otpEditText5, R.id.otpEditText6};

  /**
   * The backend's own record for member 1, not a copy, so it reflects what the app saves.
   */
  private JsonObject user;

  @Before
  public void signInMember() {
    signIn("1");
    user = backend.find("users", "id", "1");
  }

  @Test
  public void editProfileWithOtp() {
    ProfileActivity profile = start(ProfileActivity.class, ProfileActivity.Companion.create(RuntimeEnvironment.getApplication()));
    // Waits for the profile to load, with the citizen-ID field showing this placeholder until an
    // ID has been saved.
    waitFor(() -> "ไม่มีข้อมูล".equals(text(profile, R.id.citizenIdTextView)));
    profile.findViewById(R.id.editProfileBtn).performClick();

    EditProfileActivity edit = next(profile, EditProfileActivity.class);
    assertEquals("Somchai", text(edit, R.id.firstNameEditText));
    fillAddress(edit);
    type(edit, R.id.idCardEditText, "1101700203451");
    edit.findViewById(R.id.editTextView).performClick();
    // Saving first asks for confirmation; confirming sends the OTP before the verification screen
    // opens.
    button(DialogInterface.BUTTON_POSITIVE);

    EditProfileVerifyOTPActivity verify = next(edit, EditProfileVerifyOTPActivity.class);
    JsonObject otp = lastOtp();
    // The OTP goes to the member's phone in +66 international form.
    assertEquals("+66812345678", otp.get("tel").getAsString());
    enterCode(verify, otp.get("code").getAsString());
    waitFor(verify::isFinishing);
    // The verification result goes back to the edit screen, which then saves and reports success
    // in an alert.
    giveBack(edit, verify);
    assertEquals(edit.getString(R.string.common_save_successfully), alertMessage());
    button(DialogInterface.BUTTON_POSITIVE);
    waitFor(edit::isFinishing);
    // The profile reloads after the edit and shows the new citizen ID.
    giveBack(profile, edit);

    waitFor(() -> "1101700203451".equals(text(profile, R.id.citizenIdTextView)));
    // The stored record now holds the typed address fields.
    assertEquals("99/1", user.get("address").getAsString());
    assertEquals("Pathum Wan", user.get("district").getAsString());
    assertEquals("Lumphini", user.get("subdistrict").getAsString());
    assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
  }

  @Test
  public void aMissingFieldIsRefused() {
    EditProfileActivity edit = editProfile();
    fillAddress(edit);
    type(edit, R.id.idCardEditText, "1101700203451");
    // With everything else valid, only the empty postcode is refused.
    type(edit, R.id.zipcodeEditText, "");
    edit.findViewById(R.id.editTextView).performClick();
    assertEquals(edit.getString(R.string.pls_enter_zipcode), alertMessage());
    // Lets one turn pass, so that a save request sent anyway would be in the log before it is
    // checked.
    waitFor(() -> true);
    assertFalse(backend.log.contains("POST me/edit"));
  }

  @Test
  public void fieldRules() {
    EditProfileActivity edit = editProfile();
    fillAddress(edit);
    // With the ID card number missing, its message comes first.
    assertEquals(edit.getString(R.string.pls_enter_ref_id), refusal(edit));
    type(edit, R.id.idCardEditText, "1101700203451");
    // An address without a domain is refused.
    type(edit, R.id.emailEditText, "somchai@");
    assertEquals(edit.getString(R.string.edit_profile_email_invalid_message), refusal(edit));
    // An empty email passes, since the next refusal concerns the passport.
    type(edit, R.id.emailEditText, "");
    // A passport number is 6 to 9 letters or digits, with its expiry date.
    edit.findViewById(R.id.passportTextView).performClick();
    assertEquals(View.VISIBLE, edit.findViewById(R.id.passportLinearLayout).getVisibility());
    // Four characters are fewer than the six needed.
    type(edit, R.id.passportNumverEditText, "AA12");
    assertEquals(edit.getString(R.string.edit_profile_passport_no_invalid_message), refusal(edit));
    // Nine letters and digits pass; the missing expiry date is refused next.
    type(edit, R.id.passportNumverEditText, "AA1234567");
    assertEquals(edit.getString(R.string.edit_profile_pls_select_passport_expiry_date), refusal(edit));
    // The first name, filled from the profile, is cleared to reach its check.
    type(edit, R.id.firstNameEditText, "");
    assertEquals(edit.getString(R.string.pls_enter_firstname), refusal(edit));
  }

  @Test
  public void pointsShownOnTheMemberCard() {
    MemberActivity member = start(MemberActivity.class, intent(MemberActivity.class));
    // 500 + 120 - 20 points, worth one baht per 5.
    waitFor(() -> visibleTexts(member.findViewById(R.id.userInformationView)).contains("600 points (worth 120 baht)"));
    // The card number shown on the front of the member card.
    assertTrue(visibleTexts(member.findViewById(R.id.userInformationView)).contains("Card no. 1000000001"));

    member.findViewById(R.id.tapOnCardTextView).performClick();
    // Tapping flips to the back, whose countdown is shown running.
    waitFor(() -> member.findViewById(R.id.backCard).getVisibility() == View.VISIBLE && "09:58".equals(text(member, R.id.countDownText)));
  }

  @Test
  public void redeemPointsForACoupon() {
    RedeemPointConsentActivity consent = start(RedeemPointConsentActivity.class, intent(RedeemPointConsentActivity.class));
    // Waiting for the points keeps the tap from landing before the consent screen is ready.
    waitForRequest("GET me/points");
    consent.findViewById(R.id.redeemPointTextView).performClick();

    RedeemPointActivity redeem = next(consent, RedeemPointActivity.class);
    // 600 points, the balance the member card shows.
    waitFor(() -> "600 points".equals(text(redeem, R.id.pointTextView)));
    // 100 points at five points per baht is worth 20 baht.
    type(redeem, R.id.pointEditText, "100");
    redeem.findViewById(R.id.redeemButton).performClick();
    RedeemPointVerifyOTPActivity verify = next(redeem, RedeemPointVerifyOTPActivity.class);
    enterCode(verify, lastOtp().get("code").getAsString());
    waitFor(verify::isFinishing);
    giveBack(redeem, verify);
    // The redeem screen finishes by itself once the OTP screen reports success, and its result
    // goes back to the consent screen.
    assertTrue(redeem.isFinishing());
    giveBack(consent, redeem);

    // peek leaves the launch in the record; the coupon shown is named by its promotion id.
    Intent opened = shadowOf(consent).peekNextStartedActivity();
    assertEquals(CouponActivity.class.getName(), opened.getComponent().getClassName());
    JsonObject promotion = backend.find("coupon_promotions", "id", opened.getStringExtra("EXTRA_COUPON"));
    // The coupon is worth 20, that is 100 points divided by 5.
    assertEquals("20", promotion.get("coupon_value").getAsString());
    // An e-coupon for that promotion is issued to member 1.
    assertEquals("1", backend.find("ecoupons", "promotion_id", promotion.get("id").getAsString()).get("user_id").getAsString());
    // 600 - 100 = 500 points, worth 500 / 5 = 100 baht.
    waitFor(() -> visibleTexts(consent.findViewById(R.id.userInformationView)).contains("500 points (worth 100 baht)"));
  }

  @Test
  public void redeemRules() {
    RedeemPointActivity redeem = start(RedeemPointActivity.class, intent(RedeemPointActivity.class));
    redeem.findViewById(R.id.redeemButton).performClick();
    // An empty amount is refused before any request.
    assertEquals(redeem.getString(R.string.redeem_point_enter_points), alertMessage());
    type(redeem, R.id.pointEditText, "700");
    redeem.findViewById(R.id.redeemButton).performClick();
    // 700 is more than the 600 held; the backend's refusal appears in the app's own dialog, read
    // from its tvMessage view.
    waitFor(() -> "You do not have enough points".equals(errorMessage()));
    // No OTP screen is started after a refusal.
    assertNull(shadowOf(redeem).peekNextStartedActivityForResult());
  }

  @Test
  public void languageSwitchRestartsHome() {
    SettingActivity settings = start(SettingActivity.class, SettingActivity.Companion.create(RuntimeEnvironment.getApplication()));
    assertEquals("English", text(settings, R.id.languageText));
    settings.findViewById(R.id.languageView).performClick();
    androidx.appcompat.app.AlertDialog picker = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    // The list's first entry is Thai; the positive button applies it.
    shadowOf(picker.getListView()).performItemClick(0);
    button(DialogInterface.BUTTON_POSITIVE);

    waitFor(settings::isFinishing);
    // The app-wide locale now holds Thai.
    assertEquals("th", Boots.Companion.getInstance().getCurrentLocale().getLanguage());
    // Home is restarted through the application context, not the settings screen, so the launch is
    // read there.
    Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
    // The flag is switched off before the restarted home is built.
    HomeActivity.Companion.setFlagShowAds(false);
    HomeActivity home = start(HomeActivity.class, restart);
    BottomNavigationView tabs = home.findViewById(R.id.bottomNavigation);
    // The profile tab's title is now in Thai.
    assertEquals("โปรไฟล์", tabs.getMenu().findItem(R.id.navigationProfile).getTitle().toString());
  }

  @Test
  public void logoutClearsTheSession() {
    SettingActivity settings = start(SettingActivity.class, SettingActivity.Companion.create(RuntimeEnvironment.getApplication()));
    settings.findViewById(R.id.logoutText).performClick();
    // The logout dialog uses its own layout, so its accept button is found by id.
    ShadowDialog.getLatestDialog().findViewById(R.id.acceptButton).performClick();

    // Logging out clears the stored token.
    assertNull(Boots.Companion.getInstance().getToken());
    Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    // Home opens on tab index 4; the -1 default makes a missing extra fail the check.
    assertEquals(4, home.getIntExtra("EXTRA_INDEX", -1));
  }

  @Test
  public void linkAndUnlinkGoogle() throws Exception {
    // Seeds a link of type 2, the one shown on the Google button, for member 1.
    backend.list("account_socials").add(new Gson().fromJson(
        "{\"type\":\"2\",\"token\":\"g-somchai\",\"user_id\":\"1\",\"email\":\"somchai@gmail.example\"}", JsonObject.class));
    SocialLinkActivity link = start(SocialLinkActivity.class, SocialLinkActivity.Companion.create(RuntimeEnvironment.getApplication()));
    // A linked account shows its email on its button; an unlinked one shows the connect text.
    waitFor(() -> "somchai@gmail.example".equals(text(link, R.id.linkbutton_google)));
    assertEquals(link.getString(R.string.common_connect), text(link, R.id.linkWithFacebookView));

    link.findViewById(R.id.linkbutton_google).performClick();
    // Tapping a linked account asks to unlink it; the primary button confirms.
    ShadowDialog.getLatestDialog().findViewById(R.id.buttonPrimary).performClick();
    waitFor(() -> link.getString(R.string.common_connect).equals(text(link, R.id.linkbutton_google)));
    // Unlinking removes the stored link.
    assertTrue(backend.list("account_socials").isEmpty());

    // Google answers the sign-in with the account's id token.
    link.findViewById(R.id.linkbutton_google).performClick();
    Intent signIn = shadowOf(link).getNextStartedActivityForResult().intent;
    // Builds a Google Sign-In account from JSON, in the form the sign-in result carries it.
    GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g1\",\"tokenId\":\"g-new\",\"email\":\"somchai@example.com\","
        + "\"expirationTime\":\"9999999999\",\"obfuscatedIdentifier\":\"x\",\"grantedScopes\":[]}");
    // The two extras the Google Sign-In result intent carries: the account and a success status.
    Intent result = new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    try {
      shadowOf(link).receiveResult(signIn, Activity.RESULT_OK, result);
    } catch (RuntimeException e) {
      // The screen then logs the result intent with Gson, which JDK 17 (not Android) refuses.
      assertTrue(String.valueOf(e.getMessage()).contains("module java.base"));
    }
    waitFor(() -> "somchai@example.com".equals(text(link, R.id.linkbutton_google)));
    // The new link stores the account's id token.
    assertEquals("g-new", backend.find("account_socials", "user_id", "1").get("token").getAsString());
  }

  @Test
  public void surveysListed() throws Exception {
    SurveysActivity surveys = start(SurveysActivity.class, SurveysActivity.Companion.create(RuntimeEnvironment.getApplication()));
    RecyclerView list = surveys.findViewById(R.id.recyclerView);
    // Two unanswered surveys are listed.
    waitFor(() -> list.getChildCount() == 2);
    // The title joins the store and the receipt number.
    assertEquals("0101 Siam Square - Receipt no. 000123", ((TextView) list.getChildAt(0).findViewById(R.id.titleTextView)).getText().toString());
    assertEquals("1 November 2026", ((TextView) list.getChildAt(0).findViewById(R.id.dateTextView)).getText().toString());

    // The answered survey's web page ends on its "Success" page; the list then drops it.
    list.getChildAt(0).performClick();
    SurveyActivity survey = next(surveys, SurveyActivity.class);
    WebView web = survey.findViewById(R.id.webview);
    // Robolectric's web view loads nothing, so the address it was given is read back.
    String page = shadowOf(web).getLastLoadedUrl();
    // Requests the success address from the server the page came from, as the web view would,
    // before the page is reported finished.
    new URL(page + "/Success").openStream().close();
    // Reports the finished page to the screen's web client by hand; the success address makes the
    // screen finish.
    shadowOf(web).getWebViewClient().onPageFinished(web, page + "/Success");
    assertTrue(survey.isFinishing());
    giveBack(surveys, survey);
    // After the result comes back the list reloads and the answered survey is gone.
    waitFor(() -> list.getChildCount() == 1);
    assertEquals("0207 Central World - Receipt no. 000456", ((TextView) list.getChildAt(0).findViewById(R.id.titleTextView)).getText().toString());
  }

  @Test
  public void storedAddressAndTheDistrictPicker() {
    user.addProperty("province", "Bangkok");
    user.addProperty("district", "Pathum Wan");
    user.addProperty("subdistrict", "Lumphini");
    user.addProperty("zipcode", "10330");
    // The form is built from the record, so the four fields set above fill its address summary.
    EditProfileActivity edit = editProfile();
    // The summary reads province, district (amphoe), then sub-district (tambon).
    assertEquals("Bangkok , Pathum Wan , Lumphini , 10330", text(edit, R.id.profile_address_province));

    // Once a province is picked, the district field opens that province's districts.
    edit.findViewById(R.id.provinceEditText).performClick();
    // The province picker is launched for a result; its intent is read here to start it.
    Intent picker = shadowOf(edit).getNextStartedActivity();
    // The request code of the same launch, read from the for-result record, which is needed at the
    // end.
    int requestCode = shadowOf(edit).getNextStartedActivityForResult().requestCode;
    // pick chooses the entry with this label and gives the intent of the next picker: province
    // leads to districts.
    ProvincesActivity districts = start(ProvincesActivity.class, pick(start(ProvincesActivity.class, picker), "กรุงเทพมหานคร / Bangkok"));
    // The district leads on to its sub-districts, where the last pick ends the chain.
    pick(start(ProvincesActivity.class, pick(districts, "ปทุมวัน / Pathum Wan")), "ลุมพินี / Lumphini");
    // The province screen's result reaches the form when the last picker closes. (receiveResult would
    // look the request code up by intent, and the pickers' intents all compare equal.)
    shadowOf(edit).callOnActivityResult(requestCode, Activity.RESULT_CANCELED, null);
    edit.findViewById(R.id.districtEditText).performClick();
    Intent changeDistrict = shadowOf(edit).getNextStartedActivity();
    assertNotNull(changeDistrict);
    // With a province known, the district field opens the district list for it.
    RecyclerView amphoes = start(ProvincesActivity.class, changeDistrict).findViewById(R.id.recyclerView);
    waitFor(() -> visibleTexts(amphoes).contains("ปทุมวัน / Pathum Wan"));
  }

  /**
   * Turns the live record into the app's User type, since the edit screen is given the user to
   * start from.
   */
  private EditProfileActivity editProfile() {
    User member = new Gson().fromJson(user, User.class);
    return start(EditProfileActivity.class, EditProfileActivity.Companion.create(RuntimeEnvironment.getApplication(), member));
  }

  /** The province, district and sub-district come from their pickers; the test types them. */
  private static void fillAddress(Activity edit) {
    // Fills valid address fields, so that tests can clear or change one field to reach its check.
    type(edit, R.id.address1EditText, "99/1");
    type(edit, R.id.provinceEditText, "Bangkok");
    type(edit, R.id.districtEditText, "Pathum Wan");
    type(edit, R.id.areaEditText, "Lumphini");
    type(edit, R.id.zipcodeEditText, "10330");
  }

  /** Taps save; the message it gives, closed. */
  private static String refusal(Activity edit) {
    // Taps save; the alert it shows is read and then closed, ready for the next tap.
    edit.findViewById(R.id.editTextView).performClick();
    String message = alertMessage();
    button(DialogInterface.BUTTON_POSITIVE);
    return message;
  }

  private JsonObject lastOtp() {
    // Waits until the backend holds at least one OTP.
    waitFor(() -> backend.list("profile_otps").size() > 0);
    synchronized (backend) {
      // The newest OTP is the last one; it is copied under the backend's lock, so the caller reads
      // it without racing the backend.
      JsonArray otps = backend.list("profile_otps");
      return otps.get(otps.size() - 1).getAsJsonObject().deepCopy();
    }
  }

  /**
   * Waits for the launch, then creates the screen from its intent and runs it through to resumed.
   */
  private static <T extends Activity> T next(Activity from, Class<T> type) {
    waitFor(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
    return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
  }

  private static void giveBack(Activity from, Activity finished) {
    // The finished screen's own intent matches the launch that started it, which is how
    // receiveResult finds the request code.
    shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
  }

  private static void enterCode(Activity otpScreen, String code) {
    // The code needs at least six characters; a shorter one throws on substring.
    for (int i = 0; i < BOXES.length; i++) type(otpScreen, BOXES[i], code.substring(i, i + 1));
  }

  private static void type(Activity activity, int id, String text) {
    ((EditText) activity.findViewById(id)).setText(text);
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private static String alertMessage() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    // Gives null when the latest dialog is not an AppCompat alert or is no longer showing.
    if (!(dialog instanceof androidx.appcompat.app.AlertDialog) || !dialog.isShowing()) return null;
    return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
  }

  private static String errorMessage() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    // The app's own error dialog keeps its text in tvMessage; null when no dialog is showing.
    TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tvMessage);
    return message == null ? null : message.getText().toString();
  }

  private static void button(int which) {
    ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
  }
}
