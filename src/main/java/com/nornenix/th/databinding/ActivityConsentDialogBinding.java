/*
 * Base binding that keeps one view, consentPage; the constructor accepts nine views from its
 * subclass but stores only the FrameLayout, and hands the component, root and local field count to
 * ViewDataBinding.
 */
package com.nornenix.th.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityConsentDialogBinding extends ViewDataBinding {
  public final FrameLayout consentPage;

  protected ActivityConsentDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView accept, LinearLayout actionsLayout, CardView container, RelativeLayout footer,
      FrameLayout consentPage, TextView decline, EditText message, TextView title, WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.consentPage = consentPage;
  }
}
