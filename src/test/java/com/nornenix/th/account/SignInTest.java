/*
 * Signs in by mobile number and SMS code against the test backend. The login screen sends the
 * number, the backend stores an OTP row, and the verify screen is given that row's code and
 * finishes with OK. Success is checked by mapping the app's token to a session's user_id. Refusals
 * are checked by dialog text, by a request missing from the log, or by no screen being queued. Two
 * paths need no code: the support number, which signs in at once, and backing out of card linking,
 * which leaves login open.
 */
package com.nornenix.th.account;

import static com.nornenix.th.account.Accounts.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import com.google.gson.JsonObject;
import com.nornenix.th.AppTest;
import com.nornenix.th.Boots;
import com.nornenix.th.R;
import com.nornenix.th.activities.guest.GuestVerifyOTPActivity;
import com.nornenix.th.activities.guest.LoginActivity;
import com.nornenix.th.activities.register.ConnectMemberActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Signing in with a mobile number and the code sent to it by SMS. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTest {

  private LoginActivity login() {
    return start(LoginActivity.class, LoginActivity.Companion.create(RuntimeEnvironment.getApplication()));
  }

  /**
   * Returns null when no session has the current token, as before any sign-in.
   */
  private String userOfToken() {
    JsonObject session = backend.find("sessions", "token", Boots.Companion.getInstance().getToken());
    return session == null ? null : session.get("user_id").getAsString();
  }

  @Test
  public void signInWithPhoneAndCode() {
    LoginActivity login = login();
    type(login, R.id.phoneNumberEditText, "0812345678");
    login.findViewById(R.id.signInTextView).performClick();

    GuestVerifyOTPActivity verify = next(login, GuestVerifyOTPActivity.class);
    JsonObject otp = lastOtp(backend);
    assertEquals("+66812345678", otp.get("tel").getAsString());
    // The verify screen shows the OTP's reference, formatted through verify_otp_reference, among
    // its visible texts.
    assertTrue(visibleTexts(verify.getWindow().getDecorView())
        .contains(verify.getString(R.string.verify_otp_reference, otp.get("reference").getAsString())));

    enterCode(verify, otp.get("code").getAsString());
    waitFor(verify::isFinishing);
    // Login finishes only after it receives the verify screen's result.
    giveBack(login, verify);

    assertTrue(login.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    // Login ends OK, and the app's token now belongs to user 1.
    assertEquals("1", userOfToken());
  }

  @Test
  public void aWrongCodeIsRefused() {
    GuestVerifyOTPActivity verify = start(GuestVerifyOTPActivity.class,
        GuestVerifyOTPActivity.Companion.create(RuntimeEnvironment.getApplication(), "+66812345678", null));
    // Started directly, the verify screen requests its own code. Wait until the backend has stored
    // it.
    waitFor(() -> lastOtp(backend) != null);
    String code = lastOtp(backend).get("code").getAsString();
    // Raises the first digit by one, wrapping 9 to 0: "123456" becomes "223456" and "987654"
    // becomes "087654".
    String wrong = (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1);

    enterCode(verify, wrong);
    waitFor(() -> "รหัส OTP ไม่ถูกต้อง".equals(errorMessage()));
    assertFalse(verify.isFinishing());
    // The boxes are cleared for another try, checked here through the sixth box, and no token is
    // held.
    assertEquals("", ((EditText) verify.findViewById(R.id.otpEditText6)).getText().toString());
    assertNull(Boots.Companion.getInstance().getToken());

    // The screen stays for another try, and the right code still signs in.
    dismissDialog();
    // The right code, typed after the error is dismissed, still completes sign-in on the same
    // screen.
    enterCode(verify, code);
    waitFor(verify::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
  }

  @Test
  public void phoneNumberChecks() {
    LoginActivity login = login();
    // Five digits fail the screen's own check, before any request is sent.
    type(login, R.id.phoneNumberEditText, "12345");
    login.findViewById(R.id.signInTextView).performClick();
    assertEquals(login.getString(R.string.request_otp_phone_number_invalid), alertMessage());
    assertFalse(backend.log.contains("POST guest/login/otp/mobile"));
    dismissDialog();

    // A number already in +66 form is sent as typed, spaces around it aside.
    type(login, R.id.phoneNumberEditText, " +66812345678 ");
    login.findViewById(R.id.signInTextView).performClick();
    // The OTP screen opened. It stays open while the login screen is used again below.
    next(login, GuestVerifyOTPActivity.class);
    // Only the surrounding spaces are trimmed; the +66 form passes through unchanged.
    assertEquals("+66812345678", lastOtp(backend).get("tel").getAsString());

    // A number nobody registered is refused by the backend.
    type(login, R.id.phoneNumberEditText, "0899999999");
    login.findViewById(R.id.signInTextView).performClick();
    waitFor(() -> "This phone number is not registered".equals(errorMessage()));
    // The backend's refusal opens no OTP screen.
    assertNull(shadowOf(login).peekNextStartedActivityForResult());
  }

  @Test
  public void theSupportNumberSignsInWithoutACode() {
    LoginActivity login = login();
    type(login, R.id.phoneNumberEditText, login.getString(R.string.apple_support_tel));
    login.findViewById(R.id.signInTextView).performClick();
    waitFor(login::isFinishing);
    // No OTP screen opens: the support number signs in directly and login finishes with OK.
    assertNull(shadowOf(login).peekNextStartedActivityForResult());
    assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    // The session's user holds exactly the support number as its mobile.
    assertEquals(login.getString(R.string.apple_support_tel),
        backend.find("users", "id", userOfToken()).get("mobile").getAsString());
  }

  @Test
  public void backingOutOfTheCardLinkKeepsTheLoginOpen() {
    LoginActivity login = login();
    login.findViewById(R.id.registerOptionTextView).performClick();
    ConnectMemberActivity connect = next(login, ConnectMemberActivity.class);
    connect.onBackPressed();
    assertTrue(connect.isFinishing());
    giveBack(login, connect);

    assertFalse(login.isFinishing());
    // Login's result code stays RESULT_CANCELED, the value it has when no result was set.
    assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
  }
}
