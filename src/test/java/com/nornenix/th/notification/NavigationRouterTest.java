/*
 * Tests deep-link routing. route asks NavigationRouter for the intent of a URL and reduces it to
 * the activity's simple name, adding the EXTRA_INDEX tab for HomeActivity, or to "none" when
 * nothing opens. One test walks a path table on the backend's web host while signed in. Another
 * covers the rules for no token, unknown paths, text that is not a URL, and other hosts. The last
 * opens a link from outside the app through SchemeActivity, the splash screen and the app's start,
 * ending on the linked screen.
 */
package com.nornenix.th.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import com.nornenix.th.AppTest;
import com.nornenix.th.R;
import com.nornenix.th.Start;
import com.nornenix.th.activities.corporate.CorporateSocialResponsibilityDetailActivity;
import com.nornenix.th.activities.scheme.SchemeActivity;
import com.nornenix.th.activities.splashscreen.SplashScreenActivity;
import com.nornenix.th.manager.AppSchemeManager;
import com.nornenix.th.manager.NavigationRouter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Deep links: NavigationRouter's route table on the web host, its rules, and a link opened from outside. */
@RunWith(RobolectricTestRunner.class)
public class NavigationRouterTest extends AppTest {
  /**
   * The backend's base URL, which the router treats as the app's web host.
   */
  private static final String WEB = "http://127.0.0.1:18080/";

  /** The screen a link opens: the activity's simple name, with the tab index for Home; "none" when nothing opens. */
  private static String route(String url) {
    // A null result from getActivityIntentRoute means the URL opens nothing.
    Intent intent = NavigationRouter.Companion.getInstance().getActivityIntentRoute(RuntimeEnvironment.getApplication(), url);
    if (intent == null) return "none";
    String name = intent.getComponent().getClassName();
    // Keeps the part after the last dot, for example ".activities.home.HomeActivity" becomes
    // "HomeActivity".
    name = name.substring(name.lastIndexOf('.') + 1);
    // An intent for Home with EXTRA_INDEX 2 gives "HomeActivity#2". If the extra is absent, the
    // index shows as -1.
    return name.equals("HomeActivity") ? name + "#" + intent.getIntExtra("EXTRA_INDEX", -1) : name;
  }

  @Test
  public void routeTableOpensEachScreen() {
    // Several rows are screens of a signed-in user, which route to nothing without a token.
    signIn("1");
    // Each row is a path below WEB and the screen it must open. "products/p9/" shows that a
    // trailing slash still routes.
    String[][] table = {
      {"brands/b7", "AllCategoriesProductActivity"},
      {"products/p9/", "ShoppingDetailActivity"},
      {"categories/c3", "AllCategoriesProductActivity"},
      {"profile/personal", "HomeActivity#1"},
      {"profile/surveys", "SurveysActivity"},
      {"profile/my-coupons", "CouponsActivity"},
      {"news", "wellnessListActivity"},
      {"order/o5/success", "PaymentSuccessActivity"},
      {"order/o5/failed", "ShoppingHistoryActivity"},
      {"order", "HomeActivity#0"},
      {"coupons", "HomeActivity#0"},
      {"corporate-social-responsibility", "CorporateSocialResponsibilityDetailActivity"},
      {"pharmacy", "HomeActivity#3"},
      {"ecommerce/products-flashsale", "SearchProductResultActivity"},
      {"ecommerce/news", "SearchProductResultActivity"},
      {"ecommerce/recommends", "AllProductActivity"},
      {"ecommerce/new-arrival", "AllProductActivity"},
      {"ecommerce/products-of-week", "AllProductActivity"},
      {"ecommerce/products-promotion", "AllProductActivity"},
      {"ecommerce", "HomeActivity#2"},
      {"promotions-product/g2", "PromotionGroupSectionActivity"},
    };
    // The path is the assertion message, so a failure names the row.
    for (String[] row : table) assertEquals(row[0], row[1], route(WEB + row[0]));
    Intent order = NavigationRouter.Companion.getInstance().getActivityIntentRoute(RuntimeEnvironment.getApplication(), WEB + "order/o5/success");
    // The order route passes the order id from the path, o5, in the "id" extra.
    assertEquals("o5", order.getStringExtra("id"));
    Intent coupons = NavigationRouter.Companion.getInstance().getActivityIntentRoute(RuntimeEnvironment.getApplication(), WEB + "coupons");
    // The coupons link opens Home with the "page" extra set to "coupon".
    assertEquals("coupon", coupons.getStringExtra("page"));
  }

  @Test
  public void routeRules() {
    // Without a token, the screens of a signed-in user open nothing; public pages still open.
    assertEquals("none", route(WEB + "profile/personal"));
    assertEquals("none", route(WEB + "order/o5/success"));
    assertEquals("none", route(WEB + "pharmacy"));
    assertEquals("ShoppingDetailActivity", route(WEB + "products/p9"));
    // A link on another host also opens nothing while no one is signed in.
    assertEquals("none", route("https://shop.example.com/anything"));

    // Everything after this line runs with a token.
    signIn("1");
    // Unknown or empty paths on the web host, and what is no URL, open nothing.
    assertEquals("none", route(WEB + "unknown/path"));
    assertEquals("none", route(WEB));
    assertEquals("none", route(WEB + "products"));
    assertEquals("none", route(WEB + "profile/other"));
    assertEquals("none", route("not a link"));
    assertEquals("none", route(""));
    // Other hosts route only orders; everything else opens Home.
    assertEquals("PaymentSuccessActivity", route("https://shop.example.com/order/o5/success"));
    assertEquals("HomeActivity#0", route("https://shop.example.com/products/p9"));
  }

  @Test
  public void linkFromOutsideOpensItsScreenAfterTheStart() {
    // With this flag cleared, the scheme screen starts SplashScreenActivity first, as the next
    // assertion checks.
    AppSchemeManager.getInstance().setSplashScreenLuanch(false);
    Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(WEB + "corporate-social-responsibility"));
    SchemeActivity scheme = start(SchemeActivity.class, view);
    assertEquals(SplashScreenActivity.class.getName(),
        shadowOf(scheme).getNextStartedActivity().getComponent().getClassName());

    // Start.launch runs the app's start and returns the activity it ends on. The pending link is
    // opened from that activity.
    Activity home = Start.launch();
    // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
    waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
    Intent opened = shadowOf(home).getNextStartedActivity();
    assertEquals(CorporateSocialResponsibilityDetailActivity.class.getName(), opened.getComponent().getClassName());

    Activity csr = start(CorporateSocialResponsibilityDetailActivity.class, opened);
    WebView web = csr.findViewById(R.id.corporateWebView);
    // The screen loads the page with source=mobile appended.
    assertEquals(WEB + "corporate-social-responsibility?source=mobile", shadowOf(web).getLastLoadedUrl());
  }
}
