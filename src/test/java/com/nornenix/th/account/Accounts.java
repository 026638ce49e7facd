package com.nornenix.th.account;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nornenix.th.AppTest;
import com.nornenix.th.R;
import com.nornenix.th.backend.Backend;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** What the account tests share: following a screen to the next, typing a code, and the dialogs shown. */
final class Accounts {
  private Accounts() {}

  /**
   * enterCode pairs digit i with BOXES[i], so the boxes must stay listed first to last.
   */
  private static final int[] BOXES = {R.id.otpEditText1, R.id.otpEditText2, R.id.otpEditText3,
      R.id.otpEditText4, R.id.otpEditText5, R.id.otpEditText6};

  /** Starts the screen that this one opened for a result, as the system would. */
  static <T extends Activity> T next(Activity from, Class<T> type) {
    // The next screen may be started from a background callback, so wait for it first. The peek
    // leaves it queued; the get below takes it off the queue.
    AppTest.waitFor(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
    ShadowActivity.IntentForResult opened = shadowOf(from).getNextStartedActivityForResult();
    assertNotNull(opened);
    return Robolectric.buildActivity(type, opened.intent).setup().get();
  }

  /** Hands the finished screen's result back to the screen that opened it. */
  static void giveBack(Activity from, Activity finished) {
    shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
        shadowOf(finished).getResultIntent());
  }

  static void type(Activity activity, int id, String text) {
    ((EditText) activity.findViewById(id)).setText(text);
  }

  /** Types the code digit by digit into the six boxes of an OTP screen. */
  static void enterCode(Activity otpScreen, String code) {
    // The code needs at least six characters, or substring throws. Any past the sixth are ignored.
    // Each box gets one character, e.g. "482913" puts "4" in box 1.
    for (int i = 0; i < BOXES.length; i++) type(otpScreen, BOXES[i], code.substring(i, i + 1));
  }

  static JsonObject lastOtp(Backend backend) {
    // The backend's monitor is held while the list is read. The deep copy lets the caller use the
    // OTP after the lock is released. The result is null before any OTP is issued.
    synchronized (backend) {
      JsonArray otps = backend.list("account_otps");
      return otps.size() == 0 ? null : otps.get(otps.size() - 1).getAsJsonObject().deepCopy();
    }
  }

  /** The message of the error dialog (showErrorDialog) on screen, or null. */
  static String errorMessage() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    // Only a showing dialog counts, so a dismissed one gives null rather than its old text.
    TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tvMessage);
    return message == null ? null : message.getText().toString();
  }

  /** The message of the plain message dialog (showMessageDialog) on screen, or null. */
  static String alertMessage() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    // Only an AlertDialog counts. A custom error dialog on top gives null here.
    if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) return null;
    TextView message = dialog.findViewById(android.R.id.message);
    return message == null ? null : message.getText().toString();
  }

  /**
   * An AlertDialog is closed through its positive button, so its listener runs as a tap would.
   * Other dialogs are only dismissed. With no dialog, nothing happens.
   */
  static void dismissDialog() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog instanceof AlertDialog) {
      ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    } else if (dialog != null) {
      dialog.dismiss();
    }
  }
}
