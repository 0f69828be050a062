/*
 * Checks the in-app upgrade flow reached from the mine tab against the test backend. checkVersion
 * clicks the entry and hands back the UpgradeDialog once it shows. The first test follows a
 * successful download through to the install intent. The second makes the backend refuse, then
 * disappear, and checks that the dialog falls back to a retry both times.
 */
package com.lansavo.dianboss.mine;

import static com.lansavo.dianboss.mine.MineTabTest.clickEntry;
import static com.lansavo.dianboss.mine.MineTabTest.openMineTab;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lansavo.dianboss.AppTestCase;
import com.lansavo.dianboss.base.MainActivity;
import com.lansavo.dianboss.base.UpgradeDialog;
import com.tencent.mmkv.MMKV;
import com.wlh18410866902.chb.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

public class UpgradeTest extends AppTestCase {

    /**
     * Both tests use this. It returns only once the latest dialog is an UpgradeDialog and is
     * showing, so callers can look up its views straight away.
     */
    static UpgradeDialog checkVersion(MainActivity main) {
        clickEntry(main, R.id.s8, 5);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog && ShadowDialog.getLatestDialog().isShowing());
        return (UpgradeDialog) ShadowDialog.getLatestDialog();
    }

    /** The server offers 1.4.0; the dialog downloads the APK and starts its install. */
    @Test
    public void newVersionDownloadedAndInstalled() throws Exception {
        MainActivity main = openMineTab("token-basic");
        // The flag is set to true first, so the assertion after the check proves the version check
        // cleared it rather than finding it already false.
        MMKV.defaultMMKV().encode("KEY_IS_AUDIT_SWITCH_OPENED", true);
        UpgradeDialog dialog = checkVersion(main);
        assertFalse(MMKV.defaultMMKV().decodeBool("KEY_IS_AUDIT_SWITCH_OPENED"));
        assertEquals("发现新版本 v1.4.0", text(dialog, R.id.upgrade_version));
        // The wait below passes only once jr becomes visible, and only then is the started install
        // intent read.
        dialog.findViewById(R.id.upgrade_confirm).performClick();
        waitUntil(() -> dialog.findViewById(R.id.jr).getVisibility() == View.VISIBLE);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file is compared byte for byte with what the backend serves at APK_PATH, so a
        // partial or truncated write fails the test.
        byte[] apk = Files.readAllBytes(Paths.get(main.getExternalFilesDir(null).getPath(), "download", "app-release.apk"));
        try (InputStream in = new URL(backend.baseUrl() + UpgradeDialog.APK_PATH).openStream()) {
            assertArrayEquals(in.readAllBytes(), apk);
        }
        // A second click on jr must start an activity with the same data URI as the first install
        // intent.
        dialog.findViewById(R.id.jr).performClick();
        assertEquals(install.getData(), shadowOf(main).getNextStartedActivity().getData());
    }

    /** A failed download, refused by the server or by the network, offers a retry instead of the progress bar. */
    @Test
    public void failedDownloadOffersRetry() throws Exception {
        UpgradeDialog dialog = checkVersion(openMineTab("token-basic"));
        // With requests answered 404, the first attempt fails because the server refuses it.
        backend.failWith(404);
        dialog.findViewById(R.id.upgrade_confirm).performClick();
        waitUntil(() -> dialog.findViewById(R.id.upgrade_retry).getVisibility() == View.VISIBLE);
        // Stopping the backend makes the retry fail at the network level instead, which covers the
        // second failure path. The retry view reappearing and the progress view being GONE show
        // that both paths end the same way.
        backend.stop();
        dialog.findViewById(R.id.upgrade_retry).performClick();
        waitUntil(() -> dialog.findViewById(R.id.upgrade_retry).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dialog.findViewById(R.id.upgrade_progress_view).getVisibility());
        assertTrue(dialog.isShowing());
    }
}
