/*
 * Drives the upgrade dialog's views from download callbacks: it moves the progress bar, swaps to a
 * retry view on failure, and on success shows a finished message with an open button and starts
 * installing the downloaded file. Each callback posts its view changes to the dialog's host
 * activity with runOnUiThread, so the views are updated on the UI thread whichever thread the
 * downloader reports from.
 */
package app.util;

import android.view.View;
import android.widget.TextView;

import app.api.FileDownloader;

import com.lansavo.dianboss.base.UpgradeDialog;
import com.wlh18410866902.chb.R;

import java.io.File;

public class UpgradeDownloadListener implements FileDownloader.DownloadListener {

    /**
     * The dialog and the two views are supplied by the caller, and the listener only toggles them.
     */
    public final UpgradeDialog dialog;
    public final View retryView;
    public final View progressView;

    public UpgradeDownloadListener(UpgradeDialog dialog, View retryView, View progressView) {
        this.dialog = dialog;
        this.retryView = retryView;
        this.progressView = progressView;
    }

    /**
     * Nothing is changed when the download starts.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(final int progress) {
        UpgradeDialog.getHostActivity(dialog).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UpgradeDialog.getProgressBar(dialog).setProgress(progress);
            }
        });
    }

    @Override
    public void onFailure(String msg) {
        UpgradeDialog.getHostActivity(dialog).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                retryView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                // Resets the bar to zero so a retry begins from an empty bar.
                UpgradeDialog.getProgressBar(dialog).setProgress(0);
            }
        });
    }

    @Override
    public void onSuccess(String path) {
        UpgradeDialog.getHostActivity(dialog).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replaces the status text and hides the bar; the ids g8 and jr belong to the
                // dialog's layout.
                TextView textView = dialog.findViewById(R.id.g8);
                textView.setText("下载完成😊");
                UpgradeDialog.getProgressBar(dialog).setVisibility(View.GONE);
                TextView tvOpen = dialog.findViewById(R.id.jr);
                tvOpen.setVisibility(View.VISIBLE);
                // The open button lets the user start the install again if the automatic attempt
                // below is dismissed.
                tvOpen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UpgradeDialog.installApk(dialog, new File(path));
                    }
                });
                // Installation starts automatically as soon as the download completes, without
                // waiting for a tap.
                UpgradeDialog.installApk(dialog, new File(path));
            }
        });
    }
}
