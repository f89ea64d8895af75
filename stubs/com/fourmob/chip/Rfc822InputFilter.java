/*
 * Stand-in for Rfc822InputFilter of the chips library (com.fourmob.chip), which is not available
 * as a Maven artifact. A space typed right after a complete e-mail address ends the entry: it is
 * replaced with ", ", so the tokenizer sees the next recipient.
 */
package com.fourmob.chip;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.Patterns;

public class Rfc822InputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (end - start != 1 || source.charAt(start) != ' ') {
            return null;
        }
        int scanStart = dstart;
        while (scanStart > 0) {
            char c = dest.charAt(scanStart - 1);
            if (c == ',' || c == ';' || c == ' ') {
                break;
            }
            scanStart--;
        }
        CharSequence word = dest.subSequence(scanStart, dstart);
        if (word.length() > 0 && Patterns.EMAIL_ADDRESS.matcher(word).matches()) {
            return ", ";
        }
        return null;
    }
}
