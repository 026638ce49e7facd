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
import androidx.viewpager.widget.ViewPager;
import com.nornenix.th.AppTest;
import com.nornenix.th.R;
import com.nornenix.th.activities.Article.ArticleDetailActivity;
import com.nornenix.th.activities.home.wellnessListActivity;
import com.nornenix.th.activities.shopping.ShoppingDetailActivity;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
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
    waitFor(() -> visibleTexts(root).contains("Sleep better tonight"));
    // Tabs: all, then each category; the all tab lists each category with its newest articles.
    assertTrue(visibleTexts(root).containsAll(java.util.Arrays.asList("All", "Skin care", "Nutrition", "Vitamin C basics")));

    screen.findViewById(R.id.item_articles).performClick();
    Intent article = shadowOf(screen).getNextStartedActivity();
    assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
    assertEquals("http://127.0.0.1:18080/web/articles/A1", article.getStringExtra("EXTRA_ARTICLE"));

    ViewPager pager = screen.findViewById(R.id.viewPager);
    pager.setCurrentItem(1);
    waitForRequest("GET mobile-article/category/AC1");
    View skinCare = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(1).getView();
    waitFor(() -> visibleTexts(skinCare).contains("Winter skin care"));
    assertTrue(visibleTexts(skinCare).contains("Choosing a sunscreen"));
    assertFalse(visibleTexts(skinCare).contains("Vitamin C basics"));
  }

  @Test
  public void productLinkInAnArticleOpensTheProduct() {
    Activity screen = start(ArticleDetailActivity.class,
        ArticleDetailActivity.Companion.create(RuntimeEnvironment.getApplication(), "http://127.0.0.1:18080/web/articles/A2", "Choosing a sunscreen"));
    WebView web = screen.findViewById(R.id.webview);
    boolean handled = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("http://127.0.0.1:18080/products/P1002"));
    assertTrue(handled);
    Intent next = shadowOf(screen).getNextStartedActivity();
    assertEquals(ShoppingDetailActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("P1002", next.getStringExtra("id"));
  }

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
