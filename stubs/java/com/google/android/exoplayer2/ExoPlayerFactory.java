// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.ExoPlayerFactory: builds the
// SimpleExoPlayer stand-in, which plays through android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    /** The track selector is taken for its type only; MediaPlayer picks the tracks itself. */
    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
        return new SimpleExoPlayer(context);
    }
}
