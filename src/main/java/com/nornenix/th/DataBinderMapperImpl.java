/*
 * Maps Android layout resource ids to the binding classes that wrap an inflated view, and answers
 * the reverse lookups the data binding runtime asks for. A call to getDataBinder first turns the
 * resource id into a dense index from 1 to 36 through a static table. It then checks that the root
 * view's tag names the same layout before it constructs the matching binding class. getLayoutId
 * goes the other way, from such a tag string back to the resource id, and convertBrIdToString
 * turns a numeric binding-variable id into its name. The same list of layouts lives in three
 * places that must be changed together: the index table, the switch cases and the tag map.
 */
package com.nornenix.th;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nornenix.th.databinding.ActivityConsentDialogBindingImpl;
import com.nornenix.th.databinding.CustomIncomingTextMessageBindingImpl;
import com.nornenix.th.databinding.EpoxyBannerPagerBindingImpl;
import com.nornenix.th.databinding.EpoxyBlankStateBindingImpl;
import com.nornenix.th.databinding.EpoxyBrandCellBindingImpl;
import com.nornenix.th.databinding.EpoxyBrandSelectSectionBindingImpl;
import com.nornenix.th.databinding.EpoxyCategoriesListItemBindingImpl;
import com.nornenix.th.databinding.EpoxyCategorySelectedSectionBindingImpl;
import com.nornenix.th.databinding.EpoxyFlashsaleHomebarBindingImpl;
import com.nornenix.th.databinding.EpoxyHeaderBarBindingImpl;
import com.nornenix.th.databinding.EpoxyHeaderSearchbarBindingImpl;
import com.nornenix.th.databinding.EpoxyListSearchResultBindingImpl;
import com.nornenix.th.databinding.EpoxyOrderStatusCellBindingImpl;
import com.nornenix.th.databinding.EpoxyPopolarSearchBindingImpl;
import com.nornenix.th.databinding.EpoxyPriceRangeSectionBindingImpl;
import com.nornenix.th.databinding.EpoxyProductCellBindingImpl;
import com.nornenix.th.databinding.EpoxyProductReviewCellBindingImpl;
import com.nornenix.th.databinding.EpoxyProductSortAndFillterBarBindingImpl;
import com.nornenix.th.databinding.EpoxySearchProductBarBindingImpl;
import com.nornenix.th.databinding.EpoxySingleBannerBindingImpl;
import com.nornenix.th.databinding.EpoxyTextTitleLeftBindingImpl;
import com.nornenix.th.databinding.FragmentBestsellerBindingImpl;
import com.nornenix.th.databinding.FragmentBrandsShoppingBindingImpl;
import com.nornenix.th.databinding.FragmentCartBindingImpl;
import com.nornenix.th.databinding.FragmentCategoryBindingImpl;
import com.nornenix.th.databinding.FragmentCategoryShoppingBindingImpl;
import com.nornenix.th.databinding.FragmentConsentDialogBindingImpl;
import com.nornenix.th.databinding.FragmentHomeSectionBindingImpl;
import com.nornenix.th.databinding.FragmentOrderStatusBindingImpl;
import com.nornenix.th.databinding.FragmentOrderStatusReviewBindingImpl;
import com.nornenix.th.databinding.FragmentProfileBindingImpl;
import com.nornenix.th.databinding.FragmentPromotionGroupBindingImpl;
import com.nornenix.th.databinding.FragmentPromotionsBindingImpl;
import com.nornenix.th.databinding.ViewBannerPagerBindingImpl;
import com.nornenix.th.databinding.ViewChipBindingImpl;
import com.nornenix.th.databinding.ViewCountDownBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Has no instance fields; every override reads only static tables that are filled once in static
 * blocks, so all instances behave the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps resource id to dense index. SparseIntArray.get returns 0 for a missing key, which is why
   * the indices start at 1: a result of 0 means the layout is not listed, and getDataBinder falls
   * through to null. The capacity of 36 equals the number of entries put below. The table is
   * written only in the static block and is only read afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(36);

  static {
    // Each index here must equal the case label in getDataBinder that builds the matching class.
    // If two numbers were swapped, a correct tag would look wrong and throw. For example,
    // R.layout.fragment_cart maps to 24, and case 24 expects the tag layout/fragment_cart_0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_consent_dialog, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_incoming_text_message, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epoxy_banner_pager, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epoxy_blank_state, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epoxy_brand_cell, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epoxy_brand_select_section, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epoxy_categories_list_item, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epoxy_category_selected_section, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epoxy_flashsale_homebar, 9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epoxy_header_bar, 10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epoxy_header_searchbar, 11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epoxy_list_search_result, 12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epoxy_order_status_cell, 13);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epoxy_popolar_search, 14);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epoxy_price_range_section, 15);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epoxy_product_cell, 16);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epoxy_product_review_cell, 17);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epoxy_product_sort_and_fillter_bar, 18);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epoxy_search_product_bar, 19);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epoxy_single_banner, 20);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epoxy_text_title_left, 21);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bestseller, 22);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_brands_shopping, 23);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cart, 24);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_category, 25);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_category_shopping, 26);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_consent_dialog, 27);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_section, 28);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_order_status, 29);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_order_status_review, 30);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile, 31);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_promotion_group, 32);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_promotions, 33);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_banner_pager, 34);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_chip, 35);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_count_down, 36);
  }

  /**
   * Builds the binding for a single inflated root view. It returns a new binding for a listed
   * layout whose tag matches, and null for a layout id not in the table. It throws
   * RuntimeException when a listed layout's view has no tag, and IllegalArgumentException when the
   * tag names a different layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Ids that are not in the table, including 0 and negative values, read back as 0 here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for listed layouts, so views of other layouts may be untagged without
      // error.
      final Object tag = view.getTag();
      if(tag == null) {
        // An untagged view of a listed layout fails here, before any binding object is created.
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with one literal and then either returns or throws, so no case
      // falls through into the next. Since the table holds only 1 to 36, a listed layout never
      // reaches the final return.
      switch(localizedLayoutId) {
        case  1: {
          // Putting the literal first keeps the test valid for any tag object. A non-String tag,
          // or a string for another layout such as layout/epoxy_brand_cell_0, is simply unequal
          // and leads to the throw below.
          if ("layout/activity_consent_dialog_0".equals(tag)) {
            return new ActivityConsentDialogBindingImpl(component, view);
          }
          // The message carries the received tag, which shows which layout the view actually came
          // from.
          throw new IllegalArgumentException("The tag for activity_consent_dialog is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/custom_incoming_text_message_0".equals(tag)) {
            return new CustomIncomingTextMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_incoming_text_message is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/epoxy_banner_pager_0".equals(tag)) {
            return new EpoxyBannerPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for epoxy_banner_pager is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/epoxy_blank_state_0".equals(tag)) {
            return new EpoxyBlankStateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for epoxy_blank_state is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/epoxy_brand_cell_0".equals(tag)) {
            return new EpoxyBrandCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for epoxy_brand_cell is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/epoxy_brand_select_section_0".equals(tag)) {
            return new EpoxyBrandSelectSectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for epoxy_brand_select_section is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/epoxy_categories_list_item_0".equals(tag)) {
            return new EpoxyCategoriesListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for epoxy_categories_list_item is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/epoxy_category_selected_section_0".equals(tag)) {
            return new EpoxyCategorySelectedSectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for epoxy_category_selected_section is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/epoxy_flashsale_homebar_0".equals(tag)) {
            return new EpoxyFlashsaleHomebarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for epoxy_flashsale_homebar is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/epoxy_header_bar_0".equals(tag)) {
            return new EpoxyHeaderBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for epoxy_header_bar is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/epoxy_header_searchbar_0".equals(tag)) {
            return new EpoxyHeaderSearchbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for epoxy_header_searchbar is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/epoxy_list_search_result_0".equals(tag)) {
            return new EpoxyListSearchResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for epoxy_list_search_result is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/epoxy_order_status_cell_0".equals(tag)) {
            return new EpoxyOrderStatusCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for epoxy_order_status_cell is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/epoxy_popolar_search_0".equals(tag)) {
            return new EpoxyPopolarSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for epoxy_popolar_search is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/epoxy_price_range_section_0".equals(tag)) {
            return new EpoxyPriceRangeSectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for epoxy_price_range_section is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/epoxy_product_cell_0".equals(tag)) {
            return new EpoxyProductCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for epoxy_product_cell is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/epoxy_product_review_cell_0".equals(tag)) {
            return new EpoxyProductReviewCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for epoxy_product_review_cell is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/epoxy_product_sort_and_fillter_bar_0".equals(tag)) {
            return new EpoxyProductSortAndFillterBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for epoxy_product_sort_and_fillter_bar is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/epoxy_search_product_bar_0".equals(tag)) {
            return new EpoxySearchProductBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for epoxy_search_product_bar is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/epoxy_single_banner_0".equals(tag)) {
            return new EpoxySingleBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for epoxy_single_banner is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/epoxy_text_title_left_0".equals(tag)) {
            return new EpoxyTextTitleLeftBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for epoxy_text_title_left is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/fragment_bestseller_0".equals(tag)) {
            return new FragmentBestsellerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bestseller is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/fragment_brands_shopping_0".equals(tag)) {
            return new FragmentBrandsShoppingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_brands_shopping is invalid. Received: " + tag);
        }
        // Worked path: getDataBinder(c, v, R.layout.fragment_cart) reads index 24 from the table
        // and lands here. A tag of layout/fragment_cart_0 returns a FragmentCartBindingImpl for v;
        // any other tag throws.
        case  24: {
          if ("layout/fragment_cart_0".equals(tag)) {
            return new FragmentCartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cart is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/fragment_category_0".equals(tag)) {
            return new FragmentCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_category is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/fragment_category_shopping_0".equals(tag)) {
            return new FragmentCategoryShoppingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_category_shopping is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/fragment_consent_dialog_0".equals(tag)) {
            return new FragmentConsentDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_consent_dialog is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/fragment_home_section_0".equals(tag)) {
            return new FragmentHomeSectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_section is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/fragment_order_status_0".equals(tag)) {
            return new FragmentOrderStatusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_order_status is invalid. Received: " + tag);
        }
        case  30: {
          if ("layout/fragment_order_status_review_0".equals(tag)) {
            return new FragmentOrderStatusReviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_order_status_review is invalid. Received: " + tag);
        }
        case  31: {
          if ("layout/fragment_profile_0".equals(tag)) {
            return new FragmentProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
        }
        case  32: {
          if ("layout/fragment_promotion_group_0".equals(tag)) {
            return new FragmentPromotionGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_promotion_group is invalid. Received: " + tag);
        }
        case  33: {
          if ("layout/fragment_promotions_0".equals(tag)) {
            return new FragmentPromotionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_promotions is invalid. Received: " + tag);
        }
        case  34: {
          if ("layout/view_banner_pager_0".equals(tag)) {
            return new ViewBannerPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_banner_pager is invalid. Received: " + tag);
        }
        case  35: {
          if ("layout/view_chip_0".equals(tag)) {
            return new ViewChipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_chip is invalid. Received: " + tag);
        }
        case  36: {
          if ("layout/view_count_down_0".equals(tag)) {
            return new ViewCountDownBindingImpl(component, view);
          }
          // This is the last index. A 37th layout would need a new case here as well as new
          // entries in both lookup tables.
          throw new IllegalArgumentException("The tag for view_count_down is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the index was 0, meaning the layout id is absent from
    // INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Handles a layout whose binding spans several root views. It returns null for a null or empty
   * array, and for a listed layout it requires a tag on the first view. No layout here is matched
   * to a multi-root binding, so every path that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This check runs before views[0] is read, which would otherwise throw on an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same index lookup as the single-view overload; a result of 0 skips the tag check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the other views in the array are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Returns a fresh list on each call holding two mappers: the androidx base-adapters mapper and
   * the Epoxy data-binding mapper. The list does not include this class itself.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 2 matches the two add calls below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.airbnb.epoxy.databinding.DataBinderMapperImpl());
    return result;
  }

  /**
   * Turns a binding-variable id into its name using InnerBrLookup. Listed ids return their names;
   * for example, 12 gives listener and 0 gives _all. Unlisted ids such as 1, 7, 17, 18, 32 or 33
   * give null, because SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first access to InnerBrLookup here runs its static block, so the name table is built
    // only when a name is first requested.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Reverses the tag check in getDataBinder by mapping a tag string to a layout resource id. It
   * returns 0 when the tag is null or not in the map.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap.get would also return null for a null key, so the result would be 0 either way; this
    // check just returns early without touching InnerLayoutIdLookup.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Testing for null before unboxing the Integer avoids a NullPointerException. For example,
    // layout/view_chip_0 gives R.layout.view_chip, while layout/view_chip_1 gives 0 because only
    // the _0 form is stored.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holds the id-to-name table. As a nested class, its static block runs on first access rather
   * than when the outer class is initialized.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 29 equals the number of put calls below, and entries are never changed after
     * the static block.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(29);

    static {
      sKeys.put(0, "_all");
      sKeys.put(2, "colorTab");
      sKeys.put(3, "countDowntime");
      sKeys.put(4, "dataBrandsSort");
      sKeys.put(5, "dataModel");
      sKeys.put(6, "endPrice");
      sKeys.put(8, "isShowInformation");
      sKeys.put(9, "isShowResultText");
      sKeys.put(10, "isVisble");
      sKeys.put(11, "isVisblePromotion");
      sKeys.put(12, "listener");
      sKeys.put(13, "onClearText");
      sKeys.put(14, "onClickBack");
      sKeys.put(15, "onClickBanner");
      sKeys.put(16, "onClickDataCallback");
      sKeys.put(19, "onClickProduct");
      sKeys.put(20, "onShow");
      sKeys.put(21, "percent");
      sKeys.put(22, "progress");
      sKeys.put(23, "selectedCat");
      sKeys.put(24, "showClose");
      sKeys.put(25, "startPrice");
      sKeys.put(26, "textBrand");
      sKeys.put(27, "textColor");
      sKeys.put(28, "textInput");
      sKeys.put(29, "textSold");
      sKeys.put(30, "textTitle");
      sKeys.put(31, "visbleCheck");
      // The highest key is 34, so ids of 35 and above return null from convertBrIdToString.
      sKeys.put(34, "visibleCancel");
    }
  }

  /**
   * Holds the tag-to-layout-id map used by getLayoutId. Like InnerBrLookup, it is initialized on
   * first use.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds a requested capacity of 36 up to a table of 64 buckets with a resize
     * threshold of 48, so the 36 puts below fit without resizing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(36);

    static {
      // Each key is the same literal tested in the matching getDataBinder case, and each value is
      // the same R.layout id used in INTERNAL_LAYOUT_ID_LOOKUP. A layout added to one of the three
      // places must be added to all of them, or getLayoutId and getDataBinder will disagree.
      sKeys.put("layout/activity_consent_dialog_0", com.nornenix.th.R.layout.activity_consent_dialog);
      sKeys.put("layout/custom_incoming_text_message_0", com.nornenix.th.R.layout.custom_incoming_text_message);
      sKeys.put("layout/epoxy_banner_pager_0", com.nornenix.th.R.layout.epoxy_banner_pager);
      sKeys.put("layout/epoxy_blank_state_0", com.nornenix.th.R.layout.epoxy_blank_state);
      sKeys.put("layout/epoxy_brand_cell_0", com.nornenix.th.R.layout.epoxy_brand_cell);
      sKeys.put("layout/epoxy_brand_select_section_0", com.nornenix.th.R.layout.epoxy_brand_select_section);
      sKeys.put("layout/epoxy_categories_list_item_0", com.nornenix.th.R.layout.epoxy_categories_list_item);
      sKeys.put("layout/epoxy_category_selected_section_0", com.nornenix.th.R.layout.epoxy_category_selected_section);
      sKeys.put("layout/epoxy_flashsale_homebar_0", com.nornenix.th.R.layout.epoxy_flashsale_homebar);
      sKeys.put("layout/epoxy_header_bar_0", com.nornenix.th.R.layout.epoxy_header_bar);
      sKeys.put("layout/epoxy_header_searchbar_0", com.nornenix.th.R.layout.epoxy_header_searchbar);
      sKeys.put("layout/epoxy_list_search_result_0", com.nornenix.th.R.layout.epoxy_list_search_result);
      sKeys.put("layout/epoxy_order_status_cell_0", com.nornenix.th.R.layout.epoxy_order_status_cell);
      sKeys.put("layout/epoxy_popolar_search_0", com.nornenix.th.R.layout.epoxy_popolar_search);
      sKeys.put("layout/epoxy_price_range_section_0", com.nornenix.th.R.layout.epoxy_price_range_section);
      sKeys.put("layout/epoxy_product_cell_0", com.nornenix.th.R.layout.epoxy_product_cell);
      sKeys.put("layout/epoxy_product_review_cell_0", com.nornenix.th.R.layout.epoxy_product_review_cell);
      sKeys.put("layout/epoxy_product_sort_and_fillter_bar_0", com.nornenix.th.R.layout.epoxy_product_sort_and_fillter_bar);
      sKeys.put("layout/epoxy_search_product_bar_0", com.nornenix.th.R.layout.epoxy_search_product_bar);
      sKeys.put("layout/epoxy_single_banner_0", com.nornenix.th.R.layout.epoxy_single_banner);
      sKeys.put("layout/epoxy_text_title_left_0", com.nornenix.th.R.layout.epoxy_text_title_left);
      sKeys.put("layout/fragment_bestseller_0", com.nornenix.th.R.layout.fragment_bestseller);
      sKeys.put("layout/fragment_brands_shopping_0", com.nornenix.th.R.layout.fragment_brands_shopping);
      sKeys.put("layout/fragment_cart_0", com.nornenix.th.R.layout.fragment_cart);
      sKeys.put("layout/fragment_category_0", com.nornenix.th.R.layout.fragment_category);
      sKeys.put("layout/fragment_category_shopping_0", com.nornenix.th.R.layout.fragment_category_shopping);
      sKeys.put("layout/fragment_consent_dialog_0", com.nornenix.th.R.layout.fragment_consent_dialog);
      sKeys.put("layout/fragment_home_section_0", com.nornenix.th.R.layout.fragment_home_section);
      sKeys.put("layout/fragment_order_status_0", com.nornenix.th.R.layout.fragment_order_status);
      sKeys.put("layout/fragment_order_status_review_0", com.nornenix.th.R.layout.fragment_order_status_review);
      sKeys.put("layout/fragment_profile_0", com.nornenix.th.R.layout.fragment_profile);
      sKeys.put("layout/fragment_promotion_group_0", com.nornenix.th.R.layout.fragment_promotion_group);
      sKeys.put("layout/fragment_promotions_0", com.nornenix.th.R.layout.fragment_promotions);
      sKeys.put("layout/view_banner_pager_0", com.nornenix.th.R.layout.view_banner_pager);
      sKeys.put("layout/view_chip_0", com.nornenix.th.R.layout.view_chip);
      sKeys.put("layout/view_count_down_0", com.nornenix.th.R.layout.view_count_down);
    }
  }
}
