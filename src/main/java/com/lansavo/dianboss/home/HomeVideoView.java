/*
 * Extends the JzvdStd player so that sound follows the screen mode: entering full screen, or
 * finishing preparation while in full screen, sets both channels to full volume, and any other
 * screen mode mutes them. When playback completes on its own, the registered VideoFinishListener
 * is called after the superclass completion handling.
 */
package com.lansavo.dianboss.home;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

public class HomeVideoView extends JzvdStd {

  public HomeVideoView(Context context) {
    super(context);
  }

  public HomeVideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * After the superclass runs, mutes both channels; nothing happens while mediaInterface is null.
   */
  @Override
  public void setScreenNormal() {
    super.setScreenNormal();
    if (mediaInterface != null){
      mediaInterface.setVolume(0f, 0f);
    }
  }

  @Override
  public void gotoFullscreen() {
    super.gotoFullscreen();
  }

  /**
   * Volume follows screen: full screen gives full volume on both channels, any other screen mutes.
   */
  @Override
  public void onPrepared() {
    super.onPrepared();
    if (mediaInterface == null) {
      return;
    }
    if (screen == SCREEN_FULLSCREEN){
      mediaInterface.setVolume(1f, 1f);
    }else {
      mediaInterface.setVolume(0f, 0f);
    }
  }

  @Override
  public void onStateAutoComplete() {
    super.onStateAutoComplete();
    // With no listener set, completion runs only the superclass behaviour.
    if (videoFinishListener != null){
      videoFinishListener.onFinish();
    }
  }

  @Override
  public void setScreenFullscreen() {
    super.setScreenFullscreen();
    if (mediaInterface == null) {
      return;
    }
    mediaInterface.setVolume(1f, 1f);
  }

  /**
   * Public, so it can be assigned directly as well as through setVideoFinishListener; null means
   * no callback.
   */
  public VideoFinishListener videoFinishListener;
  public interface VideoFinishListener{
    void onFinish();
  }
  public void setVideoFinishListener(VideoFinishListener videoFinishListener) {
    this.videoFinishListener = videoFinishListener;
  }
}
