package com.nornenix.th;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.nornenix.th.backend.Backend;
import com.nornenix.th.framework.services.ServiceLocator;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import okhttp3.OkHttpClient;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Shared set-up of the app tests: the backend stand-in, sign-in and waiting on the main looper. */
public abstract class AppTest {
  protected Backend backend;

  @Before
  public void startBackend() {
    // Providers start first, as at process start, so the Firebase and Facebook set-up exists
    // before any app code runs.
    installProviders();
    backend = Backend.get();
    backend.reset();
  }

  private static Application providersOf;

  /**
   * Creates the manifest's content providers (Firebase's and Facebook's start-up), as the platform does when the
   * process starts, and has notifications allowed, as the person did when Home first asked.
   */
  public static void installProviders() {
    Application app = RuntimeEnvironment.getApplication();
    // Robolectric gives each test a new Application. Providers are created once for each one, so
    // further calls in the same test do nothing.
    if (app == providersOf) return;
    providersOf = app;
    shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    try {
      ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
      // A higher initOrder is created first.
      Arrays.sort(providers, (a, b) -> b.initOrder - a.initOrder);
      for (ProviderInfo provider : providers) {
        Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
      }
    } catch (Exception e) {
      // Any failure stops the set-up rather than letting the test run without providers.
      throw new IllegalStateException(e);
    }
  }

  /** Runs the main looper, its clock going on 50 ms a turn, until the condition holds, as the app's callbacks arrive from the backend. */
  public static void waitFor(BooleanSupplier condition) {
    // Gives up after 10 s of real time.
    long end = System.currentTimeMillis() + 10000;
    while (true) {
      // Each turn moves the looper clock on by 50 ms, so a delay of 2 s posted by the app needs
      // about 40 turns.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      if (condition.getAsBoolean()) return;
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
      try {
        // Real time passes so that network threads outside the looper can finish.
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /** Waits until the backend has answered a request of this form ("GET me") and the app has taken the answer. */
  protected void waitForRequest(String request) {
    waitFor(() -> {
      // The log is read under the backend's lock.
      synchronized (backend) {
        return backend.log.contains(request);
      }
    });
    // The request in the log only shows that it was answered; this waits until the app has taken
    // the answer.
    waitForAnswers();
  }

  /** Waits until no call to the backend is running and the app has taken the answers. */
  public static void waitForAnswers() {
    OkHttpClient client = ServiceLocator.getInstance().getService(OkHttpClient.class);
    // A call that has finished has only posted its callback to the main thread.
    waitFor(() -> client.dispatcher().runningCallsCount() == 0);
    // One more looper turn runs the callbacks those finished calls posted.
    waitFor(() -> true);
  }

  /** Signs the seeded user in as the app does after a login: its token and user in Boots. */
  protected JsonObject signIn(String userId) {
    JsonObject login = backend.login(backend.find("users", "id", userId));
    // Only the token is set here; the caller gets the whole login answer for anything else.
    Boots.Companion.getInstance().setToken(login.get("accessToken").getAsString());
    return login;
  }

  protected static <T extends Activity> T start(Class<T> type, Intent intent) {
    // setup() takes the activity through create, start, resume and visible, as if it were
    // launched.
    ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
    return controller.get();
  }

  protected static Intent intent(Class<?> type) {
    return new Intent(RuntimeEnvironment.getApplication(), type);
  }

  /** The texts a person sees on the screen, in layout order. */
  public static List<String> visibleTexts(View view) {
    List<String> texts = new ArrayList<>();
    collect(view, texts);
    return texts;
  }

  private static void collect(View view, List<String> texts) {
    if (view.getVisibility() != View.VISIBLE) return;
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      texts.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
    }
  }
}
