/*
 * Stand-in for libVLC's MediaPlayer. libVLC's player is native Android code that can't load on a
 * JVM or under Robolectric; this one opens the media's source and reports events, but decodes
 * nothing.
 */
package org.videolan.libvlc;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class MediaPlayer {
    public static class Event {
        public static final int Opening = 0x102;
        public static final int Buffering = 0x103;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int EncounteredError = 0x10a;

        public final int type;

        Event(int type) {
            this.type = type;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    private static final int CONNECT_TIMEOUT_MS = 2000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final VideoOutput videoOutput = new VideoOutput(this);
    private Media media;
    private EventListener eventListener;
    private boolean playing;

    public MediaPlayer(LibVLC libVLC) {
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    /**
     * Opens the source, then posts Opening and Playing, or Opening and EncounteredError, to the
     * main thread.
     */
    public void play() {
        boolean opened = canOpen(media.getUri());
        post(Event.Opening);
        post(opened ? Event.Playing : Event.EncounteredError);
    }

    public void stop() {
        post(Event.Stopped);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
        playing = false;
        eventListener = null;
    }

    /**
     * Scaling and aspect ratio shape the decoded picture, which this stand-in lacks.
     */
    public void setScale(float scale) {
    }

    public void setAspectRatio(String aspect) {
    }

    /**
     * A track of the window's size while playing, else null.
     */
    public Media.VideoTrack getCurrentVideoTrack() {
        return playing ? new Media.VideoTrack(videoOutput.getWidth(), videoOutput.getHeight()) : null;
    }

    public IVLCVout getVLCVout() {
        return videoOutput;
    }

    /**
     * A file: URI must name an existing file; any other must accept a TCP connection at its host
     * and port.
     */
    private static boolean canOpen(Uri uri) {
        String scheme = uri.getScheme();

        if ("file".equals(scheme))
            return new File(uri.getPath()).isFile();

        int port = uri.getPort() != -1 ? uri.getPort() : "rtsp".equals(scheme) ? 554 : "https".equals(scheme) ? 443 : 80;

        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(uri.getHost(), port), CONNECT_TIMEOUT_MS);
            return true;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }

    private void post(int type) {
        mainHandler.post(() -> {
            if (type != Event.Opening)
                playing = type == Event.Playing;

            if (eventListener != null)
                eventListener.onEvent(new Event(type));

            if (type == Event.Playing)
                videoOutput.notifyLayout();
        });
    }
}
