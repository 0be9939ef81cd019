/*
 * Stand-in for libVLC's Media. libVLC's player is native Android code that can't load on a JVM
 * or under Robolectric; this one decodes nothing and has only what VideoPlayer calls.
 */
package org.videolan.libvlc;

import android.net.Uri;

public class Media {
    private final Uri uri;

    public Media(LibVLC libVLC, Uri uri) {
        this.uri = uri;
    }

    Uri getUri() {
        return uri;
    }

    /**
     * Options such as ":network-caching=2000" tune decoding, which this stand-in lacks.
     */
    public void addOption(String option) {
    }

    public void release() {
    }

    public static class VideoTrack {
        public static final class Orientation {
            public static final int TopLeft = 0;
            public static final int LeftBottom = 5;
            public static final int RightTop = 6;
        }

        public final int width;
        public final int height;
        public final int sarNum = 1;
        public final int sarDen = 1;
        public final int orientation = Orientation.TopLeft;

        VideoTrack(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
