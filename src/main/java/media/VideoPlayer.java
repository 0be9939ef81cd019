/*
 * Plays a network stream through LibVLC, with no audio and with RTSP over TCP, into either a
 * SurfaceView inflated from a ViewStub or a TextureView, and sizes that view and its FrameLayout
 * container to the video. The expected order is the constructor, initViews, then startPlayback
 * (for a TextureView, only once the texture is available), then stopPlayback and finally release.
 * VLC state events reach the PlayerListener as raw event type codes, and errors go through
 * onMediaError. Layout is recomputed when VLC reports a new video layout and, through a posted
 * Runnable, whenever the container's bounds change.
 */
package media;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import java.util.ArrayList;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public class VideoPlayer implements IVLCVout.OnNewVideoLayoutListener, TextureView.SurfaceTextureListener {
    private static final String TAG = "@-" + VideoPlayer.class.getSimpleName();

    // initial value until the first tracked player event arrives
    private int lastEventType = 4095;

    private LibVLC libVlc = null;
    private MediaPlayer mediaPlayer = null;

    private FrameLayout container = null;
    private SurfaceView surfaceView = null;
    private SurfaceView subtitlesView = null;
    private TextureView textureView = null;
    private SurfaceTexture surfaceTexture;
    private View videoView = null;

    private View.OnLayoutChangeListener layoutChangeListener;

    /**
     * Handler() binds to the Looper of the constructing thread, so the player must be created on a
     * thread with a Looper, normally the main thread.
     */
    final private Handler handler = new Handler();
    /**
     * Kept as one instance so removeCallbacks can cancel a pending post, both before the next post
     * and on release.
     */
    private final Runnable layoutRunnable = () -> updateVideoLayout();
    private PlayerListener listener;

    // size of the video
    private int videoWidth;
    private int videoHeight;
    /**
     * The visible size sets the aspect ratio used in updateVideoLayout.
     */
    private int visibleWidth;
    private int visibleHeight;
    private int sarNum;
    private int sarDen;

    /**
     * Selects a branch in applyAspectRatio (0 to 5) and the 4:3 policy in updateVideoLayout; any
     * other value leaves the player's scale and ratio untouched.
     */
    private int aspectMode;

    private Context context;

    public VideoPlayer(Context context, PlayerListener listener) {
        this.listener = listener;
        this.context = context;
        ArrayList<String> options = new ArrayList<>();
        options.add("-vvv");
        options.add("--vout=android-display");
        options.add("--no-audio");
        options.add("--rtsp-tcp");
        options.add("--no-skip-frames");
        options.add("--no-drop-late-frames");

        libVlc = new LibVLC(context, options);

        mediaPlayer = new MediaPlayer(libVlc);
        // Forwards Buffering as well as the other states; playUrl replaces this listener with one
        // that does not.
        mediaPlayer.setEventListener(new MediaPlayer.EventListener() {
            @Override
            public void onEvent(MediaPlayer.Event event) {
                if (listener != null) {
                    switch (event.type) {
                        case MediaPlayer.Event.Opening:
                            lastEventType = MediaPlayer.Event.Opening;
                            break;
                        case MediaPlayer.Event.Buffering:
                            lastEventType = MediaPlayer.Event.Buffering;
                            break;
                        case MediaPlayer.Event.Playing:
                            lastEventType = MediaPlayer.Event.Playing;
                            break;
                        case MediaPlayer.Event.Paused:
                            lastEventType = MediaPlayer.Event.Paused;
                            break;
                        case MediaPlayer.Event.Stopped:
                            lastEventType = MediaPlayer.Event.Stopped;
                            break;
                        case MediaPlayer.Event.EncounteredError:
                            lastEventType = MediaPlayer.Event.EncounteredError;
                            listener.onMediaError();
                            return;
                    }

                    // Event types outside the switch leave lastEventType unchanged, so the
                    // listener receives the previous state code again.
                    listener.onMediaEvent(lastEventType);
                }
            }
        });
    }

    /**
     * Attaches the SurfaceView, plus the subtitles view when there is one, only if nothing is
     * attached yet; passing this makes VLC call onNewVideoLayout.
     */
    private void attachVideoViews() {
        IVLCVout vlcVout = mediaPlayer.getVLCVout();

        if (!vlcVout.areViewsAttached()) {
            if (surfaceView != null) {
                vlcVout.setVideoView(surfaceView);

                if (subtitlesView != null) {
                    vlcVout.setSubtitlesView(subtitlesView);
                }
            } else {
                vlcVout.setVideoView(textureView);
            }

            vlcVout.attachViews(this);
        }
    }

    /**
     * TextureView path: scale 0 lets VLC fit the picture, the views are detached before the new
     * surface is set, and the window size is taken from the TextureView's current size.
     */
    private void attachTextureSurface(SurfaceTexture surfaceTexture) {
        IVLCVout vlcVout = mediaPlayer.getVLCVout();

        if (!vlcVout.areViewsAttached()) {

            mediaPlayer.setScale(0);

            vlcVout.detachViews();
            vlcVout.setVideoView(textureView);
            vlcVout.setVideoSurface(surfaceTexture);
            vlcVout.setWindowSize(textureView.getWidth(), textureView.getHeight());
            vlcVout.attachViews(this);
            textureView.setKeepScreenOn(true);
        }
    }

    /**
     * Modes: 0 fits with VLC defaults, 1 fills the view by scale, 2 stretches to the view's ratio,
     * 3 forces 16:9, 4 forces 4:3, and 5 shows the original pixel size.
     */
    private void applyAspectRatio(int viewWidth, int viewHeight) {
        switch (aspectMode) {
            case 0:
                mediaPlayer.setAspectRatio(null);
                mediaPlayer.setScale(0);
                break;
            case 1:
            case 2:
                Media.VideoTrack vtrack = mediaPlayer.getCurrentVideoTrack();

                // Before a video track exists the call changes nothing; the next layout update
                // tries again.
                if (vtrack == null)
                    return;

                int vw, vh;
                // Tracks rotated by a quarter turn have their width and height swapped for
                // display.
                boolean quarterTurned = vtrack.orientation == Media.VideoTrack.Orientation.LeftBottom ||
                        vtrack.orientation == Media.VideoTrack.Orientation.RightTop;

                if (aspectMode == 1) {
                    if (quarterTurned) {
                        vw = vtrack.height;
                        vh = vtrack.width;
                    } else {
                        vw = vtrack.width;
                        vh = vtrack.height;
                    }

                    // The sample aspect ratio widens the width in integer math; for example, 720
                    // with sar 4:3 becomes 960.
                    if (vtrack.sarNum != vtrack.sarDen)
                        vw = vw * vtrack.sarNum / vtrack.sarDen;

                    float ar = (float) vw / vh;
                    float dh = viewHeight;
                    float dw = viewWidth;
                    float scale;

                    // Picks the larger scale so the picture covers the view: video 1280x720 in a
                    // 1000x1000 view gives ar 1.78, which is above 1.0, so the scale is 1000/720,
                    // about 1.39, and the sides are cropped.
                    if (dw / dh >= ar) {
                        scale = dw / vw;
                    } else {
                        scale = dh / vh;
                    }

                    mediaPlayer.setScale(scale);
                    mediaPlayer.setAspectRatio(null);
                } else {
                    mediaPlayer.setScale(0);

                    if (quarterTurned) {
                        // Swaps the view's sides so the ratio is correct after the track is
                        // rotated.
                        mediaPlayer.setAspectRatio(viewHeight + ":" + viewWidth);
                    } else {
                        mediaPlayer.setAspectRatio(viewWidth + ":" + viewHeight);
                    }
                }
                break;
            case 3:
                mediaPlayer.setAspectRatio("16:9");
                mediaPlayer.setScale(0);
                break;
            case 4:
                mediaPlayer.setAspectRatio("4:3");
                mediaPlayer.setScale(0);
                break;
            case 5:
                mediaPlayer.setAspectRatio(null);
                mediaPlayer.setScale(1.0f);
                break;
        }
    }

    /**
     * The container's size is read first, then its layout width is copied into its height; if the
     * container or the video has no size yet, the method stops there.
     */
    private void updateVideoLayout() {
        int sw = container.getWidth();
        int sh = container.getHeight();

        ViewGroup.LayoutParams lp = container.getLayoutParams();
        lp.height = lp.width;
        container.setLayoutParams(lp);

        if (sh * sw == 0)
            return;

        if (videoHeight * videoWidth == 0)
            return;

        lp = videoView.getLayoutParams();
        double dw = sw;
        double ar = (double) visibleWidth / visibleHeight;
        double width;
        double height;
        double containerHeight;

        // Example: dw 1200 and ar 1.78 give height 900 and width 1600. The container is 1200x900
        // and the video view overflows it sideways. With ar at or below 4:3, the view is dw wide
        // and taller than the container.
        if (aspectMode == 4) {
            // 4/3 policy
            height = dw / 1.3333334f;
            containerHeight = height;

            if (ar > 1.3333334f) {
                width = ar * height;
            } else {
                width = dw;
                height = dw / ar;
            }
        } else {
            // Other modes: the view is as wide as the container and as tall as the ratio needs;
            // for example, dw 1080 and ar 16:9 give 607.5, so the view is 608 high and the
            // container 607.
            width = dw;
            height = dw / ar;
            containerHeight = height;
        }

        // Rounding the view up and the container down keeps the view at least as large as the
        // container.
        lp.width = (int) Math.ceil(width);
        lp.height = (int) Math.ceil(height);
        videoView.setLayoutParams(lp);
        lp = container.getLayoutParams();
        lp.width = (int) Math.floor(dw);
        lp.height = (int) Math.floor(containerHeight);
        container.setLayoutParams(lp);

        // The player's scale or ratio is then set for the view's new size.
        applyAspectRatio((int) Math.ceil(width), (int) Math.ceil(height));

        videoView.invalidate();
    }

    /**
     * A ViewStub can be inflated only once, so the SurfaceView path works once per stub; mode
     * becomes aspectMode, and for a TextureView this object becomes its SurfaceTextureListener.
     */
    public void initViews(FrameLayout fl, TextureView tv, ViewStub viewStub, boolean useSurfaceView, boolean useSubtitles, int mode) {
        container = fl;

        aspectMode = mode;

        if (useSurfaceView) {
            surfaceView = (SurfaceView) viewStub.inflate();

            if (useSubtitles) {
                // The stub has left its parent, so the subtitles view is a second copy of its
                // layout, added beside the video view.
                ViewGroup parent = (ViewGroup) surfaceView.getParent();
                subtitlesView = (SurfaceView) LayoutInflater.from(context).inflate(viewStub.getLayoutResource(), parent, false);
                parent.addView(subtitlesView, parent.indexOfChild(surfaceView) + 1);
                // The subtitles surface is drawn over the video surface and made transparent so
                // the video shows through.
                subtitlesView.setZOrderMediaOverlay(true);
                subtitlesView.getHolder().setFormat(PixelFormat.TRANSPARENT);
            }

            videoView = surfaceView;
        } else {
            textureView = tv;
            textureView.setSurfaceTextureListener(this);
            videoView = textureView;
        }
    }

    /**
     * Frees the player and LibVLC, removes the container listener and cancels any posted layout
     * update so updateVideoLayout cannot run afterwards; the object cannot be reused after this.
     */
    public void release() {
        mediaPlayer.release();
        libVlc.release();

        if (layoutChangeListener != null)
            container.removeOnLayoutChangeListener(layoutChangeListener);

        handler.removeCallbacks(layoutRunnable);
    }

    /**
     * Attaches whichever output exists; with a TextureView, nothing is attached until
     * onSurfaceTextureAvailable has stored the texture, which the listener sees as event 10.
     */
    public void startPlayback(String source) {
        if (surfaceView != null)
            attachVideoViews();

        if (surfaceTexture != null)
            attachTextureSurface(surfaceTexture);

        playUrl(source);

        // The layout listener is added only once, however often playback starts; each bounds
        // change drops any pending update and posts a new one, so a burst of changes yields one
        // recompute.
        if (layoutChangeListener == null) {
            layoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                        Log.d(TAG, "layout has changed");

                        handler.removeCallbacks(layoutRunnable);
                        handler.post(layoutRunnable);
                    }
                }
            };

            container.addOnLayoutChangeListener(layoutChangeListener);
        }
    }

    public void playUrl(String url) {
        Media media = new Media(libVlc, Uri.parse(url));
        media.addOption(":network-caching=2000");
        media.addOption(":clock-jitter=0");
        media.addOption(":clock-synchro=0");

        mediaPlayer.setMedia(media);
        // Replaces the constructor's listener on every play; this one forwards only Opening,
        // Playing, Paused and Stopped, and ignores Buffering and every other type.
        mediaPlayer.setEventListener(new MediaPlayer.EventListener() {
            @Override
            public void onEvent(MediaPlayer.Event event) {
                if (listener != null) {
                    switch (event.type) {
                        case MediaPlayer.Event.Opening:
                        case MediaPlayer.Event.Playing:
                        case MediaPlayer.Event.Paused:
                        case MediaPlayer.Event.Stopped:
                            listener.onMediaEvent(event.type);
                            lastEventType = event.type;
                            break;
                        case MediaPlayer.Event.EncounteredError:
                            lastEventType = MediaPlayer.Event.EncounteredError;
                            listener.onMediaError();
                            break;
                    }
                }
            }
        });

        mediaPlayer.play();

        // The player holds its own reference to the media after setMedia, so the local one is
        // released here.
        media.release();
    }

    /**
     * VLC calls this after attachViews(this); the sizes are stored, the listener is told a video
     * is loaded, and the layout is recomputed.
     */
    @Override
    public void onNewVideoLayout(IVLCVout vout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
        videoWidth = width;
        videoHeight = height;
        this.visibleWidth = visibleWidth;
        this.visibleHeight = visibleHeight;
        this.sarNum = sarNum;
        this.sarDen = sarDen;

        if (listener != null) {
            listener.onVideoLoaded();
        }

        updateVideoLayout();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        // Stored for startPlayback, which attaches it; event code 10 tells the listener that the
        // texture now exists.
        surfaceTexture = st;

        if (listener != null) {
            listener.onMediaEvent(10);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Returning true lets TextureView release the SurfaceTexture.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // With the texture cleared, a later startPlayback attaches no output until a new texture
        // arrives.
        surfaceTexture = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Detaching lets the next startPlayback attach the views again, since both attach methods skip
     * when views are still attached.
     */
    public void stopPlayback() {
        mediaPlayer.stop();

        mediaPlayer.getVLCVout().detachViews();
    }

}
