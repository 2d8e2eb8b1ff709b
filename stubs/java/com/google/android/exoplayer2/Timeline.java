// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.Timeline: only named as a
// Player.EventListener parameter type; the stand-in reports no timeline changes.
package com.google.android.exoplayer2;

public abstract class Timeline {
}
