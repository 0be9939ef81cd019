/*
 * Stand-in for libVLC's video output. libVLC's player is native Android code that can't load on a
 * JVM or under Robolectric; this one draws nothing: the picture's size is the window's
 * (setWindowSize's, else the video view's) and its sample aspect ratio is 1:1.
 */
package org.videolan.libvlc;

import android.graphics.SurfaceTexture;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

class VideoOutput implements IVLCVout {
    private final MediaPlayer player;
    private View videoView;
    private int windowWidth;
    private int windowHeight;
    private OnNewVideoLayoutListener layoutListener;

    VideoOutput(MediaPlayer player) {
        this.player = player;
    }

    @Override
    public void setVideoView(SurfaceView videoSurfaceView) {
        videoView = videoSurfaceView;
    }

    @Override
    public void setVideoView(TextureView videoTextureView) {
        videoView = videoTextureView;
    }

    /**
     * No subtitles are decoded, so nothing is drawn there.
     */
    @Override
    public void setSubtitlesView(SurfaceView subtitlesSurfaceView) {
    }

    /**
     * Nothing is drawn into the surface.
     */
    @Override
    public void setVideoSurface(SurfaceTexture videoSurfaceTexture) {
    }

    @Override
    public void setWindowSize(int width, int height) {
        windowWidth = width;
        windowHeight = height;
    }

    @Override
    public void attachViews(OnNewVideoLayoutListener onNewVideoLayoutListener) {
        layoutListener = onNewVideoLayoutListener;
        notifyLayout();
    }

    @Override
    public void detachViews() {
        layoutListener = null;
    }

    @Override
    public boolean areViewsAttached() {
        return layoutListener != null;
    }

    int getWidth() {
        return windowWidth > 0 || videoView == null ? windowWidth : videoView.getWidth();
    }

    int getHeight() {
        return windowHeight > 0 || videoView == null ? windowHeight : videoView.getHeight();
    }

    /**
     * Tells the attached listener the video's layout while the player plays.
     */
    void notifyLayout() {
        if (layoutListener != null && player.isPlaying()) {
            int width = getWidth();
            int height = getHeight();
            layoutListener.onNewVideoLayout(this, width, height, width, height, 1, 1);
        }
    }
}
