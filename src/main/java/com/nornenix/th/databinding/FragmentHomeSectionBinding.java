/*
 * Holds public final references to nine views of the fragment_home_section layout, and provides
 * static inflate methods that turn that layout into a binding. Inflation goes through
 * ViewDataBinding.inflateInternal. A concrete subclass then resolves each view and passes it up
 * through the protected constructor, which only copies references into fields. Nothing here reads
 * or changes a view, so the code holding the binding drives the pagers, lists and refresh state
 * through these fields.
 */
package com.nornenix.th.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.nornenix.th.R;
import com.nornenix.th.activities.home.views.WrapContentViewPager;
import com.rd.PageIndicatorView;

import pl.pzienowicz.autoscrollviewpager.AutoScrollViewPager;

public abstract class FragmentHomeSectionBinding extends ViewDataBinding {

    public final EpoxyRecyclerView epoxyListHome;

    public final PageIndicatorView indicator;

    public final PageIndicatorView indicatorCatagory;

    public final LinearLayout layoutIndicatorCatagory;

    public final AutoScrollViewPager pagerView;

    public final WrapContentViewPager pagerViewCatagory;

    public final RecyclerView recyclerArticle;

    public final SwipeRefreshLayout refreshLayout;

    public final TextView seeAllBoots;

    /**
     * Views arrive already resolved, matched purely by position and type to the subclass call, so
     * both parameter lists must change together. The base constructor runs first to record the
     * component, the root and the count of observed local fields.
     */
    protected FragmentHomeSectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
            EpoxyRecyclerView epoxyListHome, PageIndicatorView indicator,
            PageIndicatorView indicatorCatagory, LinearLayout layoutIndicatorCatagory,
            AutoScrollViewPager pagerView, WrapContentViewPager pagerViewCatagory,
            RecyclerView recyclerArticle, SwipeRefreshLayout refreshLayout, TextView seeAllBoots,
            RecyclerView recyclerBeautyparlor) {
        super(_bindingComponent, _root, _localFieldCount);
        this.epoxyListHome = epoxyListHome;
        this.indicator = indicator;
        this.indicatorCatagory = indicatorCatagory;
        this.layoutIndicatorCatagory = layoutIndicatorCatagory;
        this.pagerView = pagerView;
        this.pagerViewCatagory = pagerViewCatagory;
        this.recyclerArticle = recyclerArticle;
        this.refreshLayout = refreshLayout;
        this.seeAllBoots = seeAllBoots;
    }

    @NonNull
    public static FragmentHomeSectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes whatever component has been set as the default through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static FragmentHomeSectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns its binding. root lends layout
        // parameters, and when attachToRoot is true the new view tree is also added to root.
        return ViewDataBinding.<FragmentHomeSectionBinding>inflateInternal(inflater, R.layout.fragment_home_section, root, attachToRoot, component);
    }
}
