/*
 * Stand-in for Rfc822Validator of the chips library (com.fourmob.chip), which is not available as
 * a Maven artifact. An entry is valid when it is one RFC 822 address ("Name <a@b.c>" or "a@b.c")
 * whose address part is a well-formed e-mail address (in the given domain, if one is given).
 */
package com.fourmob.chip;

import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.util.Patterns;
import android.widget.AutoCompleteTextView;

public class Rfc822Validator implements AutoCompleteTextView.Validator {
    private final String mDomain;
    private boolean mRemoveInvalid;

    public Rfc822Validator(String domain) {
        mDomain = domain;
    }

    /** When true, fixText drops an invalid entry instead of keeping it. */
    public void setRemoveInvalid(boolean remove) {
        mRemoveInvalid = remove;
    }

    @Override
    public boolean isValid(CharSequence text) {
        Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(text);
        if (tokens.length != 1) {
            return false;
        }
        String address = tokens[0].getAddress();
        if (TextUtils.isEmpty(address) || !Patterns.EMAIL_ADDRESS.matcher(address).matches()) {
            return false;
        }
        return mDomain == null || address.toLowerCase().endsWith("@" + mDomain.toLowerCase());
    }

    @Override
    public CharSequence fixText(CharSequence invalidText) {
        if (mRemoveInvalid || TextUtils.getTrimmedLength(invalidText) == 0) {
            return "";
        }
        String text = invalidText.toString().trim();
        if (mDomain != null && text.indexOf('@') < 0) {
            return text + "@" + mDomain;
        }
        return text;
    }
}
