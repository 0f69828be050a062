package app.video.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.core.model.Episode;
import app.video.VideoItem;

import com.lansavo.dianboss.training.VideoEpisodeAdapter;
import com.wlh18410866902.chb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Side panel with one numbered button per video. A tap reports the video and its index and
 * closes the panel.
 */
public class EpisodePopup extends PopupWindow {

    private final List<Episode> episodes = new ArrayList<>();
    private final VideoEpisodeAdapter adapter;
    private Listener listener;

    public interface Listener {
        void onEpisodeSelected(VideoItem item, int index);
    }

    public EpisodePopup(Context context, List<VideoItem> videoItems) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_episode, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        for (int i = 0; i < videoItems.size(); i++) {
            episodes.add(new Episode());
        }
        adapter = new VideoEpisodeAdapter(context, episodes);
        adapter.setListener((view, position) -> {
            listener.onEpisodeSelected(videoItems.get(position), position);
            dismiss();
        });
        RecyclerView list = getContentView().findViewById(R.id.popup_episode_list);
        list.setLayoutManager(new GridLayoutManager(context, 5));
        list.setAdapter(adapter);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Marks the given episode, counted from 1, as the one playing.
     */
    public void setCurrentEpisode(int episode) {
        for (int i = 0; i < episodes.size(); i++) {
            episodes.get(i).setSelected(i == episode - 1);
        }
        adapter.notifyDataSetChanged();
    }
}
