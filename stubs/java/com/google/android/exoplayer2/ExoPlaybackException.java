// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.ExoPlaybackException: the error handed
// to Player.EventListener.onPlayerError when the underlying MediaPlayer fails.
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {

    private ExoPlaybackException(Throwable cause) {
        super(cause);
    }

    /** An error loading the media source; the cause says what failed. */
    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(cause);
    }
}
