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
   * After the superclass runs, mutes both channels; nothing happens while q is null.
   */
  @Override
  public void A() {
    super.A();
    if (q != null){
      q.setVolume(0f, 0f);
    }
  }

  @Override
  public void j() {
    super.j();
  }

  /**
   * Volume follows b_4: exactly 1 gives full volume on both channels, any other value mutes.
   */
  @Override
  public void n() {
    super.n();
    if (q == null) {
      return;
    }
    if (b_4 == 1){
      q.setVolume(1f, 1f);
    }else {
      q.setVolume(0f, 0f);
    }
  }

  /**
   * The listener runs after the superclass handling and is optional; a null listener is skipped.
   */
  @Override
  public void p() {
    super.p();
    if (videoFinishListener != null){
      videoFinishListener.onFinish();
    }
  }

  @Override
  public void z() {
    super.z();
    if (q == null) {
      return;
    }
    q.setVolume(1f, 1f);
  }

  public VideoFinishListener videoFinishListener;
  public interface VideoFinishListener{
    void onFinish();
  }
  public void setVideoFinishListener(VideoFinishListener videoFinishListener) {
    this.videoFinishListener = videoFinishListener;
  }
}
