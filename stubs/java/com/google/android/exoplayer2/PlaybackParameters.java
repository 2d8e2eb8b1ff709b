// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.PlaybackParameters: only named as a
// Player.EventListener parameter type; the stand-in never changes playback parameters.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
