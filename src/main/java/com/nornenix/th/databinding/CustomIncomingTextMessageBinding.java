/*
 * Base binding whose constructor takes 45 typed views but stores none of them, passing only the
 * binding component, root and local field count to ViewDataBinding, so these views can't be
 * reached through fields of this type.
 */
package com.nornenix.th.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class CustomIncomingTextMessageBinding extends ViewDataBinding {
  /**
   * Parameter order is fixed by the subclass call, which passes array slots in a different order;
   * for example addToCartButton comes from slot 20 and avatarFaq from slot 1.
   */
  protected CustomIncomingTextMessageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView addToCartButton, CardView cardviewOption, TextView editFAQ,
      TextView emailBtn, TextView emailSubmit, ImageView emailbox, TextView emailboxtext,
      TextView emailcomplete, TextView emailtext, LinearLayout faqAddress, LinearLayout faqCard,
      LinearLayout faqContactModule, TextView faqCusName, TextView faqCusTel,
      TextView faqDTBOrderReference, TextView faqDTBOrderReference2, TextView faqDTBOrderReference3,
      LinearLayout faqDtbText, ImageView imageProductFAQ, ImageView imageQRCodeFAQ, TextView ln,
      TextView lnID, CircleImageView avatarFaq, LinearLayoutCompat mainLabel,
      LinearLayout optionFaq1, LinearLayout optionFaq2, LinearLayout optionFaq3, TextView option1,
      TextView option2, TextView option3, ImageView readMenuBtn, LinearLayout readMenuModule,
      TextView readMenuText, TextView readMenuText2, TextView readMenuText3,
      LinearLayout readMenuLayout, TextView menuItem1, TextView menuItem2, TextView menuItem3,
      TextView menuItem4, TextView menuItem5, TextView menuItem6, TextView menuItem7,
      TextView menuItem8, FrameLayout editAddressBtn) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
