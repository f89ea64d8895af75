/*
 * Stand-in for RecipientEditTextView of the chips library (com.fourmob.chip), which is not
 * available as a Maven artifact. A MultiAutoCompleteTextView for e-mail recipients; the
 * recipients stay plain "address, " text instead of drawn chips.
 */
package com.fourmob.chip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

public class RecipientEditTextView extends MultiAutoCompleteTextView {
    private boolean mShrinkOnFocusLoss = true;

    public RecipientEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setThreshold(1);
    }

    /** Whether the recipient list folds up when the field loses focus (no folding is drawn here). */
    public void setOnFocusListShrinkRecipients(boolean shrink) {
        mShrinkOnFocusLoss = shrink;
    }
}
