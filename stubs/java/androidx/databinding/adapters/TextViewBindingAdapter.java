/*
 * Stand-in for the data-binding runtime (androidx.databinding:databinding-adapters), which is not served.
 * android:text of a binding layout: the text is set only when it changes (null counts as empty).
 */
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (text == null ? old.length() == 0 : TextUtils.equals(text, old)) {
            return;
        }
        view.setText(text);
    }
}
