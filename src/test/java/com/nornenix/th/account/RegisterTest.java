/*
 * Walks registration from start to finish: the register option, two terms screens, phone entry,
 * OTP, then the welcome dialog with the new member number. Each screen opened for a result is
 * started with next, and its result is passed back with giveBack, innermost screen first, since a
 * screen acts on its child's answer only once it receives it. The backend's users and sessions
 * tables confirm the new account, and that the app's token belongs to it.
 */
package com.nornenix.th.account;

import static com.nornenix.th.account.Accounts.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.nornenix.th.AppTest;
import com.nornenix.th.Boots;
import com.nornenix.th.R;
import com.nornenix.th.activities.guest.TermActivity;
import com.nornenix.th.activities.register.MemberRegisterOptionActivity;
import com.nornenix.th.activities.register.RegisterVerifyOTPActivity;
import com.nornenix.th.activities.register.RegisterWithPhoneActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Becoming a member with a new mobile number: terms, number, code, then the new member number. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTest {

  /** Ticks the box of a terms screen and accepts. */
  static void accept(TermActivity term) {
    ((CheckBox) term.findViewById(R.id.checkbox)).setChecked(true);
    // Ticking must come first: TermsTest shows submit stays disabled until the box is checked.
    // TermsTest calls this helper too.
    term.findViewById(R.id.submitTextView).performClick();
  }

  @Test
  public void registerWithANewNumber() {
    MemberRegisterOptionActivity option = start(MemberRegisterOptionActivity.class, intent(MemberRegisterOptionActivity.class));
    option.findViewById(R.id.registerTextView).performClick();

    // The member card terms come first, then the online shopping terms they lead to.
    TermActivity cardTerms = next(option, TermActivity.class);
    accept(cardTerms);
    TermActivity shoppingTerms = next(cardTerms, TermActivity.class);
    accept(shoppingTerms);
    // Results unwind innermost first: shopping terms to card terms, then card terms to the option
    // screen, which then opens phone entry.
    giveBack(cardTerms, shoppingTerms);
    giveBack(option, cardTerms);

    RegisterWithPhoneActivity phone = next(option, RegisterWithPhoneActivity.class);
    type(phone, R.id.phoneNumberEditText, "0891112222");
    phone.findViewById(R.id.signUpTextView).performClick();
    RegisterVerifyOTPActivity verify = next(phone, RegisterVerifyOTPActivity.class);
    JsonObject otp = lastOtp(backend);
    assertEquals("+66891112222", otp.get("tel").getAsString());
    enterCode(verify, otp.get("code").getAsString());
    waitFor(verify::isFinishing);
    giveBack(phone, verify);

    JsonObject user = backend.find("users", "mobile", "+66891112222");
    assertNotNull(user);
    // The token the app now holds maps to a session of the new user, so registering also signs the
    // person in.
    assertEquals(user.get("id").getAsString(),
        backend.find("sessions", "token", Boots.Companion.getInstance().getToken()).get("user_id").getAsString());
    // The new member number shows; "later" ends the registration.
    waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    // The welcome dialog is the latest one shown once the phone screen has the verify result.
    Dialog welcome = ShadowDialog.getLatestDialog();
    assertEquals(user.get("memberCode").getAsString(),
        ((TextView) welcome.findViewById(R.id.userWithCodeTextview)).getText().toString());
    welcome.findViewById(R.id.laterButton).performClick();
    // "Later" closes the phone screen at once. The option screen finishes once it receives that
    // result.
    assertTrue(phone.isFinishing());
    giveBack(option, phone);

    assertTrue(option.isFinishing());
    // The option screen reports result code 10 to the screen that opened it.
    assertEquals(10, shadowOf(option).getResultCode());
  }

  @Test
  public void aRegisteredNumberIsRefused() {
    RegisterWithPhoneActivity phone = start(RegisterWithPhoneActivity.class, intent(RegisterWithPhoneActivity.class));
    // User 1 signs in with this number in SignInTest, and here the backend refuses to register it
    // again.
    type(phone, R.id.phoneNumberEditText, "0812345678");
    phone.findViewById(R.id.signUpTextView).performClick();
    waitFor(() -> "This phone number is already registered".equals(errorMessage()));
    // The refusal opens no OTP screen.
    assertEquals(null, shadowOf(phone).peekNextStartedActivityForResult());
  }
}
