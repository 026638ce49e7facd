/*
 * Checks what happens from app launch to Home, and the first thing Home opens next: the
 * maintenance page, consent, a floating ad, or nothing. Each test changes stub backend data
 * (maintenance flag, floating ads, app update, user consent), starts an activity, and reads the
 * next activity Home queued through Robolectric's shadow. It also counts GET home requests in the
 * backend log. Resetting the Home companion's show-ads flag stands in for a new process. That is
 * why it is reset before each test and again before each second start within a test.
 */
package com.nornenix.th.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nornenix.th.AppTest;
import com.nornenix.th.R;
import com.nornenix.th.Start;
import com.nornenix.th.activities.consent.ConsentDialogActivity;
import com.nornenix.th.activities.home.HomeActivity;
import com.nornenix.th.activities.maintenance_page.MaPageActivity;
import com.nornenix.th.activities.splashscreen.AdsActivity;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start: launcher, splash, GET me, Home; and what Home does first (maintenance, consent, ad, update check). */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

  /**
   * The flag lives in `HomeActivity`'s companion, so it outlasts an activity and would carry over
   * between starts without this reset.
   */
  @Before
  public void newProcess() {
    HomeActivity.Companion.setFlagShowAds(false);
  }

  @Test
  public void launcherOpensSplashThenHome() {
    // `launch` is expected to pass the splash screen and return the Home activity after GET me.
    Activity home = Start.launch();
    assertTrue(home instanceof HomeActivity);
    assertTrue(backend.log.contains("GET me"));
    BottomNavigationView tabs = home.findViewById(R.id.bottomNavigation);
    // The Home tab is selected first and shows the logo.
    assertEquals(R.id.navigationHome, tabs.getSelectedItemId());
    assertEquals(View.VISIBLE, home.findViewById(R.id.logoBootsImageView).getVisibility());

    // Switching to the cart tab swaps the logo for the search view.
    tabs.setSelectedItemId(R.id.navigationCart);
    assertEquals(View.VISIBLE, home.findViewById(R.id.searchView).getVisibility());
    assertEquals(View.GONE, home.findViewById(R.id.logoBootsImageView).getVisibility());
  }

  @Test
  public void maintenanceShowsTheMaintenancePage() {
    // Turning on the maintenance flag should send Home to `MaPageActivity`.
    backend.data.getAsJsonObject("maintenance").addProperty("is_maintain", true);
    HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class));
    Intent next = nextStarted(home);
    assertEquals(MaPageActivity.class.getName(), next.getComponent().getClassName());
    waitForAnswers();
    // Only one GET home: the Home tab's banner request is made, but the second request for the ads
    // is not.
    assertEquals(1, homeRequests());
  }

  /** How often GET home was asked: once by the Home tab for its banners, once more by Home for the ads. */
  private int homeRequests() {
    synchronized (backend) {
      return Collections.frequency(backend.log, "GET home");
    }
  }

  @Test
  public void consentIsAskedOnceAndAccepted() {
    // A signed-in user with no consent on record should be sent to the consent screen.
    signIn("1");
    HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class));
    Intent next = nextStarted(home);
    assertEquals(ConsentDialogActivity.class.getName(), next.getComponent().getClassName());

    ConsentDialogActivity consent = start(ConsentDialogActivity.class, next);
    ((EditText) consent.findViewById(R.id.emailEditText)).setText("new@example.com");
    // Accepting stores both the consent and the email typed into the form on user 1.
    consent.findViewById(R.id.accept).performClick();
    waitFor(consent::isFinishing);
    JsonObject user = backend.find("users", "id", "1");
    assertEquals("accepted", user.get("consent").getAsString());
    assertEquals("new@example.com", user.get("email").getAsString());

    // A later start (new process) goes past the consent to the ads.
    HomeActivity.Companion.setFlagShowAds(false);
    // The log is cleared so the count below covers only the second start.
    backend.log.clear();
    start(HomeActivity.class, intent(HomeActivity.class));
    // A second GET home means Home went past consent to fetch the ads, after checking the
    // available consents.
    waitFor(() -> homeRequests() == 2);
    assertTrue(backend.log.contains("GET me/consents/available"));
  }

  @Test
  public void consentDeclinedAndNotAskedOfGuests() {
    // A guest gets both GET home requests, and no screen is queued.
    HomeActivity guestHome = start(HomeActivity.class, intent(HomeActivity.class));
    waitFor(() -> homeRequests() == 2);
    assertNull(shadowOf(guestHome).peekNextStartedActivity());

    signIn("1");
    // Reset before the second start, as for a new process.
    HomeActivity.Companion.setFlagShowAds(false);
    HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class));
    ConsentDialogActivity consent = start(ConsentDialogActivity.class, nextStarted(home));
    // Denying records "declined" on the user.
    consent.findViewById(R.id.deny).performClick();
    waitFor(consent::isFinishing);
    assertEquals("declined", backend.find("users", "id", "1").get("consent").getAsString());
  }

  @Test
  public void floatingAdShowsItsCountdownAndCloses() {
    // One floating ad with a timeout of 3, which Home should open as `AdsActivity`.
    JsonArray ads = JsonParser.parseString(
        "[{\"id\":\"a1\",\"timeout\":3,\"image\":{\"large_url\":\"http://127.0.0.1:18080/web/ad.png\"}}]").getAsJsonArray();
    backend.data.getAsJsonObject("home").add("floating_ads", ads);
    HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class));
    Intent next = nextStarted(home);
    assertEquals(AdsActivity.class.getName(), next.getComponent().getClassName());

    AdsActivity ad = start(AdsActivity.class, next);
    String countdown = ((android.widget.TextView) ad.findViewById(R.id.countdownTextView)).getText().toString();
    // The text right after start may read 3 or 4 seconds; the pattern accepts both and the
    // trailing space.
    assertTrue(countdown, countdown.matches("Skip ad in [34] sec "));
    // Back does not close the ad; only tapping the countdown does.
    ad.onBackPressed();
    assertFalse(ad.isFinishing());
    ad.findViewById(R.id.countDownContainerView).performClick();
    assertTrue(ad.isFinishing());

    // A second copy of the ad is left untouched and is expected to finish by itself once the
    // countdown ends.
    AdsActivity timedOut = start(AdsActivity.class, next);
    waitFor(timedOut::isFinishing);
  }

  @Test
  public void appUpdateDialogOnlyForANewerBuild() {
    // With the seeded app-update data, the check shows no dialog.
    start(MaPageActivity.class, MaPageActivity.Companion.create(application(), null));
    waitForRequest("GET app-update/check");
    assertNull(ShadowAlertDialog.getLatestAlertDialog());

    // A higher latest build with force set should bring up the update dialog.
    backend.data.getAsJsonObject("app_update").addProperty("latest_build", 598);
    backend.data.getAsJsonObject("app_update").addProperty("force", true);
    // Cleared so the wait below matches only the second screen's check, not the first.
    backend.log.clear();
    start(MaPageActivity.class, MaPageActivity.Companion.create(application(), null));
    waitForRequest("GET app-update/check");
    waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    View view = dialog.getWindow().getDecorView();
    assertTrue(visibleTexts(view).contains("New version"));
    assertTrue(visibleTexts(view).contains("A new version of the app is ready."));
    // A forced update hides the skip option.
    assertEquals(View.GONE, view.findViewById(R.id.tv_skip).getVisibility());
  }

  private static android.app.Application application() {
    return org.robolectric.RuntimeEnvironment.getApplication();
  }

  /**
   * Waits until the activity has queued a start, then takes it with `getNextStartedActivity`,
   * which removes it from the queue, unlike the peek.
   */
  private static Intent nextStarted(Activity activity) {
    waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
    return shadowOf(activity).getNextStartedActivity();
  }
}
