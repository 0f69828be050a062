/*
 * Handles a tap on a leaf section row. A locked section, with an empty video string, only shows
 * the upgrade prompt. Otherwise the listener looks through videoItems for the first entry with the
 * same video string and makes it current through the activity's static accessors, with the same
 * steps as picking an episode. If two items share a video string the earlier one wins, and if
 * nothing matches nothing happens.
 */
package com.lansavo.dianboss.training;

import static com.lansavo.dianboss.training.CourseVideoActivity.getRecyclerView;
import static com.lansavo.dianboss.training.CourseVideoActivity.getVideoItems;
import static com.lansavo.dianboss.training.CourseVideoActivity.promptUpgrade;
import static com.lansavo.dianboss.training.CourseVideoActivity.replayCurrent;
import static com.lansavo.dianboss.training.CourseVideoActivity.updateNavButtons;
import static com.lansavo.dianboss.training.CourseVideoActivity.setCurrentIndex;
import static com.lansavo.dianboss.training.CourseVideoActivity.setCurrentSource;

import android.view.View;

import cn.jzvd.JZDataSource;

import cn.jzvd.Jzvd;

import com.lansavo.dianboss.http.bean.CourseBean;

public class VideoClickListener implements View.OnClickListener {
    private final CourseAdapter adapter;
    private final CourseBean bean;

    public VideoClickListener(CourseAdapter adapter, CourseBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (bean.getVideo().isEmpty()) {
            promptUpgrade(adapter.activity);
            return;
        }

        for (int i = 0; i < getVideoItems(adapter.activity).size(); i++) {
            if (bean.getVideo().equals(getVideoItems(adapter.activity).get(i).getVideo())) {

                setCurrentSource(adapter.activity, new JZDataSource(getVideoItems(adapter.activity).get(i).getUrl(), getVideoItems(adapter.activity).get(i).getTitle()));
                Jzvd.releaseAllVideos();
                replayCurrent(adapter.activity);
                // Both calls take the loop index i, so updating the buttons before storing the
                // index gives the same result.
                updateNavButtons(adapter.activity, i);
                setCurrentIndex(adapter.activity, i);
                // The list is repainted so the highlight follows the new currentIndex.
                getRecyclerView(adapter.activity).getAdapter().notifyDataSetChanged();
                break;
            }
        }
    }
}
