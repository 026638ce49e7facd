/*
 * Tests the pharmacist consultation flow: the pharmacy page, the consultation form, the chat and
 * its history, and the health consent screen. Each test seeds or edits the backend's "pharmacy"
 * data directly, conversations and messages included, starts a screen through its
 * Companion.create, then checks both the visible texts and what the backend stored or logged. The
 * form test chains three screens by hand: the page launches the form for a result, the form's
 * result is fed back to the page, and the conversation the page returns opens the chat. Helpers
 * add a conversation with a pharmacist's answer, build message records, wait for dialogs that
 * carry a message, and tap buttons inside chat bubbles.
 */
package com.nornenix.th.pharmacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nornenix.th.AppTest;
import com.nornenix.th.Boots;
import com.nornenix.th.R;
import com.nornenix.th.activities.chat.ChatActivity;
import com.nornenix.th.activities.consent.ConsentPharmacyActivity;
import com.nornenix.th.activities.pharmacy.PharmacistChatHistoriesActivity;
import com.nornenix.th.activities.pharmacy.PharmacyActivity;
import com.nornenix.th.activities.pharmacy.PharmacyChatHistoryActivity;
import com.nornenix.th.activities.pharmacy.PharmacyConsentActivity;
import com.nornenix.th.domain.address.Address;
import com.nornenix.th.domain.banner.Banner;
import com.nornenix.th.domain.common.Conversation;
import com.nornenix.th.domain.user.User;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Consulting a pharmacist: the consent, the form, the chat and its history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp") // room for a whole conversation
public class PharmacyTest extends AppTest {
  /**
   * The application context the Companion.create calls build their intents with.
   */
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void consultationFormOpensAChatWaitingInTheQueue() {
    // The birthday set here comes back on the posted question as 19900305, the digits without
    // dashes.
    backend.find("users", "id", "1").addProperty("birthday", "1990-03-05");
    signInWithProfile();
    PharmacyActivity page = start(PharmacyActivity.class, PharmacyActivity.Companion.create(app, new Banner("pb1", "Ask a pharmacist", null, null)));
    page.findViewById(R.id.contactPharmacist).performClick();
    // The page checks for an already open conversation before it launches the form.
    waitForRequest("GET conversations/open");
    // Kept so the form's result can be handed back to the page under the same request.
    ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();

    PharmacyConsentActivity form = start(PharmacyConsentActivity.class, next.intent);
    waitForRequest("GET me");
    // Gives the answer to the profile request time to reach the form before the test fills it, so
    // loaded values do not overwrite typed ones.
    settle();
    fillForm(form);
    form.findViewById(R.id.contactPharmacistTextView).performClick();
    waitFor(form::isFinishing);

    // Reads the third stored question, the one this test takes to be the form's post.
    JsonObject question = backend.data.getAsJsonObject("pharmacy").getAsJsonArray("questions").get(2).getAsJsonObject();
    assertEquals("Somchai", question.get("firstName").getAsString());
    // The first entry of the gender list is saved as male.
    assertEquals("male", question.get("gender").getAsString());
    assertEquals("19900305", question.get("birthDate").getAsString());
    // Shipping type 1 is what the delivery choice in fillForm records, with the home address and
    // the service-area answer.
    assertEquals(1, question.get("shippingType").getAsInt());
    assertEquals("home", question.getAsJsonObject("address").get("shipping").getAsString());
    assertTrue(question.get("inServiceArea").getAsBoolean());
    Intent result = shadowOf(form).getResultIntent();
    // Once the form has finished, its result reaches the page, which finishes with the new
    // conversation as its own result.
    shadowOf(page).receiveResult(next.intent, Activity.RESULT_OK, result);
    assertTrue(page.isFinishing());
    Conversation conversation = shadowOf(page).getResultIntent().getParcelableExtra("EXTRA_CONVERSATION");

    ChatActivity chat = start(ChatActivity.class, ChatActivity.Companion.create(app, conversation.getId(), 0, false));
    // A new conversation waits in the queue until a pharmacist joins, and its position there is
    // shown.
    waitFor(() -> texts(chat).contains("You are number 2 in the queue"));
    assertTrue(texts(chat).contains("Waiting for a pharmacist"));
    // Opening the chat marks the conversation read on the backend.
    assertTrue(backend.log.contains("GET conversations/" + conversation.getId() + "/read"));
  }

  @Test
  public void formSaysWhatIsMissingFirst() {
    signInWithProfile();
    // Only user 1's profile fills the form here; no birthday is set, so the birth date is the last
    // thing found missing.
    PharmacyConsentActivity form = start(PharmacyConsentActivity.class, PharmacyConsentActivity.Companion.create(app));
    waitForRequest("GET me");
    settle();
    View send = form.findViewById(R.id.contactPharmacistTextView);
    ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
    // The send button needs both consent boxes ticked; one is not enough.
    assertFalse(send.isEnabled());
    ((CheckBox) form.findViewById(R.id.checkbox2)).setChecked(true);
    assertTrue(send.isEnabled());

    // Each tap reports only the first missing field, so filling them one by one shows the order
    // they are checked in.
    assertEquals("Please fill in your congenital diseases", messageAfterClick(send));
    ((EditText) form.findViewById(R.id.congenitalDiseaseEditText)).setText("None");
    assertEquals("Please fill in your drug allergies", messageAfterClick(send));
    ((EditText) form.findViewById(R.id.allergicDrugEditText)).setText("None");
    ((EditText) form.findViewById(R.id.firstName)).setText("");
    assertEquals("Please fill in your first name", messageAfterClick(send));
    ((EditText) form.findViewById(R.id.firstName)).setText("Somchai");
    assertEquals("Please enter your birth date", messageAfterClick(send));
    // None of the refused taps posted a question.
    assertFalse(backend.log.contains("POST questions"));
  }

  @Test
  public void closedServiceShowsItsHours() {
    // With the service marked closed, the page shows its opening hours instead of starting
    // anything.
    backend.data.getAsJsonObject("pharmacy").getAsJsonObject("work_hour").addProperty("open", false);
    // No sign-in and no banner are needed for the closed message.
    PharmacyActivity page = start(PharmacyActivity.class, PharmacyActivity.Companion.create(app, null));
    assertEquals("Pharmacists are available from 08:00 to 22:00", messageAfterClick(page.findViewById(R.id.contactPharmacist)));
    assertNull(shadowOf(page).getNextStartedActivity());
  }

  @Test
  public void sentMessageIsListedUnderThePharmacistsAnswer() {
    addConversation("Hello, how can I help?");
    // A message from the user, written at minute 1, before the pharmacist's last-seen time.
    backend.data.getAsJsonObject("pharmacy").getAsJsonArray("messages").add(message("m21", "text", "Good morning", 1, "1"));
    // Opens conversation c2 directly, with the values this chat test uses.
    ChatActivity chat = start(ChatActivity.class, ChatActivity.Companion.create(app, "c2", 1, true));
    waitFor(() -> texts(chat).contains("Good morning"));
    // The pharmacist's name from the conversation record is shown in the chat.
    assertTrue(texts(chat).contains("Napat"));
    assertTrue(texts(chat).contains("Read")); // seen by the pharmacist at 08:05

    ((EditText) chat.findViewById(R.id.input)).setText("Is ibuprofen safe for me?");
    chat.findViewById(R.id.sendIm).performClick();
    waitFor(() -> texts(chat).contains("Is ibuprofen safe for me?"));
    JsonArray messages = backend.data.getAsJsonObject("pharmacy").getAsJsonArray("messages");
    // The sent message is expected as the last entry the backend stored.
    JsonObject sent = messages.get(messages.size() - 1).getAsJsonObject();
    assertEquals("Is ibuprofen safe for me?", sent.get("text").getAsString());
    assertEquals("1", sent.get("senderId").getAsString());
    // The input box is emptied once the message has been sent.
    assertEquals("", ((EditText) chat.findViewById(R.id.input)).getText().toString());
    // The new message is later than the pharmacist's last-seen time, so only the earlier message
    // carries the Read mark.
    assertEquals(1, java.util.Collections.frequency(texts(chat), "Read"));
  }

  @Test
  public void pickedPhotoIsSentAsAnImageMessage() throws Exception {
    addConversation("Can you show me the rash?");
    ChatActivity chat = start(ChatActivity.class, ChatActivity.Companion.create(app, "c2", 1, true));
    waitFor(() -> texts(chat).contains("Can you show me the rash?"));
    // A three-byte file is enough: the test checks the upload path and the stored record, not the
    // picture.
    File photo = File.createTempFile("rash", ".jpg");
    Files.write(photo.toPath(), new byte[] {1, 2, 3});
    chat.findViewById(R.id.open_camera).performClick();
    Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
    // The camera button asks for content through the system picker; its result is delivered by
    // hand with the file's URI.
    assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
    shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    // The outgoing image view appears only once the upload has finished and the message is shown.
    waitFor(() -> chat.findViewById(R.id.outComingImageView) != null);
    JsonArray messages = backend.data.getAsJsonObject("pharmacy").getAsJsonArray("messages");
    JsonObject sent = messages.get(messages.size() - 1).getAsJsonObject();
    assertEquals("image", sent.get("type").getAsString());
    JsonObject image = backend.data.getAsJsonObject("pharmacy").getAsJsonArray("images").get(0).getAsJsonObject();
    // The image message points at the large URL of the image record the upload created; JSON
    // elements compare by value here.
    assertEquals(image.get("largeUrl"), sent.get("imageUrl"));
  }

  @Test
  public void summaryIsConfirmedAndDeliveryChangesAnswered() {
    addConversation("Here is your order");
    JsonArray messages = backend.data.getAsJsonObject("pharmacy").getAsJsonArray("messages");
    // A summary message gives a confirm button, and each delivery-change message gives a keep and
    // a choose-address button.
    messages.add(message("m21", "summary", "Syrup x 1, 120 THB", 1, "ph1"));
    messages.add(message("m22", "change_delivery", "We cannot deliver there today", 2, "ph1"));
    messages.add(message("m23", "change_delivery", "Or shall we send it elsewhere?", 3, "ph1"));
    ChatActivity chat = start(ChatActivity.class, ChatActivity.Companion.create(app, "c2", 0, false));
    // Waiting for the last message makes sure every bubble is on screen before any is tapped.
    waitFor(() -> texts(chat).contains("Or shall we send it elsewhere?"));

    click(chat, "Syrup x 1, 120 THB", "Confirm order");
    waitFor(() -> texts(chat).contains("Order confirmed"));
    // Confirming the summary creates an order and links it to the conversation, whose order id was
    // null before.
    assertFalse(findConversation("c2").get("order_id").isJsonNull());

    // Each delivery-change message is answered separately: keeping the delivery on m23 and
    // choosing a new address on m22.
    click(chat, "Or shall we send it elsewhere?", "Keep my delivery");
    waitFor(() -> texts(chat).contains("Delivery kept"));
    click(chat, "We cannot deliver there today", "Choose a new address");
    Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
    // The address picker carries the id of the message being answered, which has to come back with
    // the chosen address.
    assertEquals("m22", pick.getStringExtra("EXTRA_MESSAGEID"));
    // The first stored address is turned into the app's Address type and returned as the choice.
    Address home = new Gson().fromJson(backend.list("addresses").get(0), Address.class);
    shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("EXTRA_ADDRESS", home).putExtra("EXTRA_MESSAGEID", "m22"));
    waitFor(() -> texts(chat).contains("New address sent"));
    // The conversation's shipping field then reads home, the choice of the address that was
    // returned.
    assertEquals("home", findConversation("c2").get("shipping").getAsString());
  }

  @Test
  public void historyListsAClosedChatAndShowsIt() {
    signIn("1");
    PharmacistChatHistoriesActivity list = start(PharmacistChatHistoriesActivity.class, PharmacistChatHistoriesActivity.Companion.create(app));
    // The history list shows a closed conversation seeded in the backend, by its question and
    // pharmacist.
    waitFor(() -> texts(list).contains("Dry cough for three days"));
    assertTrue(texts(list).contains("Napat (pharmacist)"));
    ((ViewGroup) list.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
    Intent next = shadowOf(list).getNextStartedActivity();
    assertEquals(PharmacyChatHistoryActivity.class.getName(), next.getComponent().getClassName());

    PharmacyChatHistoryActivity chat = start(PharmacyChatHistoryActivity.class, next);
    waitFor(() -> texts(chat).contains("Cough syrup 60 ml"));
    assertTrue(texts(chat).contains("I have had a dry cough for three days."));
    assertTrue(texts(chat).contains("Order confirmed"));
    // A closed conversation shows no input bar.
    assertEquals(View.GONE, chat.findViewById(R.id.view_input).getVisibility());
    // Reading a closed conversation's history must not join it.
    assertFalse(backend.log.contains("POST conversations/c1/join"));
  }

  @Test
  public void declinedHealthConsentEndsTheFlow() {
    signIn("1");
    ConsentPharmacyActivity consent = start(ConsentPharmacyActivity.class, ConsentPharmacyActivity.Companion.create(app));
    consent.findViewById(R.id.deny_consent).performClick();
    waitFor(consent::isFinishing);
    // Refusing records the declined consent on the user and finishes the screen without opening
    // the form.
    assertEquals("declined", backend.find("users", "id", "1").get("health_consent").getAsString());
    assertNull(shadowOf(consent).getNextStartedActivity());
  }

  /**
   * Fills every field the form checks, so that sending posts the question.
   */
  private void fillForm(PharmacyConsentActivity form) {
    ((EditText) form.findViewById(R.id.congenitalDiseaseEditText)).setText("None");
    ((EditText) form.findViewById(R.id.allergicDrugEditText)).setText("Penicillin");
    ((EditText) form.findViewById(R.id.questionToPharmacistEditText)).setText("Sore throat and fever");
    // The gender dialog's first entry is picked through its list view.
    form.findViewById(R.id.genderView).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
    form.findViewById(R.id.btnSelectMethod).performClick();
    // Choosing delivery sends the address for a service-area check, which has to answer before the
    // form can be sent.
    ShadowDialog.getLatestDialog().findViewById(R.id.delivery).performClick();
    waitForRequest("POST questions/service-area");
    // Lets the service-area answer reach the form before the consent boxes are ticked.
    settle();
    ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
    ((CheckBox) form.findViewById(R.id.checkbox2)).setChecked(true);
  }

  /** Signed in as user 1, whose profile the app keeps since the start. */
  private void signInWithProfile() {
    signIn("1");
    // Sets the user the app holds in memory to the backend's record of user 1, since screens such
    // as the form read it from there.
    Boots.Companion.getInstance().setUser(new Gson().fromJson(backend.find("users", "id", "1"), User.class));
  }

  /** Lets the answers of requests already received arrive. */
  private static void settle() {
    // A one-element array, because a lambda can only change a variable through an object it
    // captures.
    int[] turns = {0};
    // The condition first holds on its eleventh call, so waitFor polls ten times and returns.
    waitFor(() -> ++turns[0] > 10);
  }

  /** An ongoing conversation of user 1 that pharmacist Napat joined and answered. */
  private void addConversation(String answer) {
    signInWithProfile();
    JsonObject pharmacy = backend.data.getAsJsonObject("pharmacy");
    // Gson's JsonParser.parseString is lenient, so unquoted keys and single-quoted strings parse.
    // The null order_id lets the summary test see an order linked later, and the last-seen time
    // decides which user messages show as Read.
    pharmacy.getAsJsonArray("conversations").add(JsonParser.parseString("{id:'c2',user_id:'1',question:{id:'q1'},"
        + "pharmacistName:'Napat',pharmacistLastSeen:'2026-12-01T08:05:00Z',order_id:null,createdAt:'2026-12-01T08:00:00Z',closed:false}"));
    // The answer comes from ph1, the pharmacist side, so the chat shows it as incoming.
    pharmacy.getAsJsonArray("messages").add(message("m20", "text", answer, 0, "ph1"));
  }

  /**
   * Builds a message of conversation c2; sender "1" is the user and "ph1" the pharmacist.
   */
  private static JsonObject message(String id, String type, String text, int minute, String sender) {
    JsonObject m = new JsonObject();
    m.addProperty("id", id);
    m.addProperty("conversation_id", "c2");
    m.addProperty("type", type);
    m.addProperty("text", text);
    m.addProperty("status", "waiting");
    m.addProperty("senderId", sender);
    // The minute has to be one digit: 3 gives 08:03, while 12 would give the malformed 08:012.
    m.addProperty("createdDate", "2026-12-01T08:0" + minute + ":00Z");
    return m;
  }

  /**
   * Returns the backend's own conversation record, so later changes show up in it, or null if no
   * id matches.
   */
  private JsonObject findConversation(String id) {
    for (JsonElement e : backend.data.getAsJsonObject("pharmacy").getAsJsonArray("conversations")) {
      if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
    }
    return null;
  }

  private static String messageAfterClick(View button) {
    // Remembers the dialog on screen before the tap, so a dialog left over from earlier steps is
    // not read as the answer.
    Dialog before = ShadowDialog.getLatestDialog();
    button.performClick();
    // The first dialog may be the progress one, which has no message.
    waitFor(() -> ShadowDialog.getLatestDialog() != before && message(ShadowDialog.getLatestDialog()).length() > 0);
    return message(ShadowDialog.getLatestDialog());
  }

  private static String message(Dialog dialog) {
    TextView message = dialog.findViewById(android.R.id.message);
    // Dialogs without a message view count as having an empty message.
    return message == null ? "" : message.getText().toString();
  }

  private static java.util.List<String> texts(Activity activity) {
    return visibleTexts(activity.getWindow().getDecorView());
  }

  /** Taps a button in the message bubble that shows this text. */
  private static void click(Activity activity, String bubble, String button) {
    // Looks for the bubble by its text among the list rows that are laid out now.
    ViewGroup list = activity.findViewById(R.id.messagesList);
    for (int i = 0; i < list.getChildCount(); i++) {
      if (!visibleTexts(list.getChildAt(i)).contains(bubble)) continue;
      java.util.ArrayList<View> found = new java.util.ArrayList<>();
      // Gathers the views in that bubble whose text contains the button label, ignoring case, and
      // taps the first one.
      list.getChildAt(i).findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
      found.get(0).performClick();
      return;
    }
    // Fails the test when no bubble shows the text; a bubble without the button fails at the get
    // instead.
    throw new AssertionError("no " + bubble);
  }
}
