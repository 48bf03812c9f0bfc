/*
 * A text view that switches to the Comfortaa.ttf font from the app's assets whenever it is
 * inflated from XML.
 */
package com.velvebex.dailyupdatecollection;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MetaFont extends AppCompatTextView {

    private static final int[] fontAttributes = {
            android.R.attr.textSize,
            android.R.attr.text,
            android.R.attr.textColor
    };

    public MetaFont(Context mContext) {
        super(mContext);
        applyCustomFont(null);
    }

    public MetaFont(Context mContext, AttributeSet mAttrs) {
        super(mContext, mAttrs);
        applyCustomFont(mAttrs);
    }

    public MetaFont(Context mContext, AttributeSet mAttrs, int mStyle) {
        super(mContext, mAttrs, mStyle);
        applyCustomFont(mAttrs);
    }

    /**
     * Only the XML constructors pass attributes, so a view built in code with just a Context keeps
     * the default font. Each instance creates its own Typeface from the asset.
     */
    private void applyCustomFont(AttributeSet mAttrs) {
        if (mAttrs != null) {
            // Reading Attributes from XML
            TypedArray mAttrArray = getContext().obtainStyledAttributes(mAttrs, fontAttributes);
            Typeface mCustomTypeFace = Typeface.createFromAsset(getContext().getAssets(), "Comfortaa.ttf");
            setTypeface(mCustomTypeFace);
            // Recycling the array
            mAttrArray.recycle();
        }
    }
}
