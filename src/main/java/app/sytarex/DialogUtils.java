/*
 * Builds and shows the app's dialogs: a two-button confirm, a single-button tip, a top-anchored
 * guide prompt and a blocking loading spinner. Every showConfirm variant ends in a ConfirmDialog,
 * where an empty button text leaves the layout's own label. ConfirmDialog reads its fields only in
 * onCreate, which runs on first show. AppUtils wraps its network calls in showLoading, and the
 * guide dialog's button hands off to AppUtils.openChatWithMessage.
 */
package app.sytarex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.luck.picture.lib.dialog.PictureLoadingDialog;
import com.lansavo.dianboss.base.BaseActivity;
import com.wlh18410866902.chb.R;

public class DialogUtils {

    public static void showGuideDialog(BaseActivity activity) {
        // Shown only for user type 0. An unset type reads -1, so no dialog appears before a
        // profile is saved.
        if (AppUtils.getUserType() == 0)
            activity.showDialog(new ShopGuideDialog(activity, "您好，我是店BOSS导师，公司已服务上万新手学员成功开店，如果您想在10分钟内开网店，请点击，导师会详细给您讲解的~"));
    }

    public static void showConfirm(Activity activity, String message, Runnable r) {
        // A null cancel action makes the negative button only dismiss the dialog.
        showConfirmWithCancel(activity, message, r, null);
    }

    public static void showConfirmWithPositiveText(Activity activity, String message, String positiveText, Runnable r) {
        // Only the positive label is replaced; the negative button keeps the layout's text.
        showConfirmFull(activity, message, positiveText, "", r, null);
    }

    public static void showConfirmWithCancel(Activity activity, String message, Runnable r, Runnable cancel) {
        showConfirmFull(activity, message, "", "", r, cancel);
    }

    public static void showConfirmSequence(Activity activity, CharSequence message, Runnable r) {
        // Uses the CharSequence constructor, so styled text such as a Spanned keeps its spans in
        // the message view.
        final AlertDialog dialog = new ConfirmDialog(activity, message, "", "", r, null);
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                }
            });
        }
    }

    /**
     * The dialog is built on the caller's thread and shown on the UI thread. An empty button text
     * keeps the layout's label.
     */
    public static void showConfirmFull(Activity activity, String message, String positiveText, String negativeText, Runnable r, Runnable negativeAction) {
        final AlertDialog dialog = new ConfirmDialog(activity, message, positiveText, negativeText, r, negativeAction);
        // When the activity is already finishing, the dialog is dropped unshown and neither action
        // ever runs.
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                }
            });
        }
    }

    public static void showTip(Activity activity, String message) {
        // Unlike showConfirmFull, this shows directly without posting to the UI thread.
        new TipDialog(activity, message).show();
    }

    public static Dialog showLoading(Activity activity) {
        // Because the dialog is not cancelable, the back key does not close it. The override
        // finishes the host activity instead, so backing out of a load leaves the screen.
        Dialog dlg = new PictureLoadingDialog(activity) {
            @Override
            public void onBackPressed() {
                super.onBackPressed();
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        };
        dlg.setCancelable(false);
        if (!activity.isFinishing()) {
            dlg.show();
        }
        // Returned even when not shown, so callers can dismiss it on every path.
        return dlg;
    }

    /**
     * Each constructor sets either messageText or messageSequence. All fields are public and are
     * read in onCreate, so changes made before the first show take effect.
     */
    public static class ConfirmDialog extends AlertDialog {
        public Runnable negativeAction;
        public String negativeText;
        public Runnable positiveAction;
        public String positiveText;
        public String messageText;
        public CharSequence messageSequence;

        public ConfirmDialog(@NonNull Context context, String message, String posText, String negText, Runnable positiveAction, Runnable negativeAction) {
            super(context);
            this.messageText = message;
            this.positiveAction = positiveAction;
            this.negativeAction = negativeAction;
            this.positiveText = posText;
            this.negativeText = negText;
        }

        public ConfirmDialog(@NonNull Context context, CharSequence message, String posText, String negText, Runnable positiveAction, Runnable negativeAction) {
            super(context);
            this.messageSequence = message;
            this.positiveAction = positiveAction;
            this.negativeAction = negativeAction;
            this.positiveText = posText;
            this.negativeText = negText;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.bc);
            TextView tv = findViewById(com.mobile.auth.R.id.message);
            TextView btn_pos = findViewById(R.id.n8);
            TextView btn_neg = findViewById(R.id.d5);
            // messageText takes priority; the sequence is used only when no plain string was
            // given.
            if (messageText == null && messageSequence != null) {
                tv.setText(messageSequence);
            } else {
                tv.setText(messageText);
            }
            if (!TextUtils.isEmpty(positiveText)) {
                btn_pos.setText(positiveText);
            }
            if (!TextUtils.isEmpty(negativeText)) {
                btn_neg.setText(negativeText);
            }
            // The action runs before dismiss, and a null action just dismisses.
            findViewById(R.id.d5).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeAction != null) {
                        negativeAction.run();
                    }
                    dismiss();
                }
            });
            findViewById(R.id.n8).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveAction != null) {
                        positiveAction.run();
                    }
                    dismiss();
                }
            });

            setCanceledOnTouchOutside(false);
            // An empty BitmapDrawable replaces the default window background, so only the layout's
            // own background is drawn.
            getWindow().setBackgroundDrawable(new BitmapDrawable());
        }

    }

    /**
     * A single-button notice whose button only dismisses; no callback is offered.
     */
    public static class TipDialog extends AlertDialog {
        public String message;

        public TipDialog(@NonNull Context context, String message) {
            super(context);
            this.message = message;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.bb);
            ((TextView) findViewById(com.mobile.auth.R.id.message)).setText(message);
            findViewById(R.id.ib).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            getWindow().setBackgroundDrawable(new BitmapDrawable());
        }

    }

    public static class ShopGuideDialog extends AlertDialog {
        public BaseActivity activity;
        public String message;

        public ShopGuideDialog(@NonNull BaseActivity context, String message) {
            // The activity is kept so that both buttons dismiss through
            // BaseActivity.dismissDialog.
            super(context, R.style.fc);
            activity = context;
            this.message = message;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.bf);
            ((TextView) findViewById(com.mobile.auth.R.id.message)).setText(message);
            findViewById(R.id.n8).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The chat request is asynchronous, so this dialog closes before the chat
                    // screen appears.
                    AppUtils.openChatWithMessage(activity, "我要开店！");
                    activity.dismissDialog(ShopGuideDialog.this);
                }
            });
            findViewById(R.id.d5).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.dismissDialog(ShopGuideDialog.this);
                }
            });
            setCanceledOnTouchOutside(false);
            Window window = this.getWindow();
            // Pinned to the top at full width with no decor padding. FLAG_NOT_TOUCH_MODAL passes
            // touches outside the dialog to the activity behind, while
            // setCanceledOnTouchOutside(false) keeps the dialog open.
            window.setGravity(Gravity.TOP);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setBackgroundDrawable(new BitmapDrawable());
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
    }
}
