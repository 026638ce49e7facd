package com.nornenix.th.coupons;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.nornenix.th.AppTest;
import com.nornenix.th.activities.coupon.CouponsActivity;
import com.nornenix.th.backend.Backend;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the coupon tests share: My coupons and its tabs, texts on screen and in the dialog shown. */
final class Coupons {
  /**
   * Holds static helpers only and is never instantiated.
   */
  private Coupons() {}

  static Context app() {
    return RuntimeEnvironment.getApplication();
  }

  static String text(Activity screen, int id) {
    return ((TextView) screen.findViewById(id)).getText().toString();
  }

  static List<String> dialogTexts() {
    return AppTest.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
  }

  /** My coupons, once its three tabs have loaded. */
  static CouponsActivity myCoupons(Backend backend) {
    CouponsActivity screen = Robolectric.buildActivity(CouponsActivity.class,
        CouponsActivity.Companion.create(app())).setup().get();
    // Each of the three tabs asks for GET me/ecoupons once, so three entries in the log means all
    // three have asked. The log is read under the backend's lock.
    AppTest.waitFor(() -> {
      synchronized (backend) {
        return backend.log.stream().filter("GET me/ecoupons"::equals).count() == 3;
      }
    });
    // The requests being sent does not mean their answers have arrived.
    AppTest.waitForAnswers();
    return screen;
  }

  /** The texts of one tab of My coupons ("not use", "used" or "expired"). */
  static List<String> tab(CouponsActivity screen, String status) {
    for (Fragment tab : screen.getSupportFragmentManager().getFragments()) {
      // Tabs are told apart by their "extra-status" argument; requireArguments throws for a
      // fragment that has none.
      if (status.equals(tab.requireArguments().getString("extra-status"))) return AppTest.visibleTexts(tab.requireView());
    }
    throw new AssertionError("no tab " + status);
  }
}
