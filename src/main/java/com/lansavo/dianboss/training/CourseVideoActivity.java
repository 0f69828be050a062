/*
 * Plays a course's section videos in an AGVideo player above the course list. The course tree
 * comes in through the intent, and buildVideoItems flattens it into videoItems, one entry per
 * child section. currentIndex into that list marks the item now playing. Next, an episode pick and
 * a list tap each build a new currentSource, release all players, change the URL, refresh the Next
 * button and repaint the list. An empty video string marks a locked item, which opens the upgrade
 * dialog instead. The orientation sensor switches fullscreen while a video is playing or paused,
 * and startCourseVideo fetches the data and opens this screen.
 */
package com.lansavo.dianboss.training;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.sytarex.AppUtils;
import app.sytarex.DialogUtils;
import app.sytarex.ToastUtil;
import app.video.OrientationSensor;
import app.video.VideoItem;
import app.video.popup.EpisodePopup;
import app.video.popup.SpeedPopup;

import cn.jzvd.JZDataSource;

import cn.jzvd.Jzvd;

import com.lansavo.dianboss.base.BaseActivity;
import com.lansavo.dianboss.global.MyApplication;
import com.lansavo.dianboss.http.bean.BaseDataModel;
import com.lansavo.dianboss.http.bean.CourseBean;
import com.wlh18410866902.chb.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class CourseVideoActivity extends BaseActivity implements AGVideo.JzVideoListener, OrientationSensor.Listener,
        SpeedPopup.Listener, EpisodePopup.Listener {

    /**
     * Index into videoItems, not into courseBeans, whose rows shift as groups expand.
     */
    private int currentIndex;
    private AGVideo videoPlayer;
    private JZDataSource currentSource;
    public static final String EXTRA_DATA = "data";
    private List<VideoItem> videoItems;
    private SpeedPopup speedPopup;
    private EpisodePopup episodePopup;
    private float playbackSpeed = 1.0f;
    /**
     * Rows shown by CourseAdapter: the top-level courses at first, with children added and removed
     * in place as groups expand and collapse.
     */
    private List<CourseBean> courseBeans;
    private RecyclerView recyclerView;

    @Override
    public void onAttachedToWindow() {
        getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, R.color.hu));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Resources resources = MyApplication.getInstance().getResources();
            // The system's status bar height sizes a spacer view, because the layout-fullscreen
            // flag lets content draw behind the status bar; this runs only on API 23 and up.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            int height = resources.getDimensionPixelSize(resourceId);


            findViewById(R.id.ii).getLayoutParams().height = height;
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.a4;
    }

    @Override
    public void onBackPressed() {
        // The press is consumed when the player handles back itself, for example by leaving
        // fullscreen.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or empty list, or one whose courses have no children, leaves nothing to play,
        // so the activity closes before initView reads item 0.
        courseBeans = getIntent().getParcelableArrayListExtra(EXTRA_DATA);
        if (courseBeans == null || courseBeans.isEmpty()) {
            finish();
            return;
        }
        buildVideoItems();
        if (videoItems.isEmpty()) {
            finish();
            return;
        }
        initView();
        // The listener is cleared in onDestroy, and sensing starts in onResume and stops in
        // onPause.
        OrientationSensor.getInstance(getApplicationContext()).setListener(this);
    }

    private void exitFullscreen() {
        if (videoPlayer != null && videoPlayer.screen == Jzvd.SCREEN_FULLSCREEN) {
            videoPlayer.gotoNormalScreen();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        OrientationSensor.getInstance(this).stop();
        // Pauses the current player; onResume resumes it before calling super.
        Jzvd.goOnPlayOnPause();
    }

    private void dismissPopups() {
        if (speedPopup != null) speedPopup.dismiss();
        if (episodePopup != null) episodePopup.dismiss();
    }

    @Override
    public void onResume() {
        Jzvd.goOnPlayOnResume();
        super.onResume();
        OrientationSensor.getInstance(this).start(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
        OrientationSensor.getInstance(getApplicationContext()).setListener(null);
    }

    private void initView() {
        videoPlayer = findViewById(R.id.bl);
        updateNavButtons(0);
        videoPlayer.setJzVideoListener(this);

        // Item 0 is always set up, even when locked, so the player has a source; a locked first
        // item prompts instead of starting.
        currentSource = new JZDataSource(videoItems.get(0).getUrl(), videoItems.get(0).getTitle());
        videoPlayer.setUp(currentSource, 0);

        if (videoItems.get(0).getVideo().isEmpty()) {
            showUpgradeDialog();
        } else {
            videoPlayer.startVideo();
        }

        recyclerView = findViewById(R.id.f0);
        recyclerView.setAdapter(new CourseAdapter(this));
    }

    private void buildVideoItems() {
        videoItems = new ArrayList<>();
        // Example: courses A with [a1, a2] and B with [b1] give "A-a1", "A-a2" and "B-b1" at
        // indexes 0 to 2; a course without children adds nothing.
        for (CourseBean courseBean : courseBeans) {
            List<CourseBean> children = courseBean.getChildren();
            for (CourseBean bean : children) {
                videoItems.add(new VideoItem(bean.getVideo(), courseBean.getCourseName() + "-" + bean.getCourseName()));
            }
        }
    }

    private void showUpgradeDialog() {
        // Confirming restarts to the splash screen and cancelling only finishes; both close this
        // activity.
        DialogUtils.showConfirmWithCancel(
                CourseVideoActivity.this,
                "暂无权限，请联系客服升级",
                () -> {
                    AppUtils.restartToSplash(CourseVideoActivity.this);
                    finish();
                },
                this::finish
        );
    }

    @Override
    public void playNext() {
        // Past the last item this returns without loading another video. A locked next item only
        // shows the prompt, as a locked pick does. currentIndex stays unchanged in both cases.
        currentIndex++;
        // Example: with 3 items and currentIndex 2, the increment gives 3, which equals the size,
        // so the index goes back to 2.
        if (currentIndex == videoItems.size()) {
            currentIndex--;
            return;
        }
        VideoItem item = videoItems.get(currentIndex);
        if (item.getVideo().isEmpty()) {
            currentIndex--;
            showUpgradeDialog();
            return;
        }
        currentSource = new JZDataSource(item.getUrl(), item.getTitle());
        // Existing players are released before the URL is changed, and the list is then repainted
        // so the highlight moves to the new item.
        Jzvd.releaseAllVideos();
        playCurrentVideo();
        updateNavButtons(currentIndex);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Orientation is ignored unless a player exists and is playing or paused, and a
        // tiny-window player is never switched.
        if (Jzvd.CURRENT_JZVD == null || videoPlayer.state != Jzvd.STATE_PLAYING && videoPlayer.state != Jzvd.STATE_PAUSE) {
            return;
        }

        if (videoPlayer.screen != Jzvd.SCREEN_TINY) {
            // Example: 90 degrees in normal screen enters fullscreen, and 10 or 330 degrees in
            // fullscreen leaves it; 45 and 315 both count as turned.
            if ((orientation >= 45 && orientation <= 315) && videoPlayer.screen == Jzvd.SCREEN_NORMAL) {
                tryAutoFullscreen(OrientationSensor.lastX);
                return;
            }
            if (((orientation >= 0 && orientation < 45) || orientation > 315) && videoPlayer.screen == Jzvd.SCREEN_FULLSCREEN) {
                exitFullscreen();
            }
        }


    }

    /**
     * The Next button is disabled when the next item is locked or on the last item, enabled on
     * every other.
     */
    private void updateNavButtons(int index) {
        // Example with 3 items: index 0 with item 1 locked disables Next, index 2 disables it, and
        // index 1 with item 2 unlocked enables it.
        if (index < videoItems.size() - 1) {
            if (videoItems.get(index + 1).getVideo().isEmpty()) {
                videoPlayer.setNextEnabled(false);
                return;
            }
        }
        if (index == videoItems.size() - 1) {
            videoPlayer.setNextEnabled(false);
        } else {
            videoPlayer.setNextEnabled(true);
        }
    }

    // Enters fullscreen at most once every two seconds.
    private void tryAutoFullscreen(float x) {
        if (videoPlayer != null && videoPlayer.screen != Jzvd.SCREEN_FULLSCREEN
                && System.currentTimeMillis() - Jzvd.lastAutoFullscreenTime > 2000L) {
            videoPlayer.autoFullscreen(x);
            Jzvd.lastAutoFullscreenTime = System.currentTimeMillis();
        }
    }

    private void applySpeed(float speed) {
        // The speed is set on the media engine at once and also stored as objects[0] on the
        // current data source.
        Object[] objects = new Object[1];
        objects[0] = speed;
        videoPlayer.mediaInterface.setSpeed(speed);
        currentSource.objects = objects;
        Toast.makeText(this, "正在以" + speed + "X倍速播放", Toast.LENGTH_SHORT).show();
        videoPlayer.onSpeedChanged(speed);
    }

    @Override
    public void showSpeedPopup() {
        // Each popup is created on first use and reused afterwards, with its listener set once.
        if (speedPopup == null) {
            speedPopup = new SpeedPopup(this);
            speedPopup.setListener(this);
        }
        speedPopup.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
    }

    @Override
    public void showEpisodes() {
        if (episodePopup == null) {
            episodePopup = new EpisodePopup(this, videoItems);
            episodePopup.setListener(this);
        }
        // The popup counts episodes from 1, so currentIndex 0 shows episode 1.
        episodePopup.setCurrentEpisode(currentIndex + 1);
        episodePopup.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
    }

    @Override
    public void castScreen() {
        // Casting only shows a toast.
        Toast.makeText(this, "投屏", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSpeedSelected(float speed) {
        playbackSpeed = speed;
        applySpeed(speed);
    }

    @Override
    public void onEpisodeSelected(VideoItem item, int index) {
        // A locked pick leaves currentIndex and the Next button as they were.
        if (item.getVideo().isEmpty()) {
            showUpgradeDialog();
            return;
        }
        // index is taken as a position in videoItems, the list the popup was built from.
        currentIndex = index;
        currentSource = new JZDataSource(item.getUrl(), item.getTitle());
        Jzvd.releaseAllVideos();
        playCurrentVideo();
        updateNavButtons(currentIndex);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void exitPlayer() {
        // In fullscreen the popups are dismissed and back returns to normal screen; otherwise the
        // activity closes.
        if (videoPlayer.screen == Jzvd.SCREEN_FULLSCREEN) {
            dismissPopups();
            Jzvd.backPress();
        } else {
            finish();
        }
    }

    private void playCurrentVideo() {
        videoPlayer.changeUrl(currentSource, 0L);
    }

    // Accessors used by the course list adapter and its click listeners.
    public static List<CourseBean> getCourseBeans(CourseVideoActivity activity) {
        return activity.courseBeans;
    }

    public static RecyclerView getRecyclerView(CourseVideoActivity activity) {
        return activity.recyclerView;
    }

    public static int getCurrentIndex(CourseVideoActivity activity) {
        return activity.currentIndex;
    }

    public static List<VideoItem> getVideoItems(CourseVideoActivity activity) {
        return activity.videoItems;
    }

    public static void promptUpgrade(CourseVideoActivity activity) {
        activity.showUpgradeDialog();
    }

    /**
     * Returns the stored index, and setCurrentSource likewise returns the source it stored.
     */
    public static int setCurrentIndex(CourseVideoActivity activity, int index) {
        activity.currentIndex = index;
        return index;
    }

    public static void updateNavButtons(CourseVideoActivity activity, int index) {
        activity.updateNavButtons(index);
    }

    public static JZDataSource setCurrentSource(CourseVideoActivity activity, JZDataSource source) {
        activity.currentSource = source;
        return source;
    }

    public static void replayCurrent(CourseVideoActivity activity) {
        activity.playCurrentVideo();
    }

    /**
     * Fetches a course's sections and opens this activity with them. The loading dialog is
     * dismissed in both callbacks, and a failure shows the network message.
     */
    public static void startCourseVideo(BaseActivity activity, String courseId) {
        // The dialog is shown before the request is queued and is dismissed in whichever callback
        // runs.
        Dialog loading = DialogUtils.showLoading(activity);
        ApiClient.apiService().getSectionVideos(courseId).enqueue(new Callback<>() {
            @Override
            public void onResponse(Call<BaseDataModel<List<CourseBean>>> call, Response<BaseDataModel<List<CourseBean>>> response) {
                activity.dismissDialog(loading);
                // A non-200 HTTP code is passed on to the failure callback, which dismisses the
                // dialog again and shows the network message.
                if (response.code() != 200) {
                    onFailure(call, new Throwable());
                    return;
                }
                BaseDataModel<List<CourseBean>> body = response.body();
                // An app-level status of 200 is the only one that opens the player; any other
                // status ends here, with the dialog already dismissed.
                if (body.status == 200) {
                    if (body.data == null || body.data.isEmpty()) {
                        DialogUtils.showTip(activity, "课程无数据！！！");
                        return;
                    }
                    // With CLEAR_TOP and SINGLE_TOP, an existing instance of this activity in the
                    // task is brought forward and receives the intent through onNewIntent.
                    activity.startActivity(
                            new Intent(activity, CourseVideoActivity.class)
                                    .putParcelableArrayListExtra(CourseVideoActivity.EXTRA_DATA, (ArrayList<? extends Parcelable>) body.data)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    );
                }
            }

            @Override
            public void onFailure(Call<BaseDataModel<List<CourseBean>>> call, Throwable t) {
                activity.dismissDialog(loading);
                ToastUtil.showToast(activity, "网络异常！");
            }
        });
    }
}
