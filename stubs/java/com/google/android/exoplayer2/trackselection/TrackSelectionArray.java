// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.trackselection.TrackSelectionArray:
// only named as a Player.EventListener parameter type; the stand-in reports no track changes.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
