/*
 * Stand-in for RecipientAdapter of the chips library (com.fourmob.chip), which is not available as
 * a Maven artifact: the contacts e-mail adapter used with chips.
 */
package com.fourmob.chip;

import android.content.Context;

public class RecipientAdapter extends BaseRecipientAdapter implements AccountSpecifier {

    public RecipientAdapter(Context context) {
        super(context);
    }
}
