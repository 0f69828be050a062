/*
 * Extends the JzvdStd player with an extra row of controls in its bottom bar. These controls, plus
 * the back action and the end of a video, are routed to one JzVideoListener. The listener must be
 * set before any of these events fire, because every handler calls it without a null check.
 */
package com.lansavo.dianboss.training;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.wlh18410866902.chb.R;

/**
 * The course player: JzvdStd with next, speed, episode and cast controls in its bottom bar. The
 * controls, the back button in fullscreen and the end of a video are reported to the listener.
 */
public class AGVideo extends JzvdStd {

    public interface JzVideoListener {
        void playNext();

        void showSpeedPopup();

        void showEpisodes();

        void castScreen();

        void exitPlayer();
    }

    private JzVideoListener jzVideoListener;
    private TextView nextView;
    private TextView speedView;

    public AGVideo(Context context) {
        super(context);
    }

    public AGVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        View controls = LayoutInflater.from(context).inflate(R.layout.ag_video_controls, bottomContainer, false);
        // Inserted at the fullscreen button's index, so the new controls sit just before it in the
        // bar.
        bottomContainer.addView(controls, bottomContainer.indexOfChild(fullscreenButton));
        nextView = controls.findViewById(R.id.ag_video_next);
        speedView = controls.findViewById(R.id.ag_video_speed);
        nextView.setOnClickListener(v -> jzVideoListener.playNext());
        speedView.setOnClickListener(v -> jzVideoListener.showSpeedPopup());
        controls.findViewById(R.id.ag_video_episodes).setOnClickListener(v -> jzVideoListener.showEpisodes());
        controls.findViewById(R.id.ag_video_cast).setOnClickListener(v -> jzVideoListener.castScreen());
    }

    public void setJzVideoListener(JzVideoListener jzVideoListener) {
        this.jzVideoListener = jzVideoListener;
    }

    public void setNextEnabled(boolean enabled) {
        // Only toggles the button. The listener still gets playNext when a video ends on its own.
        nextView.setEnabled(enabled);
    }

    public void onSpeedChanged(float speed) {
        // The label is the float followed by X, e.g. 1.5f shows 1.5X and 2f shows 2.0X.
        speedView.setText(speed + "X");
    }

    @Override
    protected void clickBack() {
        // Replaces JzvdStd's own back handling entirely, and the listener decides how to leave.
        jzVideoListener.exitPlayer();
    }

    @Override
    public void onStateAutoComplete() {
        // Super runs first, so the player finishes its completion state before the listener starts
        // the next video.
        super.onStateAutoComplete();
        jzVideoListener.playNext();
    }
}
