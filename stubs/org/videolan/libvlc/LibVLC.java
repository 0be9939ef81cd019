/*
 * Stand-in for libVLC's LibVLC. libVLC's player is native Android code that can't load on a JVM
 * or under Robolectric; this one decodes nothing and has only what VideoPlayer calls.
 */
package org.videolan.libvlc;

import android.content.Context;

import java.util.List;

public class LibVLC {
    /**
     * The options tune libVLC's decoder, which this stand-in lacks.
     */
    public LibVLC(Context context, List<String> options) {
    }

    public void release() {
    }
}
