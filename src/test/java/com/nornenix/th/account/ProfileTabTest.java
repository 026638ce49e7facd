/*
 * Opens Home on its profile tab and checks what a guest and a signed-in member see, and where each
 * tap leads. profileTab starts Home, keeps it in the home field and takes the tab's view binding
 * from the fragment manager. started and opens read that field, so profileTab must run first in
 * each test. started drains Robolectric's queue of started screens, and opens clears that queue
 * before a tap so only that tap's screens are counted.
 */
package com.nornenix.th.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.nornenix.th.AppTest;
import com.nornenix.th.R;
import com.nornenix.th.activities.home.HomeActivity;
import com.nornenix.th.activities.home.fragments.ProfileFragment;
import com.nornenix.th.databinding.FragmentProfileBinding;
import com.nornenix.th.events.UpdateUserEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The profile tab of Home, for a guest and for a signed-in member. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTabTest extends AppTest {
  /**
   * Set by profileTab and read by started and opens.
   */
  private HomeActivity home;

  @Before
  public void noAds() {
    // Runs before every test, ahead of the Home start in profileTab.
    HomeActivity.Companion.setFlagShowAds(false);
  }

  private FragmentProfileBinding profileTab() {
    home = start(HomeActivity.class, HomeActivity.Companion.create(RuntimeEnvironment.getApplication(), 4));
    // Only a ProfileFragment among the attached fragments holds the binding. Without one, the test
    // fails with the error below.
    for (Fragment f : home.getSupportFragmentManager().getFragments()) {
      if (f instanceof ProfileFragment) return ((ProfileFragment) f).binding;
    }
    throw new AssertionError("no profile tab");
  }

  /** The screens started since the last look, by simple name. */
  private List<String> started() {
    List<String> names = new ArrayList<>();
    // Pops intents until the queue is empty, so a second call right after this one returns an
    // empty list.
    for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
      // The greedy match up to the last dot strips the package:
      // "com.nornenix.th.activities.home.EditProfileActivity" becomes "EditProfileActivity".
      names.add(next.getComponent().getClassName().replaceFirst(".*\\.", ""));
    }
    return names;
  }

  /** The screen a tap on the view opens; the view has a size, so a person can hit it. */
  private String opens(View view) {
    assertTrue(view.getHeight() > 0);
    // Drops screens queued by earlier steps so they aren't counted against this tap.
    started();
    view.performClick();
    List<String> names = started();
    // Anything other than exactly one screen comes back as the list's text, e.g. "[]" for none, so
    // a failing assert shows what the tap did.
    return names.size() == 1 ? names.get(0) : names.toString();
  }

  @Test
  public void aGuestSignsInFromTheTab() {
    FragmentProfileBinding tab = profileTab();
    assertEquals(View.VISIBLE, tab.signInTextView.getVisibility());
    assertEquals(View.GONE, tab.flipCardView.getVisibility());
    assertEquals(View.GONE, tab.orderPay.getVisibility());
    tab.registerOptionTextView.performClick();
    ShadowActivity.IntentForResult option = shadowOf(home).getNextStartedActivityForResult();
    assertEquals("com.nornenix.th.activities.register.MemberRegisterOptionActivity", option.intent.getComponent().getClassName());
    // Cancelling the register option must leave the guest tab ready for sign-in.
    shadowOf(home).receiveResult(option.intent, Activity.RESULT_CANCELED, null);

    tab.signInTextView.performClick();
    ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
    assertEquals("com.nornenix.th.activities.guest.LoginActivity", login.intent.getComponent().getClassName());

    // The sign-in screen stores the token, tells everyone and answers OK.
    signIn("1");
    // The tab switches to the member's name once this event is posted, before any result from the
    // sign-in screen arrives.
    EventBus.getDefault().post(new UpdateUserEvent(null));
    waitFor(() -> "Somchai Jaidee".equals(tab.displayFullname.getText().toString()));
    assertEquals(View.GONE, tab.signInTextView.getVisibility());
    // An OK result asking for a profile edit leads Home to open the edit profile screen.
    shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("EXTRA_NEED_EDIT_PROFILE", true));
    waitFor(() -> started().contains("EditProfileActivity"));
  }

  @Test
  public void aMemberSeesTheCardAndTheirRows() {
    signIn("1");
    FragmentProfileBinding tab = profileTab();
    waitFor(() -> "Somchai Jaidee".equals(tab.displayFullname.getText().toString()));
    // Signed-in user 1 shows as Somchai Jaidee with member number 1000000001, and the sign-in bar
    // is hidden.
    assertEquals("1000000001", tab.memberId.getText().toString());
    assertEquals(View.GONE, tab.signInBar.getVisibility());
    assertTrue(visibleTexts(tab.getRoot()).containsAll(List.of("Somchai Jaidee", "1000000001")));

    tab.frontCardQr.performClick();
    // Tapping the front QR flips the card. The back's QR view then has a bitmap background.
    waitFor(tab.flipCardView::isBackSide);
    assertTrue(tab.backCardQr.getBackground() instanceof BitmapDrawable);

    // LinkedHashMap keeps the rows in the order listed, so they are tapped in that order. Keys are
    // views, so two rows may open the same screen, as the two ReadOnlyTermActivity rows do.
    Map<View, String> rows = new LinkedHashMap<>();
    rows.put(tab.profileView, "ProfileActivity");
    rows.put(tab.settingsBtn, "SettingActivity");
    rows.put(tab.notiIcon, "NotificationsActivity");
    rows.put(tab.couponBtn, "CouponsActivity");
    rows.put(tab.favBtn, "AllCategoriesProductActivity");
    rows.put(tab.manageAddressesView, "ViewAddressActivity");
    rows.put(tab.informationTaxInvoice, "MangeTaxAddressActivity");
    rows.put(tab.redeemHistories, "PurchaseHistoriesActivity");
    rows.put(tab.bootsCardBenefits, "ReadOnlyTermActivity");
    rows.put(tab.learnMore, "ReadOnlyTermActivity");
    // This row has no binding field, so it is looked up by id.
    rows.put(tab.getRoot().findViewById(R.id.card_connect_social), "ConnectMemberActivity");
    rows.put(tab.aboutBtn, "CorporateSocialResponsibilityDetailActivity");
    rows.put(tab.faqBtn, "FAQActivity");
    rows.put(tab.contactusBtn, "ContactUsActivity");
    rows.put(tab.searchBranches, "SearchBranchesActivity");
    for (Map.Entry<View, String> row : rows.entrySet()) {
      assertEquals(row.getValue(), opens(row.getKey()));
    }
  }
}
