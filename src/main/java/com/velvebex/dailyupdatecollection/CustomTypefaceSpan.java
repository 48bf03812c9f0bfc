/*
 * A text span that swaps in its own typeface for both measuring and drawing, so the measured
 * widths match the drawn text.
 */
package com.velvebex.dailyupdatecollection;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Draws its text in the given typeface. A null typeface leaves the paint's own typeface in place.
 */
public class CustomTypefaceSpan extends TypefaceSpan
{
    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface typeface)
    {
        // The family reaches only TypefaceSpan's constructor. Both overridden update methods apply
        // the stored Typeface instead, so family has no effect on how the text is drawn.
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint)
    {
        applyTypeface(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint)
    {
        applyTypeface(paint);
    }

    private void applyTypeface(Paint paint)
    {
        if (typeface != null)
        {
            paint.setTypeface(typeface);
        }
    }
}
