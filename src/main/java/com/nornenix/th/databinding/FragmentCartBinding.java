/*
 * Holds typed references to the widgets of the fragment_cart layout, so callers reach the cart
 * screen's views as fields instead of looking them up. A subclass maps the inflated view tree into
 * a bindings array and passes those views into the protected constructor by position. The
 * constructor copies them into public final fields. Callers get an instance through inflate, which
 * resolves the layout through DataBindingUtil and returns the binding cast to this type. The
 * fields are set once during construction, so later code always reads the same widget objects for
 * the life of the binding.
 */
package com.nornenix.th.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nornenix.th.R;

/**
 * Abstract, so an instance only comes from a subclass built over an inflated view tree;
 * ViewDataBinding supplies the rebind scheduling and root handling.
 */
public abstract class FragmentCartBinding extends ViewDataBinding {
  /**
   * Filled from slot 62 of the bindings array that FragmentCartBindingImpl builds.
   */
  @NonNull
  public final LinearLayout FreeProductItemsContainerView;

  /**
   * Slot 6 of the Impl's bindings array.
   */
  @NonNull
  public final ImageView ImageShopping;

  @NonNull
  public final TextView ViewFreeProduct;

  @NonNull
  public final TextView addItem;

  @NonNull
  public final TextView addressChangeButton;

  @NonNull
  public final TextView addressTaxId;

  @NonNull
  public final LinearLayout addressView;

  @NonNull
  public final TextView branchAddressChangeButton;

  @NonNull
  public final LinearLayout branchView;

  @NonNull
  public final LinearLayout btnSelectCupon;

  @NonNull
  public final LinearLayout btnSelectMethod;

  /**
   * Slot 70, the second highest slot in the Impl's array.
   */
  @NonNull
  public final TextView btnbuy;

  /**
   * Slot 1, the first id-mapped view in the Impl's table.
   */
  @NonNull
  public final ImageView cartHistory;

  /**
   * Slot 3 of the Impl's array.
   */
  @NonNull
  public final LinearLayout cartView;

  @NonNull
  public final TextView changeAddress;

  @NonNull
  public final TextView couponDiscount;

  @NonNull
  public final TextView coupons;

  @NonNull
  public final TextView delivery;

  /**
   * Slot 2, cast to FrameLayout in the Impl.
   */
  @NonNull
  public final FrameLayout emptyListCart;

  @NonNull
  public final LinearLayout manageTaxAddressView;

  @NonNull
  public final TextView memberDiscount;

  @NonNull
  public final TextView memberSavecart;

  /**
   * Slot 71, the highest slot; the Impl sizes its array at 72 to reach it.
   */
  @NonNull
  public final TextView messageBubbleTextView;

  /**
   * Slot 34, cast to CheckBox in the Impl.
   */
  @NonNull
  public final CheckBox needInvoiceCheckBox;

  @NonNull
  public final TextView point;

  @NonNull
  public final TextView pointRedemptionValue;

  @NonNull
  public final TextView promotionDiscount;

  /**
   * Slot 23; the next slot, 24, becomes recycleProductFree.
   */
  @NonNull
  public final RecyclerView recycleProduct;

  @NonNull
  public final RecyclerView recycleProductFree;

  /**
   * Slot 4, cast to SwipeRefreshLayout in the Impl.
   */
  @NonNull
  public final SwipeRefreshLayout refreshingLayoutt;

  @NonNull
  public final TextView saleSavecart;

  @NonNull
  public final TextView shippingMethodTextView;

  @NonNull
  public final TextView shoppingStoreId;

  @NonNull
  public final LinearLayout showSave;

  /**
   * Slot 33, cast to the platform Switch widget in the Impl.
   */
  @NonNull
  public final Switch switchButton;

  @NonNull
  public final TextView taxAddressTextView;

  @NonNull
  public final LinearLayout taxAddressView;

  @NonNull
  public final TextView taxNameTextView;

  @NonNull
  public final TextView taxTextView;

  @NonNull
  public final LinearLayout textChatProduct;

  @NonNull
  public final TextView textsSumtotals;

  @NonNull
  public final TextView titleDetail;

  @NonNull
  public final TextView total;

  @NonNull
  public final TextView txtDetailCoupons;

  @NonNull
  public final TextView txtMaxredeem;

  @NonNull
  public final TextView txtQuantityPurchased;

  @NonNull
  public final TextView txtShippingFee;

  @NonNull
  public final TextView txtSumProduct;

  @NonNull
  public final TextView txtTotalNondeli;

  @NonNull
  public final TextView txtTotalPrice;

  @NonNull
  public final TextView txtpoint;

  @NonNull
  public final TextView valueBeforeDiscounted;

  @NonNull
  public final LinearLayout viewCoupons;

  @NonNull
  public final LinearLayout viewPoint;

  /**
   * Arguments are matched only by position, so changing or reordering a parameter here means
   * changing the Impl's argument list the same way. Two TextViews swapped there would still
   * compile but bind the wrong widget to a field.
   */
  protected FragmentCartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout FreeProductItemsContainerView, ImageView ImageShopping,
      TextView ViewFreeProduct, TextView addItem, TextView addressChangeButton,
      TextView addressTaxId, LinearLayout addressView, ImageView arrowAddress,
      TextView branchAddressChangeButton, TextView branchAddressTextView,
      TextView branchCodeTextView, TextView branchNameTextView, TextView branchTellTextView,
      LinearLayout branchView, LinearLayout btnSelectCupon, LinearLayout btnSelectMethod,
      LinearLayout btnSelectPoint, TextView btnbuy, ImageView cartHistory, LinearLayout cartView,
      TextView changeAddress, TextView couponDiscount, TextView coupons, ImageView cursor,
      TextView delivery, FrameLayout emptyListCart, ImageView icons, LinearLayout layoutAddress,
      LinearLayout layoutTaxInvoiceAddress, LinearLayout layouts,
      LinearLayout manageTaxAddressView, TextView memberDiscount, TextView memberSavecart,
      TextView messageBubbleTextView, CheckBox needInvoiceCheckBox, TextView point,
      TextView pointRedemptionValue, TextView promotionDiscount, TextView qty,
      RecyclerView recycleProduct, RecyclerView recycleProductFree,
      SwipeRefreshLayout refreshingLayoutt, TextView saleSavecart,
      LinearLayout selectBtnLine, TextView shippingMethodTextView, TextView shoppingStoreId,
      LinearLayout showSave, Switch switchButton, TextView taxAddressTextView,
      LinearLayout taxAddressView, TextView taxNameTextView, TextView taxTextView,
      LinearLayout textChatProduct, TextView textsSumtotals, TextView titleDetail,
      TextView total, TextView txtCoupons, TextView txtDetailCoupons, TextView txtItemAddress,
      TextView txtMaxredeem, TextView txtNameUser, TextView txtProvince, TextView txtQtyFree,
      TextView txtQuantityPurchased, TextView txtShippingFee, TextView txtSumProduct,
      TextView txtTotalNondeli, TextView txtTotalPrice, TextView txtpoint,
      TextView valueBeforeDiscounted, LinearLayout viewCoupons, LinearLayout viewPoint) {
    // The local field count sizes the base class's table of observed fields; the Impl passes 0, so
    // nothing is watched.
    super(_bindingComponent, _root, _localFieldCount);
    // Each assignment below fills a final field exactly once; none of them copies or wraps the
    // view.
    this.FreeProductItemsContainerView = FreeProductItemsContainerView;
    this.ImageShopping = ImageShopping;
    this.ViewFreeProduct = ViewFreeProduct;
    this.addItem = addItem;
    this.addressChangeButton = addressChangeButton;
    this.addressTaxId = addressTaxId;
    this.addressView = addressView;
    this.branchAddressChangeButton = branchAddressChangeButton;
    this.branchView = branchView;
    this.btnSelectCupon = btnSelectCupon;
    this.btnSelectMethod = btnSelectMethod;
    this.btnbuy = btnbuy;
    this.cartHistory = cartHistory;
    this.cartView = cartView;
    this.changeAddress = changeAddress;
    this.couponDiscount = couponDiscount;
    this.coupons = coupons;
    this.delivery = delivery;
    this.emptyListCart = emptyListCart;
    this.manageTaxAddressView = manageTaxAddressView;
    this.memberDiscount = memberDiscount;
    this.memberSavecart = memberSavecart;
    this.messageBubbleTextView = messageBubbleTextView;
    this.needInvoiceCheckBox = needInvoiceCheckBox;
    this.point = point;
    this.pointRedemptionValue = pointRedemptionValue;
    this.promotionDiscount = promotionDiscount;
    this.recycleProduct = recycleProduct;
    this.recycleProductFree = recycleProductFree;
    this.refreshingLayoutt = refreshingLayoutt;
    this.saleSavecart = saleSavecart;
    this.shippingMethodTextView = shippingMethodTextView;
    this.shoppingStoreId = shoppingStoreId;
    this.showSave = showSave;
    this.switchButton = switchButton;
    this.taxAddressTextView = taxAddressTextView;
    this.taxAddressView = taxAddressView;
    this.taxNameTextView = taxNameTextView;
    this.taxTextView = taxTextView;
    this.textChatProduct = textChatProduct;
    this.textsSumtotals = textsSumtotals;
    this.titleDetail = titleDetail;
    this.total = total;
    this.txtDetailCoupons = txtDetailCoupons;
    this.txtMaxredeem = txtMaxredeem;
    this.txtQuantityPurchased = txtQuantityPurchased;
    this.txtShippingFee = txtShippingFee;
    this.txtSumProduct = txtSumProduct;
    this.txtTotalNondeli = txtTotalNondeli;
    this.txtTotalPrice = txtTotalPrice;
    this.txtpoint = txtpoint;
    this.valueBeforeDiscounted = valueBeforeDiscounted;
    this.viewCoupons = viewCoupons;
    this.viewPoint = viewPoint;
  }

  /**
   * Delegates to the four-argument overload, passing whatever default component is registered with
   * DataBindingUtil. root and attachToRoot follow LayoutInflater's meaning.
   */
  @NonNull
  public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated but still the path the three-argument overload takes. inflateInternal
   * inflates R.layout.fragment_cart through DataBindingUtil and returns the binding created for
   * that layout, cast here to FragmentCartBinding.
   */
  @Deprecated
  @NonNull
  public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentCartBinding>inflateInternal(inflater, R.layout.fragment_cart, root, attachToRoot, component);
  }
}
