/*
 * Abstract binding for the consent dialog layout. The constructor takes nine views by position and
 * exposes consentPage as its only field; the Impl fills it from slot 0, the root of the tree.
 */
package com.nornenix.th.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentConsentDialogBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout consentPage;

  /**
   * Parameter order must match the Impl's casts slot for slot.
   */
  protected FragmentConsentDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView checkBoxTextView, LinearLayout consentButtonLayout,
      CardView consentCardView, RelativeLayout consentDialogLayoutMain,
      FrameLayout consentPage, TextView consentQuestionTextView, EditText consentTextEditText,
      TextView dialogTitleTextView, WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.consentPage = consentPage;
  }
}
