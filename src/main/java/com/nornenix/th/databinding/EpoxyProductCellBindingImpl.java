/*
 * Binds one product cell's views to eight inputs: a tab colour, a discount text, a click listener,
 * a sold text, two visibility flags, a progress value and a Product model. Each setter stores its
 * value, sets its own bit in mDirtyFlags under the object lock, and requests a rebind.
 * executeBindings later takes a snapshot of the flags, clears them, and computes and writes only
 * the values whose bits are set. The constructor finds the views through mapBindings, clears their
 * tags, and calls invalidateAll so that the first pass fills every view.
 */
package com.nornenix.th.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class EpoxyProductCellBindingImpl extends EpoxyProductCellBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps view-id keys to slots 13 through 20 of the 21-slot bindings array, so mapBindings can
     * find those views by id; slot 0 is the root and slots 1 to 12 are found through their tags,
     * which the constructor clears afterwards.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(2131362958, 13);
        sViewsWithIds.put(2131363237, 14);
        sViewsWithIds.put(2131362424, 15);
        sViewsWithIds.put(2131362953, 16);
        sViewsWithIds.put(2131363457, 17);
        sViewsWithIds.put(2131363018, 18);
        sViewsWithIds.put(2131363016, 19);
        sViewsWithIds.put(2131362828, 20);
    }
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView6;

    public EpoxyProductCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 21 is the size of the bindings array and must be larger than the highest slot
        // index used, 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private EpoxyProductCellBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views are passed in the parent constructor's parameter order, so reordering these
        // casts would bind the wrong view to each field. A local field count of 0 means no
        // observable fields are watched, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[20]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[16]
            , (androidx.cardview.widget.CardView) bindings[13]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ProgressBar) bindings[11]
            , (android.widget.FrameLayout) bindings[10]
            , (androidx.appcompat.widget.AppCompatRatingBar) bindings[19]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[12]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (android.widget.FrameLayout) bindings[17]
            );
        // Every view that executeBindings writes to has its lookup tag cleared once it has been
        // assigned to a field.
        this.ViewFreeProduct.setTag(null);
        this.hotTag.setTag(null);
        this.imageIm.setTag(null);
        // The root layout and two unnamed TextViews are held privately because they get values
        // (the click listener, the percent text and the suggest text) but have no public field in
        // the parent.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.percentDiscount.setTag(null);
        this.productName.setTag(null);
        this.productPrice.setTag(null);
        this.progressBar.setTag(null);
        this.progressContainerView.setTag(null);
        this.soldTextView.setTag(null);
        this.textpriceunit.setTag(null);
        // Links the root view to this binding so later lookups on that view return this instance.
        setRootTag(root);
        // Without this call the first executeBindings would see no dirty bits and would leave
        // every view unfilled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is the full-refresh bit: every branch test in executeBindings includes it
                // in its mask (0x101, 0x102, 0x110, 0x180 and so on), so this single bit re-runs
                // all of them.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true for any set bit, including the all-ones starting value and bits set by
            // setters that have not yet been bound.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each id matches the one its setter passes to notifyPropertyChanged. An id not listed
        // returns false so the caller knows the variable was not taken, and a value of the wrong
        // type throws ClassCastException at the cast.
        if (2 == variableId) {
            setColorTab((java.lang.Integer) variable);
        }
        else if (21 == variableId) {
            setPercent((java.lang.String) variable);
        }
        else if (19 == variableId) {
            setOnClickProduct((android.view.View.OnClickListener) variable);
        }
        else if (29 == variableId) {
            setTextSold((java.lang.String) variable);
        }
        else if (11 == variableId) {
            setIsVisblePromotion((java.lang.Boolean) variable);
        }
        else if (22 == variableId) {
            setProgress((java.lang.Integer) variable);
        }
        else if (10 == variableId) {
            setIsVisble((java.lang.Boolean) variable);
        }
        else if (5 == variableId) {
            setDataModel((com.nornenix.th.domain.product.Product) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Like every setter below, it sets its own bit (ColorTab 0x1, Percent 0x2, OnClickProduct 0x4,
     * TextSold 0x8, IsVisblePromotion 0x10, Progress 0x20, IsVisble 0x40, DataModel 0x80) while
     * holding the lock, so the bit cannot be lost between executeBindings' read and its clear.
     */
    public void setColorTab(@Nullable java.lang.Integer ColorTab) {
        this.mColorTab = ColorTab;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setPercent(@Nullable java.lang.String Percent) {
        this.mPercent = Percent;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    public void setOnClickProduct(@Nullable android.view.View.OnClickListener OnClickProduct) {
        this.mOnClickProduct = OnClickProduct;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    public void setTextSold(@Nullable java.lang.String TextSold) {
        this.mTextSold = TextSold;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    public void setIsVisblePromotion(@Nullable java.lang.Boolean IsVisblePromotion) {
        this.mIsVisblePromotion = IsVisblePromotion;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public void setProgress(@Nullable java.lang.Integer Progress) {
        this.mProgress = Progress;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    public void setIsVisble(@Nullable java.lang.Boolean IsVisble) {
        this.mIsVisble = IsVisble;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setDataModel(@Nullable com.nornenix.th.domain.product.Product DataModel) {
        this.mDataModel = DataModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and the reset happen together under the lock, so a setter that runs during
        // this pass marks its bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copies the fields into locals so the whole pass works from one consistent set of values.
        java.lang.Integer colorTab = mColorTab;
        java.lang.String percent = mPercent;
        android.view.View.OnClickListener onClickProduct = mOnClickProduct;
        java.lang.String textSold = mTextSold;
        java.lang.Boolean isVisblePromotion = mIsVisblePromotion;
        java.lang.Integer progress = mProgress;
        java.lang.Boolean isVisble = mIsVisble;
        com.nornenix.th.domain.product.Product dataModel = mDataModel;
        boolean dataModelFlashSalesBoolean = false;
        boolean dataModelMethodIsOne = false;
        java.lang.String dataModelSuggestInfo = null;
        java.lang.Float dataModelDealPrice = null;
        java.lang.Boolean dataModelHotSeller = null;
        com.nornenix.th.domain.product.Image dataModelImage = null;
        java.lang.Integer dataModelMethod = null;
        java.lang.Float dataModelUnitPrice = null;
        java.lang.Float dataModelPrice = null;
        java.lang.String dataModelName = null;
        java.lang.Boolean dataModelFlashSales = null;

        int colorTabGetColorRootGetContextColorTab = 0;
        int isVisblePromotionViewVISIBLEViewGONE = 0;
        int progressInt = 0;
        int isVisbleViewGONEViewVISIBLE = 0;
        java.lang.String imageThumbnailUrl = null;
        java.lang.String textsuggest = null;
        int dataModelHotSellerViewVISIBLEViewGONE = 0;
        java.lang.Float priceproduct = null;
        int dataModelFlashSalesViewVISIBLEViewGONE = 0;
        int dataModelMethodViewVISIBLEViewGONE = 0;

        // Runs when ColorTab or the full-refresh bit is dirty; safeUnbox turns a null ColorTab
        // into 0 before the colour lookup.
        if ((dirtyFlags & 0x101L) != 0) {
            // colorTab holds a color resource id
            colorTabGetColorRootGetContextColorTab = androidx.core.content.ContextCompat.getColor(getRoot().getContext(), androidx.databinding.ViewDataBinding.safeUnbox(colorTab));
        }
        // A null promotion flag unboxes to false, which hides ViewFreeProduct (GONE).
        if ((dirtyFlags & 0x110L) != 0) {
            // read safeUnbox(isVisblePromotion)
            boolean isVisblePromotionBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isVisblePromotion);

            if(isVisblePromotionBoolean) {
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }

            // read isVisblePromotion ? View.VISIBLE : View.GONE
            isVisblePromotionViewVISIBLEViewGONE = isVisblePromotionBoolean ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x120L) != 0) {
            // read androidx.databinding.ViewDataBinding.safeUnbox(progress)
            progressInt = androidx.databinding.ViewDataBinding.safeUnbox(progress);
        }
        // The mapping is inverted: isVisble true hides percentDiscount (GONE), while false or null
        // shows it.
        if ((dirtyFlags & 0x140L) != 0) {
            // read safeUnbox(isVisble)
            boolean isVisbleBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isVisble);

            if(isVisbleBoolean) {
                    dirtyFlags |= 0x4000L;
            }
            else {
                    dirtyFlags |= 0x2000L;
            }

            // read isVisble ? View.GONE : View.VISIBLE
            isVisbleViewGONEViewVISIBLE = isVisbleBoolean ? View.GONE : View.VISIBLE;
        }

        // Runs when the model or full refresh is dirty. With a null model every read stays null
        // and unboxes to false or 0, so the hot tag, the progress container and the unit price are
        // GONE, and the name, image URL and price stay null.
        if ((dirtyFlags & 0x180L) != 0) {
            if (dataModel != null) {
                // read dataModel.isHotSeller()
                dataModelHotSeller = dataModel.isHotSeller();
                // read dataModel.getName()
                dataModelName = dataModel.getName();
                // read dataModel.getImage()
                dataModelImage = dataModel.getImage();
                // read dataModel.getMethod()
                dataModelMethod = dataModel.getMethod();
                // read dataModel.getFlashSales()
                dataModelFlashSales = dataModel.getFlashSales();
                // read dataModel.getUnitPrice()
                dataModelUnitPrice = dataModel.getUnitPrice();
            }

            // read safeUnbox(dataModel.isHotSeller())
            boolean dataModelHotSellerBoolean = androidx.databinding.ViewDataBinding.safeUnbox(dataModelHotSeller);
            // read safeUnbox(dataModel.getMethod())
            int dataModelMethodInt = androidx.databinding.ViewDataBinding.safeUnbox(dataModelMethod);
            // read safeUnbox(dataModel.getFlashSales())
            dataModelFlashSalesBoolean = androidx.databinding.ViewDataBinding.safeUnbox(dataModelFlashSales);

            if(dataModelHotSellerBoolean) {
                    dirtyFlags |= 0x400000L;
            }
            else {
                    dirtyFlags |= 0x200000L;
            }
            // When flash sales is off the 0x20000 bit is set, and that bit alone allows the
            // suggest info to be read further down; with flash sales on, the suggest info is never
            // read.
            if(dataModelFlashSalesBoolean) {
                    dirtyFlags |= 0x10000L;
                    dirtyFlags |= 0x40000L;
            }
            else {
                    dirtyFlags |= 0x8000L;
                    dirtyFlags |= 0x20000L;
            }

            if (dataModelImage != null) {
                // read dataModel.getImage().getThumbnail_url()
                imageThumbnailUrl = dataModelImage.getThumbnail_url();
            }
            // read dataModel.isHotSeller() ? View.VISIBLE : View.GONE
            dataModelHotSellerViewVISIBLEViewGONE = dataModelHotSellerBoolean ? View.VISIBLE : View.GONE;
            dataModelMethodIsOne = dataModelMethodInt == 1;
            // read dataModel.getFlashSales() ? View.VISIBLE : View.GONE
            dataModelFlashSalesViewVISIBLEViewGONE = dataModelFlashSalesBoolean ? View.VISIBLE : View.GONE;

            // A method of 1 sets 0x100000, which causes the deal price to be read; any other
            // value, null included, sets 0x80000, which causes the regular price to be read. For
            // example, with method 1, a deal price of 79.0 and a price of 99.0, productPrice
            // receives 79.0 and textpriceunit is shown.
            if(dataModelMethodIsOne) {
                    dirtyFlags |= 0x1000L;
                    dirtyFlags |= 0x100000L;
            }
            else {
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x80000L;
            }

            // read dataModel.getMethod() == 1 ? View.VISIBLE : View.GONE
            dataModelMethodViewVISIBLEViewGONE = dataModelMethodIsOne ? View.VISIBLE : View.GONE;
        }
        // dirtyFlags is local, so these branch bits can only have been set by the model block
        // earlier in this same pass; the null check skips the read when there is no model.
        if (((dirtyFlags & 0x20000L) != 0) && (dataModel != null)) {
            // read dataModel.getSuggest_info()
            dataModelSuggestInfo = dataModel.getSuggest_info();
        }
        if (((dirtyFlags & 0x100000L) != 0) && (dataModel != null)) {
            // read dataModel.getDealPrice()
            dataModelDealPrice = dataModel.getDealPrice();
        }
        if (((dirtyFlags & 0x80000L) != 0) && (dataModel != null)) {
            // read dataModel.getPrice()
            dataModelPrice = dataModel.getPrice();
        }

        // Example: flash sales true gives the literal "FLASH SALE"; false gives the model's
        // suggest info, which may be null.
        if((dirtyFlags & 0x180L) != 0) {
            // read dataModel.getFlashSales() ? "FLASH SALE" : dataModel.getSuggest_info()
            textsuggest = dataModelFlashSalesBoolean ? "FLASH SALE" : dataModelSuggestInfo;
            if(dataModelMethodIsOne) {
                priceproduct = dataModelDealPrice;
            }
            else {
                priceproduct = dataModelPrice;
            }
        }

        // ViewFreeProduct takes its background from ColorTab here and its visibility from the
        // promotion flag below; each depends on its own dirty bit.
        if ((dirtyFlags & 0x101L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.ViewFreeProduct, androidx.databinding.adapters.Converters.convertColorToDrawable(colorTabGetColorRootGetContextColorTab));
        }
        if ((dirtyFlags & 0x102L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, percent);
        }
        if ((dirtyFlags & 0x110L) != 0) {
            this.ViewFreeProduct.setVisibility(isVisblePromotionViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x140L) != 0) {
            this.percentDiscount.setVisibility(isVisbleViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x120L) != 0) {
            this.progressBar.setProgress(progressInt);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            this.hotTag.setVisibility(dataModelHotSellerViewVISIBLEViewGONE);
            // The image and both prices go through the project's BlindingAdapterKt adapters
            // instead of being set directly on the views.
            com.nornenix.th.activities.home.epoxy.BlindingAdapterKt.loadImageDrawable(this.imageIm, imageThumbnailUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, textsuggest);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productName, dataModelName);
            com.nornenix.th.activities.home.epoxy.BlindingAdapterKt.setFormatprice(this.productPrice, priceproduct);
            this.progressContainerView.setVisibility(dataModelFlashSalesViewVISIBLEViewGONE);
            this.textpriceunit.setVisibility(dataModelMethodViewVISIBLEViewGONE);
            // The unit price is written whatever the visibility, which depends only on whether
            // method equals 1.
            com.nornenix.th.activities.home.epoxy.BlindingAdapterKt.setFormatprice(this.textpriceunit, dataModelUnitPrice);
        }
        if ((dirtyFlags & 0x104L) != 0) {
            // A null listener passed to setOnClickListener removes any earlier listener from the
            // root.
            this.mboundView0.setOnClickListener(onClickProduct);
        }
        if ((dirtyFlags & 0x108L) != 0) {
            // A null sold text shows as empty text in the TextView.
            this.soldTextView.setText(textSold);
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces this with the
     * full-refresh bit 0x100.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;

  /**
   * With no observable fields registered there is never a field change to handle.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
