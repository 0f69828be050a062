/*
 * Runs the app as one Robolectric test and saves a screenshot of each screen it reaches. start
 * builds SplashActivity, and follow keeps building whatever activities the app starts, capturing
 * each after settle. An optional login and an optional tab click or direct activity launch come
 * next. findClass turns a bare class name into a full one by trying a fixed package list.
 */
package com.lansavo.dianboss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lansavo.dianboss.base.SplashActivity;
import com.wlh18410866902.chb.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start command: the app from its launcher against the backend stand-in, writing a
 * PNG of each screen reached under target/screens. -Dapp.user=MOBILE logs that seeded user in
 * through the password screen (password 123456); -Dapp.screen=NAME then clicks a tab
 * (home, supply, message, training, mine) or opens an activity by its simple class name.
 */
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        // Both properties default to empty, which skips the login and the final screen.
        String user = System.getProperty("app.user", "");
        String screen = System.getProperty("app.screen", "");
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        activity = follow(activity);
        if (!user.isEmpty()) {
            ((EditText) activity.findViewById(R.id.ll)).setText(user);
            ((EditText) activity.findViewById(R.id.nl)).setText("123456");
            ((CheckBox) activity.findViewById(R.id.of)).setChecked(true);
            // The ll, nl, of and ku views must exist on the screen follow stopped at, or the
            // lookups above throw.
            click(activity, R.id.ku);
            activity = follow(activity);
        }
        // Tab ids are in the same order as the names on the next line, e.g. training is index 3
        // and clicks R.id.w8.
        int[] tabs = {R.id.in, R.id.u0, R.id.lb, R.id.w8, R.id.mm};
        int tab = java.util.Arrays.asList("home", "supply", "message", "training", "mine").indexOf(screen);
        // indexOf gives -1 for anything that is not a tab name, which falls through to a class
        // lookup.
        if (tab >= 0) {
            click(activity, tabs[tab]);
            settle();
            shoot(activity, screen);
        } else if (!screen.isEmpty()) {
            Class<?> cls = Class.forName(findClass(screen));
            // The new activity is built with an explicit intent from the current one and no
            // extras.
            activity = Robolectric.buildActivity(cls.asSubclass(Activity.class),
                    new Intent(activity, cls)).setup().get();
            settle();
            shoot(activity, screen);
        }
    }

    /** Follows the activities the app starts by itself, writing a PNG of each. */
    private Activity follow(Activity activity) throws IOException {
        while (true) {
            settle();
            shoot(activity, activity.getClass().getSimpleName());
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // Stops when nothing was started, or when the intent names no component, as with an
            // implicit intent.
            if (intent == null || intent.getComponent() == null) {
                return activity;
            }
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                // A class absent from the test classpath also ends the walk at the current
                // activity.
                return activity;
            }
            activity = Robolectric.buildActivity(cls, intent).setup().get();
        }
    }

    /** Lets network answers and images arrive. */
    private static void settle() {
        // Always waits the full 2 seconds, idling every 50 ms, instead of waiting for a condition.
        // An interruption ends it early.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static String findClass(String simpleName) {
        // Packages are tried in this order and the first hit wins, e.g. RegisterActivity is found
        // only at user, after the earlier packages fail.
        for (String pkg : new String[]{"base", "home", "supply", "message", "mine", "mine.delivery",
                "mine.decoration", "training", "user"}) {
            String name = "com.lansavo.dianboss." + pkg + "." + simpleName;
            try {
                Class.forName(name);
                return name;
            } catch (ClassNotFoundException ignored) {
            }
        }
        throw new IllegalArgumentException("no screen " + simpleName);
    }

    private static void shoot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the activity must already be set up
        // and laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        // screens.dir overrides target/screens. A screen shot twice under one name overwrites the
        // earlier PNG.
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
