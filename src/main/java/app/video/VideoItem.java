package app.video;

import com.lansavo.dianboss.global.MyApplication;

/**
 * One playable video of a course. An empty video means the user has no access to it.
 */
public class VideoItem {

    private final String video;
    private final String title;

    public VideoItem(String video, String title) {
        this.video = video;
        this.title = title;
    }

    /**
     * The address the player loads: the video through the local cache proxy.
     */
    public String getUrl() {
        return MyApplication.getProxyUrl(video);
    }

    public String getTitle() {
        return title;
    }

    public String getVideo() {
        return video;
    }
}
