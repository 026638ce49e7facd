/*
 * Drives the card-linking screen against the test backend. Each test fills phone, citizen ID and
 * email, taps connect, and then checks either the OTP screen that opens or the error dialog that
 * shows. The Accounts helpers move the flow from screen to screen, read the code the backend
 * stored, and pass results back up so the linking screen can finish. Success is read from the
 * backend's users table and from the result intent. Refusals are read from the dialog text and
 * from no screen being queued.
 */
package com.nornenix.th.account;

import static com.nornenix.th.account.Accounts.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import com.google.gson.JsonObject;
import com.nornenix.th.AppTest;
import com.nornenix.th.R;
import com.nornenix.th.activities.register.ConnectMemberActivity;
import com.nornenix.th.activities.register.ConnectMemberVerifyOTPActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Linking a store member card by its phone number and citizen ID (hybrid login). */
@RunWith(RobolectricTestRunner.class)
public class LinkCardTest extends AppTest {

  /**
   * Starts a fresh linking screen, types the three fields and ticks the consent box. As
   * fieldChecks shows, the connect button stays disabled until that box is ticked.
   */
  private ConnectMemberActivity fill(String phone, String citizenId, String email) {
    ConnectMemberActivity connect = start(ConnectMemberActivity.class,
        ConnectMemberActivity.Companion.create(RuntimeEnvironment.getApplication()));
    type(connect, R.id.phoneNumberEditText, phone);
    type(connect, R.id.citizenIdEditText, citizenId);
    type(connect, R.id.emailEditText, email);
    ((CheckBox) connect.findViewById(R.id.checkbox)).setChecked(true);
    return connect;
  }

  @Test
  public void linkAMemberCard() {
    ConnectMemberActivity connect = fill("0898765432", "1103700012345", "suda@example.com");
    connect.findViewById(R.id.connectTextView).performClick();

    // The OTP row read next is the latest one in account_otps, so it belongs to this request. The
    // phone typed with a leading 0 is stored as +66 followed by the other nine digits.
    ConnectMemberVerifyOTPActivity verify = next(connect, ConnectMemberVerifyOTPActivity.class);
    JsonObject otp = lastOtp(backend);
    assertEquals("+66898765432", otp.get("tel").getAsString());
    enterCode(verify, otp.get("code").getAsString());
    waitFor(verify::isFinishing);
    // The verify screen's result must reach the linking screen before the linking screen can
    // finish.
    giveBack(connect, verify);
    waitFor(connect::isFinishing);

    assertEquals(Activity.RESULT_OK, shadowOf(connect).getResultCode());
    // The linked member is sent on to edit their profile, and the backend user now carries the
    // card's member code and the typed email.
    assertTrue(shadowOf(connect).getResultIntent().getBooleanExtra("EXTRA_NEED_EDIT_PROFILE", false));
    JsonObject user = backend.find("users", "mobile", "+66898765432");
    assertEquals("2000000002", user.get("memberCode").getAsString());
    assertEquals("suda@example.com", user.get("email").getAsString());
  }

  @Test
  public void aWrongCodeKeepsTheScreenOpen() {
    ConnectMemberActivity connect = fill("0898765432", "1103700012345", "");
    connect.findViewById(R.id.connectTextView).performClick();
    ConnectMemberVerifyOTPActivity verify = next(connect, ConnectMemberVerifyOTPActivity.class);
    String code = lastOtp(backend).get("code").getAsString();
    // Raises only the first digit by one, wrapping 9 to 0, so the code is surely wrong: "482913"
    // becomes "582913" and "913370" becomes "013370".
    enterCode(verify, (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1));

    waitFor(() -> "รหัส OTP ไม่ถูกต้อง".equals(errorMessage()));
    assertFalse(verify.isFinishing());
    // After the refusal the first box is marked selected, ready for a new code.
    assertTrue(verify.findViewById(R.id.otpEditText1).isSelected());
  }

  @Test
  public void fieldChecks() {
    ConnectMemberActivity connect = start(ConnectMemberActivity.class,
        ConnectMemberActivity.Companion.create(RuntimeEnvironment.getApplication()));
    View submit = connect.findViewById(R.id.connectTextView);
    // Without the consent tick the button can't be tapped at all.
    assertFalse(submit.isEnabled());
    ((CheckBox) connect.findViewById(R.id.checkbox)).setChecked(true);
    assertTrue(submit.isEnabled());

    type(connect, R.id.phoneNumberEditText, "0898765432");
    submit.performClick();
    // With the citizen ID empty, the screen asks for it in a plain message dialog.
    assertEquals(connect.getString(R.string.verify_account_please_fill_citizen_id), alertMessage());
    dismissDialog();

    type(connect, R.id.citizenIdEditText, "1103700012345");
    type(connect, R.id.emailEditText, "not-an-email");
    submit.performClick();
    assertEquals(connect.getString(R.string.edit_profile_email_invalid_message), alertMessage());
    // Neither refusal sent a hybrid login request to the backend.
    assertFalse(backend.log.contains("POST guest/hybridlogin"));
  }

  @Test
  public void aCitizenIdOfAnotherCardIsRefused() {
    ConnectMemberActivity connect = fill("0898765432", "1103700099999", "");
    connect.findViewById(R.id.connectTextView).performClick();
    // errorMessage is read twice, so the null check must come before startsWith.
    waitFor(() -> errorMessage() != null && errorMessage().startsWith("The citizen ID does not match"));
    // The dialog offers a call to the contact centre for this error.
    assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.tvContact).getVisibility());
    // No OTP screen was queued after the refusal.
    assertNull(shadowOf(connect).peekNextStartedActivityForResult());
  }
}
