package dornera.com.cloudcontrol.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets a field take whole numbers only: typed or pasted characters other than digits are dropped,
 * and the field holds at most 9 digits, so its text always fits Integer.parseInt.
 */
public class EditInputFilter implements InputFilter {

    private static final int MAX_DIGITS = 9;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder digits = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        int room = MAX_DIGITS - (dest.length() - (dend - dstart));
        if (digits.length() > room) {
            digits.setLength(Math.max(room, 0));
        }
        return digits.length() == end - start ? null : digits;
    }
}
