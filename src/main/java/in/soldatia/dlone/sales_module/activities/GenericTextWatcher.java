/*
 * Moves focus between six one-character code boxes. When a box reaches one character, focus moves
 * to the next box; when a box is emptied, focus moves back to the previous one. A single instance
 * watches one box, identified by `view`. The `editText` array must hold the six boxes in order,
 * with otp_txt1 at index 0 through otp_txt6 at index 5.
 */
package in.soldatia.dlone.sales_module.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import in.soldatia.dlone.R;

public class GenericTextWatcher implements TextWatcher {

    private View view;
    private final EditText[] editText;

    public GenericTextWatcher(View view, EditText[] editText) {
        this.editText = editText;
        this.view = view;
    }

    /**
     * Lengths other than 0 or 1 leave focus where it is. The first box never moves back and the
     * last box never moves forward. A view id outside the six cases does nothing.
     */
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        switch (view.getId()) {

            case R.id.otp_txt1:
                if (text.length() == 1)
                    editText[1].requestFocus();
                break;
            case R.id.otp_txt2:
                if (text.length() == 1)
                    editText[2].requestFocus();
                else if (text.length() == 0)
                    editText[0].requestFocus();
                break;
            case R.id.otp_txt3:
                if (text.length() == 1)
                    editText[3].requestFocus();
                else if (text.length() == 0)
                    editText[1].requestFocus();
                break;
            case R.id.otp_txt4:
                if (text.length() == 1)
                    editText[4].requestFocus();
                else if (text.length() == 0)
                    editText[2].requestFocus();
                break;
            case R.id.otp_txt5:
                if (text.length() == 1)
                    editText[5].requestFocus();
                else if (text.length() == 0)
                    editText[3].requestFocus();
                break;
            case R.id.otp_txt6:
                if (text.length() == 0)
                    editText[4].requestFocus();
                break;
        }
    }

    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {

    }
}
