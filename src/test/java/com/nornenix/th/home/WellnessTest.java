/*
 * Tests the wellness article list and the article detail screen against the backend. The list
 * screen is started from its companion's create intent. The tests wait for texts, switch ViewPager
 * tabs and read each tab fragment's view through FragmentPagerItemAdapter.getPage. Articles are
 * added, copied or edited under the backend lock before the screen loads or before a refresh.
 * pullToRefresh calls the list's refresh listener through reflection, and request builds a
 * WebResourceRequest that is fed to the article WebView's client.
 */
package com.nornenix.th.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import com.google.gson.JsonObject;
import com.nornenix.th.AppTest;
import com.nornenix.th.Boots;
import com.nornenix.th.R;
import com.nornenix.th.activities.Article.ArticleDetailActivity;
import com.nornenix.th.activities.home.wellnessListActivity;
import com.nornenix.th.activities.shopping.ShoppingDetailActivity;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Wellness articles: the featured article, the categories as tabs, a category's list and an article. */
@RunWith(RobolectricTestRunner.class)
public class WellnessTest extends AppTest {

  @Test
  public void listsArticlesByCategoryAndOpensOne() {
    Activity screen = start(wellnessListActivity.class, wellnessListActivity.Companion.create(RuntimeEnvironment.getApplication()));
    View root = screen.getWindow().getDecorView();
    // The featured article's title shows once the first load is bound, so later checks run on
    // loaded data.
    waitFor(() -> visibleTexts(root).contains("Sleep better tonight"));
    // Tabs: all, then each category; the all tab lists each category with its newest articles.
    assertTrue(visibleTexts(root).containsAll(java.util.Arrays.asList("All", "Skin care", "Nutrition", "Vitamin C basics")));

    // The view with id item_articles opens the article detail, passing article A1's web address in
    // EXTRA_ARTICLE.
    screen.findViewById(R.id.item_articles).performClick();
    Intent article = shadowOf(screen).getNextStartedActivity();
    assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
    assertEquals("http://127.0.0.1:18080/web/articles/A1", article.getStringExtra("EXTRA_ARTICLE"));

    ViewPager pager = screen.findViewById(R.id.viewPager);
    pager.setCurrentItem(1);
    // Choosing tab 1 makes the screen request that category's articles (AC1), and the wait
    // confirms the request was made.
    waitForRequest("GET mobile-article/category/AC1");
    View skinCare = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(1).getView();
    waitFor(() -> visibleTexts(skinCare).contains("Winter skin care"));
    assertTrue(visibleTexts(skinCare).contains("Choosing a sunscreen"));
    // Vitamin C basics belongs to another category, so the Skin care tab must not list it.
    assertFalse(visibleTexts(skinCare).contains("Vitamin C basics"));
  }

  @Test
  public void pullingACategoryDownReloadsItsFirstPage() throws Exception {
    synchronized (backend) {
      // Skin care gets a second page (ten a page).
      for (int n = 1; n <= 10; n++) {
        // deepCopy leaves A3 itself unchanged. The copies get ids A31 to A310 and one created_at
        // month each, for example n = 3 gives month 03, while keeping A3's category.
        JsonObject article = backend.find("articles", "id", "A3").deepCopy();
        article.addProperty("id", "A3" + n);
        article.addProperty("name", "Skin care tip " + n);
        article.addProperty("created_at", String.format("2023-%02d-01T08:00:00Z", n));
        backend.list("articles").add(article);
      }
    }
    Activity screen = start(wellnessListActivity.class, wellnessListActivity.Companion.create(RuntimeEnvironment.getApplication()));
    ViewPager pager = screen.findViewById(R.id.viewPager);
    waitFor(() -> pager.getAdapter() != null);
    pager.setCurrentItem(1);
    waitForRequest("GET mobile-article/category/AC1");
    View skinCare = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(1).getView();
    // Waits for the tab's first page before the backend is changed again.
    waitFor(() -> visibleTexts(skinCare).contains("Choosing a sunscreen"));

    // A newer article is published; pulling the list down brings it to the top.
    synchronized (backend) {
      JsonObject article = backend.find("articles", "id", "A2").deepCopy();
      article.addProperty("id", "A5");
      article.addProperty("name", "Summer skin care");
      article.addProperty("created_at", "2024-06-01T08:00:00Z");
      backend.list("articles").add(article);
      // The log is cleared inside the lock, so the following wait only matches the refresh's
      // request and not the tab's first load.
      backend.log.clear();
    }
    pullToRefresh(skinCare.findViewById(R.id.swipeRefreshLayout));
    waitForRequest("GET mobile-article/category/AC1");
    // The refreshed first page has to contain the newly added article.
    assertTrue(visibleTexts(skinCare).contains("Summer skin care"));
  }

  @Test
  public void anArticleWithoutACreationDateIsListed() {
    // In Thai the featured article and the lists show the creation date in the Buddhist era.
    Boots.Companion.getInstance().setCurrentLocale(new Locale("th"));
    synchronized (backend) {
      // The first page is reduced to A4's removal and A1's missing created_at, so the test
      // exercises a list entry that has no date.
      backend.list("articles").remove(backend.find("articles", "id", "A4"));
      backend.find("articles", "id", "A1").remove("created_at");
    }
    Activity screen = start(wellnessListActivity.class, wellnessListActivity.Companion.create(RuntimeEnvironment.getApplication()));
    ViewPager pager = screen.findViewById(R.id.viewPager);
    waitFor(() -> pager.getAdapter() != null);
    // Page 0 is the All tab.
    View all = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(0).getView();
    waitFor(() -> visibleTexts(all).contains("Choosing a sunscreen"));
    // Featured, and the one article of Nutrition.
    assertEquals(2, Collections.frequency(visibleTexts(all), "Sleep better tonight"));

    // Tab 2 is Nutrition, which loads category AC2.
    pager.setCurrentItem(2);
    waitForRequest("GET mobile-article/category/AC2");
    View nutrition = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(2).getView();
    assertTrue(visibleTexts(nutrition).contains("Sleep better tonight"));
  }

  @Test
  public void productLinkInAnArticleOpensTheProduct() {
    Activity screen = start(ArticleDetailActivity.class,
        ArticleDetailActivity.Companion.create(RuntimeEnvironment.getApplication(), "http://127.0.0.1:18080/web/articles/A2", "Choosing a sunscreen"));
    WebView web = screen.findViewById(R.id.webview);
    // Calls the WebView client's shouldOverrideUrlLoading directly with a product link. A true
    // result means the app handles the link itself instead of loading it in the page.
    boolean handled = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("http://127.0.0.1:18080/products/P1002"));
    assertTrue(handled);
    Intent next = shadowOf(screen).getNextStartedActivity();
    assertEquals(ShoppingDetailActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("P1002", next.getStringExtra("id"));
  }

  /**
   * Pulls the list down to refresh it. Robolectric draws no frames, so the spinner's animation never ends to
   * call the app's refresh listener; it is called here as the pull's end would.
   */
  private static void pullToRefresh(SwipeRefreshLayout swipe) throws ReflectiveOperationException {
    // mListener is a private field of SwipeRefreshLayout. If it is not found, NoSuchFieldException
    // is raised through the declared ReflectiveOperationException.
    Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
    listener.setAccessible(true);
    // Shows the spinner first, as a real pull would, before the listener runs.
    swipe.setRefreshing(true);
    ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
  }

  /**
   * A minimal WebResourceRequest in which only the URL varies: a main-frame GET, triggered by a
   * gesture, with no redirect and no headers.
   */
  private static WebResourceRequest request(String url) {
    return new WebResourceRequest() {
      public Uri getUrl() { return Uri.parse(url); }
      public boolean isForMainFrame() { return true; }
      public boolean isRedirect() { return false; }
      public boolean hasGesture() { return true; }
      public String getMethod() { return "GET"; }
      public Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
    };
  }
}
