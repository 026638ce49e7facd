/*
 * Checks two screens against the backend under a 400 by 1600 dp configuration. NewsDetailActivity
 * is started for news N2, and the test checks its title and the URL its WebView loads.
 * ShopFragment is placed in a bare AbstractActivity, and the test checks which of its sections are
 * shown once the home, categories, brands and products requests have been made.
 */
package com.nornenix.th.leftovers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import com.nornenix.th.AppTest;
import com.nornenix.th.R;
import com.nornenix.th.activities.home.fragments.ShopFragment;
import com.nornenix.th.activities.news.NewsDetailActivity;
import com.nornenix.th.domain.activity.AbstractActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The older shop page and its news detail, which nothing in the app starts any more, still do their jobs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class LeftoversTest extends AppTest {

  @Test
  public void newsDetailOpensTheArticle() {
    NewsDetailActivity detail = start(NewsDetailActivity.class,
        NewsDetailActivity.Companion.create(RuntimeEnvironment.getApplication(), "N2"));
    waitForRequest("GET news/N2");
    // The action bar title is the news title from the answer to GET news/N2.
    assertEquals("Pharmacist chat now open until 10 pm", String.valueOf(detail.getSupportActionBar().getTitle()));
    WebView web = detail.findViewById(R.id.webview);
    // The WebView loads the news page on the backend's host, built from the id N2.
    assertEquals("http://127.0.0.1:18080/web/news/N2", shadowOf(web).getLastLoadedUrl());
  }

  @Test
  public void shopPageShowsTheSectionsTheBackendHas() {
    // The shop home has banners but no recommended products.
    AbstractActivity host = start(AbstractActivity.class, intent(AbstractActivity.class));
    ShopFragment shop = new ShopFragment();
    // commitNow adds the fragment synchronously, so its view exists as soon as the call returns.
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shop).commitNow();
    for (String request : List.of("GET home", "GET categories", "GET brands", "GET products")) waitForRequest(request);
    View root = shop.requireView();
    waitFor(() -> visibleTexts(root).contains("Health"));
    // The banner bar and the new-arrival section are visible, while the recommended section is
    // hidden because the backend returns no recommended products.
    assertEquals(View.VISIBLE, root.findViewById(R.id.barLayout).getVisibility());
    assertEquals(View.VISIBLE, root.findViewById(R.id.newArrivalView).getVisibility());
    assertEquals(View.GONE, root.findViewById(R.id.recommendedView).getVisibility());
    List<String> texts = visibleTexts(root);
    // The assertion message includes every visible text, to show what was on screen when it fails.
    assertTrue(texts.toString(), texts.containsAll(List.of("Health", "NaturePlus")));
  }
}
