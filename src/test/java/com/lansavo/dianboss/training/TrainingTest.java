/*
 * Tests the training tab and the course video players. Each test logs in, opens the tab through
 * training, and reaches CourseVideoActivity or VipVideoActivity from its lists. The
 * SpeedMediaPlayer shadow and the media set-up make every MediaPlayer behave as a 60 second video
 * that starts rendering just after it starts, so AGVideo can reach its playing and completed
 * states under Robolectric. The helpers that act on views run the main looper afterwards, so
 * assertions see the result at once. The account token decides which videos are locked.
 */
package com.lansavo.dianboss.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lansavo.dianboss.AppTestCase;
import com.lansavo.dianboss.base.MainActivity;
import com.lansavo.dianboss.base.SplashActivity;
import com.lansavo.dianboss.http.bean.CourseBean;
import com.lansavo.dianboss.training.view.LoadingView;
import com.wlh18410866902.chb.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import app.video.OrientationSensor;
import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

@Config(shadows = TrainingTest.SpeedMediaPlayer.class)
public class TrainingTest extends AppTestCase {

    /** MediaPlayer's playback parameters, which Robolectric leaves native. */
    @Implements(MediaPlayer.class)
    public static class SpeedMediaPlayer extends ShadowMediaPlayer {
        /**
         * Holds whatever was last set, starting from default parameters, so a speed set through
         * setPlaybackParams can be read back.
         */
        private PlaybackParams params = new PlaybackParams();

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }
    }

    /** Every video prepares at once and starts rendering when started, as a stream would. */
    @Before
    public void media() {
        // The media is 60000 ms long with no preparation delay. The event 1 ms into playback
        // reports rendering start.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
        info.scheduleEventAtOffset(1, (mp, shadow) -> shadow.invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0));
        // Every data source gets the same info, so whatever URL the player is given prepares.
        ShadowMediaPlayer.setMediaInfoProvider(source -> info);
    }

    /** Logs in, starts at the splash, opens the training tab. */
    private static TrainingFragment training(String token) throws Exception {
        login(token);
        MainActivity main = launch();
        click(main, R.id.w8);
        // The fragment is looked up by tag only after the w8 click has shown the tab.
        return (TrainingFragment) main.getSupportFragmentManager().findFragmentByTag("training_fragment");
    }

    private static void tap(View view) {
        view.performClick();
        // Idling the main looper runs whatever the click posted, so the next assertion sees its
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(RecyclerView list, int position) {
        // Row titles use the title id from androidx.loader's R class.
        return text(row(list, position), androidx.loader.R.id.title);
    }

    /** The surface comes up, as on a device once the player is drawn, and the video plays. */
    private static void play(AGVideo video) {
        // SAVED_SURFACE is static, so it is reset before a surface is made available for this
        // video.
        JZMediaInterface.SAVED_SURFACE = null;
        // A 1 by 1 texture stands for the drawn surface.
        video.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1, 1);
        waitUntil(() -> {
            // The clock advances in 10 ms steps until the state is playing, which lets the
            // rendering-start event scheduled 1 ms in fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return video.state == Jzvd.STATE_PLAYING;
        });
    }

    private static void pickFromPopup(int index) {
        ViewGroup content = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView episodes = content.findViewById(R.id.popup_episode_list);
        // A popup holding popup_episode_list has its row tapped on ju. Any other popup, such as
        // the speed one, has its choices as direct children, so index selects a child.
        tap(episodes != null ? row(episodes, index).findViewById(R.id.ju) : content.getChildAt(index));
    }

    private static String prompt() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when the latest dialog is no longer showing, so a test can wait for a
        // prompt to appear.
        return dialog.isShowing() ? text(dialog, com.mobile.auth.R.id.message) : null;
    }

    private static void tilt(float x, float y) {
        // One accelerometer reading goes straight to the OrientationSensor singleton. Gravity of
        // 9.8 on x means the device is on its side, and on y it is upright.
        OrientationSensor.getInstance(RuntimeEnvironment.getApplication())
                .onSensorChanged(SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), new float[]{x, y, 0}).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Banner, grid, tutor on the back stack, study videos, popular courses. */
    @Test
    public void trainingTabShowsItsSectionsAndOpensCourses() throws Exception {
        TrainingFragment training = training("token-vip");
        MainActivity main = (MainActivity) training.activity;
        assertEquals(5, training.featureRecycler.getAdapter().getItemCount());
        assertEquals(3, training.studyRecycler.getAdapter().getItemCount());
        waitUntil(() -> training.popularRecycler.getAdapter().getItemCount() == 4);
        assertEquals("运营推广", title(training.popularRecycler, 0));

        // Tutor row 0 must push TutorFragment into br, and back must pop it, leaving br empty.
        tap(row(training.tutorRecycler, 0));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.br) instanceof TutorFragment);
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.br));

        // The second banner points at course 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Child 1 of the banner's first child is tapped and must open CourseVideoActivity with
        // 推广基础-流量来源 loaded.
        tap(((ViewGroup) training.banner.getChildAt(0)).getChildAt(1));
        CourseVideoActivity player = next(main, CourseVideoActivity.class);
        assertEquals("推广基础-流量来源", ((AGVideo) player.findViewById(R.id.bl)).jzDataSource.title);
    }

    /** A course from the grid; list, first video, speed, fullscreen by turning, next, episodes, a row. */
    @Test
    public void courseFromGridPlaysSpeedFullscreenNextEpisodesAndRows() throws Exception {
        TrainingFragment training = training("token-vip");
        // Grid row 1 opens a course with two sections. The first video of the first section loads,
        // with v=10101 as the query after the file path.
        tap(row(training.featureRecycler, 1));
        CourseVideoActivity player = next(training.activity, CourseVideoActivity.class);
        RecyclerView list = player.findViewById(R.id.f0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("开店准备", title(list, 0));
        AGVideo video = player.findViewById(R.id.bl);
        assertEquals("开店准备-注册店铺", video.jzDataSource.title);
        assertEquals(backend.baseUrl() + "files/video.mp4?v=10101", video.jzDataSource.getCurrentUrl());
        play(video);

        tap(video.findViewById(R.id.ag_video_speed));
        pickFromPopup(1);
        // Speed choice 1 is stored as the first object of the data source, 1.5f, and shown as
        // 1.5X.
        assertEquals(1.5f, video.jzDataSource.objects[0]);
        assertEquals("1.5X", text(video, R.id.ag_video_speed));

        // Turning sideways makes the video CURRENT_JZVD, fullscreen, and a child of the window's
        // decor view. Turning upright returns it to normal.
        tilt(9.8f, 0);
        assertSame(video, Jzvd.CURRENT_JZVD);
        assertEquals(Jzvd.SCREEN_FULLSCREEN, video.screen);
        assertSame(player.getWindow().getDecorView(), video.getParent());
        tilt(0, 9.8f);
        assertEquals(Jzvd.SCREEN_NORMAL, video.screen);

        // Next moves to the section's second video, and episode 0 from the popup returns to the
        // first.
        tap(video.findViewById(R.id.ag_video_next));
        assertEquals("开店准备-店铺设置", video.jzDataSource.title);
        tap(video.findViewById(R.id.ag_video_episodes));
        pickFromPopup(0);
        assertEquals("开店准备-注册店铺", video.jzDataSource.title);

        // The second section opens under its header; its video plays from the list.
        tap(row(list, 1));
        assertEquals("选品技巧", title(list, 2));
        // Row 2 is the video shown under the opened second-section header. Being the last video,
        // it leaves Next disabled.
        tap(row(list, 2));
        assertEquals("进阶-选品技巧", video.jzDataSource.title);
        assertFalse(video.findViewById(R.id.ag_video_next).isEnabled());
    }

    /** The last video ends: nothing follows, and the list still binds the row playing. */
    @Test
    public void endOfTheLastVideoStaysOnIt() throws Exception {
        TrainingFragment training = training("token-basic");
        tap(row(training.featureRecycler, 1));
        CourseVideoActivity player = next(training.activity, CourseVideoActivity.class);
        AGVideo video = player.findViewById(R.id.bl);
        RecyclerView list = player.findViewById(R.id.f0);
        tap(video.findViewById(R.id.ag_video_episodes));
        // Episode 2 is the last video. Idling 61 s runs past its 60 s length, so the player
        // completes.
        pickFromPopup(2);
        play(video);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitUntil(() -> video.state == Jzvd.STATE_AUTO_COMPLETE);
        assertEquals("进阶-选品技巧", video.jzDataSource.title);
        // Opening section 1 after completion must still show 选品技巧 at row 2.
        tap(row(list, 1));
        assertEquals("选品技巧", title(list, 2));
    }

    /** A trial user: Next stops before a locked video, a locked pick or first video shows the prompt. */
    @Test
    public void lockedVideosShowTheNoAccessPrompt() throws Exception {
        TrainingFragment training = training("token-trial");
        tap(row(training.featureRecycler, 1));
        CourseVideoActivity player = next(training.activity, CourseVideoActivity.class);
        AGVideo video = player.findViewById(R.id.bl);
        // For the trial account, Next is enabled on video 0 and disabled on video 1, since the
        // video after it is locked.
        assertTrue(video.findViewById(R.id.ag_video_next).isEnabled());
        tap(video.findViewById(R.id.ag_video_next));
        assertFalse(video.findViewById(R.id.ag_video_next).isEnabled());
        // The video before the locked one ends: the prompt, and the ended video stays.
        play(video);
        // Passing 61 s ends video 1. The prompt must appear while the title stays on the ended
        // video.
        pass(61);
        waitUntil(() -> prompt() != null);
        assertEquals("开店准备-店铺设置", video.jzDataSource.title);
        tap(video.findViewById(R.id.ag_video_episodes));
        // Picking episode 2 shows the same prompt without changing the video. The n8 click must
        // then finish the player and start SplashActivity.
        pickFromPopup(2);
        assertEquals("暂无权限，请联系客服升级", prompt());
        assertEquals("开店准备-店铺设置", video.jzDataSource.title);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.n8));
        assertTrue(player.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());

        // Study video 2 is course 5, whose only video is locked.
        tap(row(training.studyRecycler, 1));
        CourseVideoActivity locked = next(training.activity, CourseVideoActivity.class);
        assertEquals("暂无权限，请联系客服升级", prompt());
        // The prompt shows on opening, and the player stays in STATE_NORMAL without playing.
        assertEquals(Jzvd.STATE_NORMAL, ((AGVideo) locked.findViewById(R.id.bl)).state);
    }

    /** Sections without videos: the player closes instead of reading a first video. */
    @Test
    public void sectionsWithoutVideosCloseThePlayer() {
        // One section with an empty children list is passed under EXTRA_DATA, and setup must leave
        // the activity finishing.
        ArrayList<CourseBean> sections = new ArrayList<>();
        sections.add(new Gson().fromJson("{\"courseName\":\"开店准备\",\"children\":[]}", CourseBean.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseVideoActivity.class)
                .putParcelableArrayListExtra(CourseVideoActivity.EXTRA_DATA, sections);
        assertTrue(Robolectric.buildActivity(CourseVideoActivity.class, intent).setup().get().isFinishing());
    }

    /** The loading circle stops turning when taken off the screen and turns again when put back. */
    @Test
    public void loadingViewAnimatesOnlyWhileAttached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingView loading = new LoadingView(activity);
        // Setting other content detaches the loading view and setting it back reattaches it;
        // animatorSet is read after each change.
        activity.setContentView(loading);
        activity.setContentView(new View(activity));
        assertFalse(loading.animatorSet.isStarted());
        activity.setContentView(loading);
        assertTrue(loading.animatorSet.isStarted());
    }

    /** VIP courses from the grid, three course tabs, a course opened from the list. */
    @Test
    public void vipCoursesSwitchTabsAndOpenACourse() throws Exception {
        TrainingFragment training = training("token-vip");
        // Grid row 4 opens VipVideoActivity, whose first list loads two courses.
        tap(row(training.featureRecycler, 4));
        VipVideoActivity vip = next(training.activity, VipVideoActivity.class);
        waitUntil(() -> vip.courses.size() == 2);
        assertEquals("新手开店", title(vip.courseRecycler, 0));
        // Clicking d9 and then bf each loads another course list, checked through the first course
        // name. kn only toasts 敬请期待 and leaves the 直播带货 list in place.
        click(vip, R.id.d9);
        waitUntil(() -> "运营推广".equals(vip.courses.get(0).getCourseName()));
        assertEquals("客服话术", title(vip.courseRecycler, 1));
        click(vip, R.id.bf);
        waitUntil(() -> "直播带货".equals(vip.courses.get(0).getCourseName()));
        click(vip, R.id.kn);
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        assertEquals("直播带货", title(vip.courseRecycler, 0));
        // Row 0 of the current list must open the player on 直播准备-设备与场景.
        tap(row(vip.courseRecycler, 0));
        CourseVideoActivity player = next(vip, CourseVideoActivity.class);
        assertEquals("直播准备-设备与场景", ((AGVideo) player.findViewById(R.id.bl)).jzDataSource.title);
    }
}
