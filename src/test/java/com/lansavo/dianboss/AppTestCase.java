/*
 * Base of the Robolectric tests. Each test gets a new BackendServer, whose base URL goes into the
 * api.base.url property before any request. Retrofit answers come from OkHttp threads and are
 * posted to the main looper, so the helpers drive that looper by hand: waitUntil and click idle
 * it, and pass advances its clock. next, launch and login walk the app through its screens, while
 * row, text and popupMenu read views. pickImage and album put in-process providers in place of the
 * picture library and the system picture store.
 */
package com.lansavo.dianboss;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lansavo.dianboss.base.MainActivity;
import com.lansavo.dianboss.base.SplashActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.api.ApiClient;
import app.sytarex.AppUtils;
import backend.BackendServer;

/** Runs the app under Robolectric against a fresh backend stand-in on 127.0.0.1 for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    static {
        // As on a device, so that Retrofit delivers its callbacks on the main thread.
        System.setProperty("java.vm.name", "Dalvik");
    }

    /**
     * Started before and stopped after every test, so no server state carries over between tests.
     */
    protected BackendServer backend;

    @Before
    public void startBackend() {
        backend = BackendServer.start();
        // The property carries this test's address. ApiClient.retrofit is then reset, so no client
        // built for an earlier test's server is kept.
        System.setProperty("api.base.url", backend.baseUrl());
        ApiClient.retrofit = null;
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        // Fixed 20-second deadline. The condition is checked after each idle, so one that already
        // holds returns without sleeping.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 20 s");
            }
            try {
                // The short sleep lets OkHttp threads deliver their answers to the looper between
                // idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper's clock run on (animations, delayed loads). */
    public static void pass(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Waits for the activity to start another one, and starts that one as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        // One-slot array so the lambda can store the intent it finds. getNextStartedActivity
        // consumes it, so each intent is seen only once.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Compares full class names and fails with the name actually started when they differ.
        if (!expected.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName());
        }
        // setup runs create, start, postCreate, resume and visible on the new activity, with the
        // started intent.
        return (T) Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // Idling after the click runs work the listener posted to the main looper, before the
        // caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores the seeded user's token and user as AppUtils.onLoginSuccess does. */
    public static void login(String token) throws IOException {
        // The token is stored first, then user info is fetched synchronously with execute() and
        // saved. This needs this test's backend to be running already.
        MMKV.defaultMMKV().encode("KEY_USER_TOKEN", token);
        AppUtils.saveUserInfo(ApiClient.apiService().getUserInfo().execute().body().data);
    }

    /** Starts the app at its launcher and returns the main screen it leads a logged-in user to. */
    public static MainActivity launch() {
        // Expects the splash screen to lead to MainActivity, so login must have run first.
        return next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
    }

    /** Lays the list out 1080 px wide with all its items and returns the item view at the position. */
    public static View row(RecyclerView list, int position) {
        // Width is exactly 1080 px and height at most 20000 px, so every item that fits is laid
        // out and has a holder. A position beyond that has none, the lookup gives null and
        // itemView throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** The list of the popup menu shown last. */
    public static ListView popupMenu() {
        // Takes the application's latest popup window and expects its content view to be the
        // ListView.
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Picks an image through PictureSelector: the library hands its result to the stored listener. */
    public static File pickImage(Activity activity, int id) throws Exception {
        Thread.sleep(850); // the library ignores a second open within 800 ms
        click(activity, id);
        // The click must have started PictureSelectorActivity. Its intent is consumed, but the
        // activity is never built, because the result is delivered directly below.
        assertEquals(PictureSelectorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        File image = File.createTempFile("pick", ".jpeg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 4 by 4 pixel JPEG at quality 80 gives the app a real, decodable file.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(image.getPath());
        media.setCompressPath(image.getPath());
        // Calls the library's static result listener as if the user had picked this one image,
        // with the file path as both path and compressed path.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        return image;
    }

    /** Grants the storage permission and puts an Album in place of the system picture store. */
    public static Album album(Activity activity) {
        // Write permission is granted on the application, so the save path finds it already held.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Album album = Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        // Writes to PICTURE land in album.written, and reads of it return an empty stream.
        shadowOf(activity.getContentResolver()).registerOutputStream(Album.PICTURE, album.written);
        shadowOf(activity.getContentResolver()).registerInputStream(Album.PICTURE, new ByteArrayInputStream(new byte[0]));
        return album;
    }

    /** The system picture store as far as ImageUtils.save2Album uses it (Robolectric's own refuses its "image/*" type). */
    public static class Album extends ContentProvider {
        /**
         * Returned by every insert, so the caller's writes that follow all go to the one
         * registered output stream.
         */
        static final Uri PICTURE = Uri.parse("content://media/external/images/media/1");
        public final List<ContentValues> inserted = new ArrayList<>();
        public final ByteArrayOutputStream written = new ByteArrayOutputStream();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // Keeps a copy of each insert's values, so tests see them even if the caller changes
            // its object later.
            inserted.add(new ContentValues(values));
            return PICTURE;
        }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        /**
         * Update reports one row changed and discards the values.
         */
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 1; }
    }
}
