package in.soldatia.dlone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import in.soldatia.dlone.activity.SplashActivity;
import in.soldatia.dlone.controller.AppController;
import stubbackend.StubBackend;

/**
 * The README's start command (not one of the tests: its name keeps it out of `mvn test`): starts the
 * stand-in backend on a loopback port, points the app at it through dlone.api.base and launches
 * SplashActivity as the launcher intent does, then goes on as a user would through the language, the
 * login with the seed user and the welcome screen to Home. Each screen reached is printed (the activity
 * and its visible texts) and saved as target/start-screens/NN-Activity.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {

    private final File folder = new File("target/start-screens");
    private int shown;
    private boolean acted;   // whether the user has done their part on the current screen

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubBackend backend = TestBackend.start();
        TestBackend.startWorkManager(context);
        System.out.println("Stand-in backend at " + backend.baseUrl() + " (" + AppController.API_BASE_PROPERTY + ")");
        folder.mkdirs();
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(context, SplashActivity.class.getName());
            Activity screen = open(launcher);
            while (screen != null) {
                Intent next = null;
                for (int i = 0; next == null && i < 200; i++) {
                    act(screen);
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    next = shadowOf(screen).getNextStartedActivity();
                    if (next != null && next.getComponent() == null) next = null;   // the host's permission prompt
                }
                if (next == null) break;
                screen = open(next);
            }
        } finally {
            backend.stop();
        }
    }

    /** Starts the screen, lets its first replies arrive, then prints and saves it. */
    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        acted = false;
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        show(activity);
        return activity.getClass().getSimpleName().equals("HomeActivity") ? null : activity;
    }

    /** What a user does on each screen before the next one opens; the splash screen goes on by itself. */
    private void act(Activity screen) {
        switch (screen.getClass().getSimpleName()) {
            case "SelectLanguageActivity": {
                GridView grid = screen.findViewById(R.id.grid_list);
                if (acted || grid.getChildCount() == 0) break;
                grid.getChildAt(0).findViewById(R.id.toggle_button).performClick();
                screen.findViewById(R.id.continue_btn).performClick();
                acted = true;
                break;
            }
            case "LoginActivity": {
                AutoCompleteTextView domain = screen.findViewById(R.id.domain);
                if (acted || domain.getAdapter() == null) break;
                ((TextView) screen.findViewById(R.id.input_id)).setText(StubBackend.USER_INPUT_ID);
                ((TextView) screen.findViewById(R.id.password)).setText(StubBackend.USER_PASSWORD);
                domain.performClick();   // the domain list, as a tap shows it
                shadowOf(Looper.getMainLooper()).idle();
                View list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
                ListView domains = list instanceof ListView ? (ListView) list : (ListView) ((ViewGroup) list).getChildAt(0);
                domains.performItemClick(domains.getChildAt(0), 0, domains.getItemIdAtPosition(0));
                ((CheckBox) screen.findViewById(R.id.terms)).setChecked(true);
                screen.findViewById(R.id.login).performClick();
                acted = true;
                break;
            }
            case "WelcomeActivity":
                if (!acted) screen.findViewById(R.id.start).performClick();
                acted = true;
                break;
            default:
        }
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + activity.getClass().getName());
        for (String text : texts) System.out.println("   " + text);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(folder, String.format("%02d-%s.png", ++shown, activity.getClass().getSimpleName()));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file.getPath());
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
