/*
 * Stand-in for EmailAddressAdapter of the chips library (com.fourmob.chip), which is not available
 * as a Maven artifact: the contacts e-mail adapter used where chips are not supported.
 */
package com.fourmob.chip;

import android.content.Context;

public class EmailAddressAdapter extends BaseRecipientAdapter implements AccountSpecifier {

    public EmailAddressAdapter(Context context) {
        super(context);
    }
}
