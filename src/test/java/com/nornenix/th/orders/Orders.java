package com.nornenix.th.orders;

import android.app.Dialog;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import com.google.gson.JsonObject;
import com.nornenix.th.backend.Backend;
import org.robolectric.shadows.ShadowDialog;

/** What the order tests share: the dialogs a person answers and the orders as the backend keeps them. */
final class Orders {
  private Orders() {}

  /** Taps the positive button of the dialog on screen. */
  static void confirm() {
    // The cast fails if the latest dialog is not an AlertDialog.
    Dialog dialog = ShadowDialog.getLatestDialog();
    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
  }

  static JsonObject order(Backend backend, String id) {
    synchronized (backend) {
      // The copy is made under the backend's lock, so later changes to the stored order leave it
      // as it was.
      return backend.find("orders", "id", id).deepCopy();
    }
  }
}
