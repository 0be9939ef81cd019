/*
 * Drives VideoPlayer against a libVLC player that opens a file or a TCP address and reports events
 * without decoding, with this test acting as the player's listener. Each test builds a container
 * holding a view stub and a texture view, calls initViews, starts playback and idles the main
 * looper, where the player's events arrive. The asserts then check the recorded events, the load
 * and error flags, and the sizes the player gave the container and the video view.
 */
package media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.softguard.android.smartpanicsNG.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.videolan.libvlc.MediaPlayer;

import app.AppTestCase;

public class VideoPlayerTest extends AppTestCase implements PlayerListener {
    /**
     * Every event type passed to onMediaEvent, in arrival order.
     */
    private final List<Integer> events = new ArrayList<>();
    private boolean loaded;
    private boolean error;
    private Activity activity;
    private FrameLayout container;
    private ViewStub stub;
    private TextureView textureView;
    private VideoPlayer player;

    @Override
    public void onMediaError() {
        error = true;
    }

    @Override
    public void onVideoLoaded() {
        loaded = true;
    }

    @Override
    public void onMediaEvent(int event) {
        events.add(event);
    }

    @Before
    public void showViews() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        stub = new ViewStub(activity, R.layout.video_surface);
        textureView = new TextureView(activity);
        container.addView(stub);
        container.addView(textureView);
        activity.setContentView(container);
        // Idling lays the views out, so they have sizes before the player is made.
        idle();
        player = new VideoPlayer(activity, this);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String videoFile() throws Exception {
        // The empty temp file exists, which is all a file: source needs to count as opened.
        File file = File.createTempFile("clip", ".mp4");
        file.deleteOnExit();
        return Uri.fromFile(file).toString();
    }

    @Test
    public void surfaceViewPlaybackReportsEventsAndSizesTheViewsByAspectMode() throws Exception {
        player.initViews(container, textureView, stub, true, false, 4);
        player.startPlayback(videoFile());
        idle();

        assertEquals(Arrays.asList(MediaPlayer.Event.Opening, MediaPlayer.Event.Playing), events);
        assertTrue(loaded);
        // The stub has been replaced by a SurfaceView in the container's first slot.
        View video = container.getChildAt(0);
        assertTrue(video instanceof SurfaceView);
        // Robolectric's screen is 320 pixels wide: mode 4 makes the container 4:3 (rounded down),
        // and the video view keeps its own aspect at the container's width.
        assertEquals(320, container.getLayoutParams().width);
        assertEquals(239, container.getLayoutParams().height);
        assertEquals(320, video.getLayoutParams().width);
        assertEquals(video.getHeight(), video.getLayoutParams().height);
        // Filling the 320-pixel width at the video's own aspect makes the video view taller than
        // the 4:3 container.
        assertTrue(video.getHeight() > 239);

        player.stopPlayback();
        idle();
        player.release();
        // After Opening and Playing, stop adds Stopped as the third event.
        assertEquals(MediaPlayer.Event.Stopped, (int) events.get(2));

        // A released player leaves the container's later layouts alone.
        container.setLayoutParams(new FrameLayout.LayoutParams(320, 100));
        idle();
        assertEquals(100, container.getLayoutParams().height);
    }

    @Test
    public void fourThreeModeFitsAWidescreenVideoToTheContainerHeight() throws Exception {
        textureView.setLayoutParams(new FrameLayout.LayoutParams(320, 180));
        idle();
        player.initViews(container, textureView, stub, false, false, 4);
        // Robolectric never makes a surface texture for the view, so the test calls the listener
        // the player installed, as if a 320 by 180 texture had arrived.
        textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 320, 180);
        player.startPlayback(videoFile());
        idle();

        // 16:9 at the 4:3 container's height (240, rounded up) is 427 wide.
        assertEquals(239, container.getLayoutParams().height);
        assertEquals(240, textureView.getLayoutParams().height);
        assertEquals(427, textureView.getLayoutParams().width);
    }

    @Test
    public void stopWhileTheSourceIsOpeningStopsThePlayer() throws Exception {
        // Stop comes before the queued Opening and Playing have run, so Stopped, posted after
        // them, is the last event.
        player.initViews(container, textureView, stub, true, false, 0);
        player.startPlayback(videoFile());
        player.stopPlayback();
        idle();

        assertEquals(MediaPlayer.Event.Stopped, (int) events.get(events.size() - 1));
    }

    @Test
    public void subtitlesGetASecondSurfaceViewBesideTheVideo() throws Exception {
        player.initViews(container, textureView, stub, true, true, 0);

        // Setting the fifth argument to true adds a second SurfaceView after the video's, for
        // subtitles.
        assertTrue(container.getChildAt(0) instanceof SurfaceView);
        assertTrue(container.getChildAt(1) instanceof SurfaceView);
        player.startPlayback(videoFile());
        idle();
        assertEquals(Arrays.asList(MediaPlayer.Event.Opening, MediaPlayer.Event.Playing), events);
    }

    @Test
    public void textureViewPlaysANetworkStreamOnceItsSurfaceIsAvailable() throws Exception {
        // Port 0 picks a free port; startPlayback runs inside the try so that the player's TCP
        // connect finds the socket still listening.
        try (ServerSocket server = new ServerSocket(0)) {
            player.initViews(container, textureView, stub, false, false, 1);
            textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 320, 240);
            player.startPlayback("rtsp://127.0.0.1:" + server.getLocalPort() + "/live");
            idle();
        }

        assertEquals(Arrays.asList(10, MediaPlayer.Event.Opening, MediaPlayer.Event.Playing), events);
        assertTrue(loaded);
        // In mode 1 the texture view takes the container's full width.
        assertEquals(container.getWidth(), textureView.getLayoutParams().width);
    }

    @Test
    public void sourceThatCannotBeOpenedReachesOnMediaError() {
        player.initViews(container, textureView, stub, true, false, 0);
        player.startPlayback("file:///no/such/clip.mp4");
        idle();

        // A missing file makes the player report an error after Opening. The error goes to
        // onMediaError rather than into the event list, and nothing loads.
        assertTrue(error);
        assertFalse(loaded);
        assertEquals(Arrays.asList(MediaPlayer.Event.Opening), events);
    }
}
