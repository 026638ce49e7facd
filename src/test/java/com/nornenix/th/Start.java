package com.nornenix.th;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.nornenix.th.activities.home.HomeActivity;
import com.nornenix.th.backend.Backend;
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
    Backend.get();
    Application app = RuntimeEnvironment.getApplication();
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Activity top = null;
    long end = System.currentTimeMillis() + 20000;
    while (!(top instanceof HomeActivity) && System.currentTimeMillis() < end) {
      if (intent != null) {
        top = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        System.out.println("started " + top.getClass().getSimpleName());
      }
      Activity current = top;
      AppTest.waitFor(() -> shadowOf(current).peekNextStartedActivity() != null || current.isFinishing());
      intent = shadowOf(current).getNextStartedActivity();
    }
    return top;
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
    BottomNavigationView tabs = home.findViewById(R.id.bottomNavigation);
    System.out.println("screen: " + home.getClass().getSimpleName());
    System.out.println("tab: " + tabs.getMenu().findItem(tabs.getSelectedItemId()).getTitle());
    System.out.println("texts: " + AppTest.visibleTexts(home.getWindow().getDecorView()));
  }
}
