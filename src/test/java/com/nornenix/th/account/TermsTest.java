/*
 * Checks the two terms screens that come before card linking, and the read-only terms pages by
 * type. Accepting the card terms opens the shopping terms. Their result, passed back with
 * giveBack, finishes the card terms, and the card terms' result then lets the option screen open
 * the linking screen. Backing out at either step stops the chain at that screen. pageOf starts a
 * read-only page and reads the URL its WebView last loaded.
 */
package com.nornenix.th.account;

import static com.nornenix.th.account.Accounts.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.CheckBox;
import com.nornenix.th.AppTest;
import com.nornenix.th.Boots;
import com.nornenix.th.R;
import com.nornenix.th.activities.guest.ReadOnlyTermActivity;
import com.nornenix.th.activities.guest.TermActivity;
import com.nornenix.th.activities.register.ConnectMemberActivity;
import com.nornenix.th.activities.register.MemberRegisterOptionActivity;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The terms a person accepts before linking a card or registering, and the terms pages to read. */
@RunWith(RobolectricTestRunner.class)
public class TermsTest extends AppTest {

  @Test
  public void termsAcceptedLeadOn() {
    MemberRegisterOptionActivity option = start(MemberRegisterOptionActivity.class, intent(MemberRegisterOptionActivity.class));
    option.findViewById(R.id.oldMemberTextView).performClick();
    TermActivity cardTerms = next(option, TermActivity.class);
    // Submit stays disabled until the box is ticked.
    assertFalse(cardTerms.findViewById(R.id.submitTextView).isEnabled());
    ((CheckBox) cardTerms.findViewById(R.id.checkbox)).setChecked(true);
    assertTrue(cardTerms.findViewById(R.id.submitTextView).isEnabled());
    cardTerms.findViewById(R.id.submitTextView).performClick();

    TermActivity shoppingTerms = next(cardTerms, TermActivity.class);
    RegisterTest.accept(shoppingTerms);
    giveBack(cardTerms, shoppingTerms);
    // The card terms finish only once they have the accepted shopping terms' result.
    assertTrue(cardTerms.isFinishing());
    giveBack(option, cardTerms);
    // The option screen now opens card linking. next fails if nothing was started.
    next(option, ConnectMemberActivity.class);
  }

  @Test
  public void termsDeclinedGoNowhere() {
    MemberRegisterOptionActivity option = start(MemberRegisterOptionActivity.class, intent(MemberRegisterOptionActivity.class));
    option.findViewById(R.id.oldMemberTextView).performClick();
    TermActivity cardTerms = next(option, TermActivity.class);
    RegisterTest.accept(cardTerms);

    // Backing out of the shopping terms leaves the card terms open.
    TermActivity shoppingTerms = next(cardTerms, TermActivity.class);
    shoppingTerms.onBackPressed();
    // The shopping terms closed with Back hand a result that the card terms don't take as
    // acceptance.
    giveBack(cardTerms, shoppingTerms);
    assertFalse(cardTerms.isFinishing());

    cardTerms.onBackPressed();
    giveBack(option, cardTerms);
    assertFalse(option.isFinishing());
    // The option screen stays open and starts nothing.
    assertNull(shadowOf(option).peekNextStartedActivityForResult());
  }

  private String pageOf(int type) {
    ReadOnlyTermActivity page = start(ReadOnlyTermActivity.class,
        ReadOnlyTermActivity.Companion.create(RuntimeEnvironment.getApplication(), type));
    // The URL comes from the WebView's shadow, which records the last loadUrl call.
    return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
  }

  @Test
  public void eachTypeLoadsItsPageInTheLanguageInUse() {
    String terms = "http://127.0.0.1:18080/terms/en/";
    String web = "http://127.0.0.1:18080/en/";
    // Types 1 to 3 load from the terms path and types 4 to 6 from the web root, both under the en
    // segment by default.
    assertEquals(terms + "term.html", pageOf(1));
    assertEquals(terms + "online_shoping_term.html", pageOf(2));
    assertEquals(terms + "boots_card_term.html", pageOf(3));
    assertEquals(web + "Boots_card_benefits.html", pageOf(4));
    assertEquals(web + "privacy-policy.html", pageOf(5));
    assertEquals(web + "Telepharmacy-T_C.html", pageOf(6));

    // With the locale set to Thai, the language segment of the path becomes th.
    Boots.Companion.getInstance().setCurrentLocale(new Locale("th"));
    assertEquals("http://127.0.0.1:18080/terms/th/term.html", pageOf(1));
  }
}
