/*
 * Runs a full cold start for inspection. launch() builds the launcher activity with Robolectric,
 * then keeps building whatever activity the current one started, until a HomeActivity appears.
 * launchToHome waits until the app has requested the home feed, lets the main looper settle, and
 * then prints the selected bottom tab and the visible texts. main runs this class through
 * JUnitCore and exits with 0 on success or 1 on failure.
 */
package com.nornenix.th;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.nornenix.th.activities.home.HomeActivity;
import com.nornenix.th.backend.Backend;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the program as a device would: the backend stand-in, then the manifest's launcher activity
 * under Robolectric, starting each activity the app asks for, until Home shows; then prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
  public static void main(String[] args) {
    Result result = JUnitCore.runClasses(Start.class);
    result.getFailures().forEach(f -> System.out.println(f.getTrace()));
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  /** Launches the app and returns the activity on screen once Home shows. */
  public static Activity launch() {
    // Providers and the backend are set up before the first activity starts, as in AppTest, but
    // the backend is not reset here.
    AppTest.installProviders();
    Backend.get();
    Application app = RuntimeEnvironment.getApplication();
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    while (true) {
      // setup() takes the activity through create, start and resume, so its start-up requests and
      // any startActivity call happen here.
      Activity top = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
      System.out.println("started " + top.getClass().getSimpleName());
      if (top instanceof HomeActivity) return top;
      // Waits until the activity starts another screen or finishes. peek leaves the intent in
      // place so the next line can take it.
      AppTest.waitFor(() -> shadowOf(top).peekNextStartedActivity() != null || top.isFinishing());
      intent = shadowOf(top).getNextStartedActivity();
      // A finish with no started intent means the chain ended before Home.
      if (intent == null) throw new IllegalStateException(top.getClass().getSimpleName() + " closed before Home showed");
    }
  }

  private static Class<? extends Activity> activityClass(Intent intent) {
    try {
      return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  @Test
  public void launchToHome() {
    Activity home = launch();
    Backend backend = Backend.get();
    AppTest.waitFor(() -> {
      synchronized (backend) {
        return backend.log.contains("GET home/v2/sections");
      }
    });
    // Each waitFor(() -> true) advances the looper once by 50 ms, so 20 turns give about one
    // second of looper time for the feed's answer to reach the views.
    for (int i = 0; i < 20; i++) AppTest.waitFor(() -> true);
    BottomNavigationView tabs = home.findViewById(R.id.bottomNavigation);
    System.out.println("screen: " + home.getClass().getSimpleName());
    System.out.println("tab: " + tabs.getMenu().findItem(tabs.getSelectedItemId()).getTitle());
    List<String> texts = new ArrayList<>();
    onScreen(home.getWindow().getDecorView(), texts);
    System.out.println("texts: " + texts);
  }

  /** The texts of the views inside the window (the pager's other tabs lie beside it). */
  private static void onScreen(View view, List<String> texts) {
    // getGlobalVisibleRect is false for views lying wholly outside the window, which drops the
    // pager's neighbouring tabs. A hidden view cuts off its whole subtree.
    if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return;
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) onScreen(((ViewGroup) view).getChildAt(i), texts);
    }
  }
}
