/*
 * Checks the app's language tables under Robolectric: English is loaded before any choice is made,
 * picking Hindi swaps the labels while keeping the same keys, and each .txt asset offers exactly
 * the keys English has.
 */
package in.soldatia.dlone.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {

    @Test
    public void startsInEnglishAndSwitchesToTheChosenLanguage() {
        Application app = RuntimeEnvironment.getApplication();
        // No language has been set in this test yet, so a non-null "Login" label shows a table is
        // loaded from the start.
        assertNotNull(AppController.getLanguageHashMap().get("Login"));
        HashMap<String, String> english = AppController.getLanguageHashMap();

        // as SelectLanguageActivity does on a tap on "हिंदी"
        new SessionManager(app).setLanguageContent("hindi.txt");
        AppController.getInstance().setLanguageContent("hindi.txt");

        assertEquals(english.keySet(), AppController.languageHashMap.keySet());
        assertNotEquals(english.get("Login"), AppController.getLanguageHashMap().get("Login"));
    }

    @Test
    public void everyLanguageFileHoldsEveryKey() throws Exception {
        AppController app = AppController.getInstance();
        app.setLanguageContent("english.txt");
        HashMap<String, String> english = AppController.getLanguageHashMap();
        // Every .txt file at the asset root is taken as a language table, english.txt included,
        // and the file name is the failure message, so a mismatch names its file.
        for (String file : app.getAssets().list("")) {
            if (file.endsWith(".txt")) {
                app.setLanguageContent(file);
                assertEquals(file, english.keySet(), AppController.getLanguageHashMap().keySet());
            }
        }
    }
}
