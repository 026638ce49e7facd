/*
 * Tab strip whose default tab labels all use a bundled display font and a text size from a
 * dimension resource.
 */
package com.nornenix.th.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.nornenix.th.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class CustomTabLayout extends SmartTabLayout {

    /**
     * This two-argument constructor is the one Android calls when the view is inflated from layout
     * XML.
     */
    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected TextView createDefaultTabView(CharSequence title) {
        // Starts from the parent's tab view so its other defaults stay, then overrides only the
        // font and size.
        TextView textView = super.createDefaultTabView(title);
        textView.setTypeface(ResourcesCompat.getFont(getContext(), R.font.psl_display_pro));
        // getDimension already returns density-scaled pixels, so the size is set in
        // COMPLEX_UNIT_PX to avoid scaling it twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSizeNormal));
        return textView;
    }
}
