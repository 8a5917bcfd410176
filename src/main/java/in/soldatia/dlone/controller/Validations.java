package in.soldatia.dlone.controller;

import android.widget.EditText;

/**
 * Cleans values before they are shown in or sent from the workforce screens.
 */
public class Validations {

    /**
     * The value trimmed; null and the text "null" give "".
     */
    public static String stringValidation(String value) {
        if (value == null || value.trim().equalsIgnoreCase("null")) {
            return "";
        }
        return value.trim();
    }

    /**
     * The field's text, cleaned as by stringValidation.
     */
    public static String textValidation(EditText editText) {
        return stringValidation(editText.getText().toString());
    }
}
