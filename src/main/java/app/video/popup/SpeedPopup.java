package app.video.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.wlh18410866902.chb.R;

/**
 * Side panel of playback speeds. Each choice carries its speed as its tag; a tap reports it and
 * closes the panel.
 */
public class SpeedPopup extends PopupWindow {

    private Listener listener;

    public interface Listener {
        void onSpeedSelected(float speed);
    }

    public SpeedPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_speed, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ViewGroup choices = (ViewGroup) getContentView();
        for (int i = 0; i < choices.getChildCount(); i++) {
            choices.getChildAt(i).setOnClickListener(v -> {
                listener.onSpeedSelected(Float.parseFloat((String) v.getTag()));
                dismiss();
            });
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
