/*
 * Callbacks a video player uses to report errors, the arrival of a video layout, and state event
 * codes.
 */
package media;

public interface PlayerListener {
    void onMediaError();
    void onVideoLoaded();
    void onMediaEvent(int event);
}
