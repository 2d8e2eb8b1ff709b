// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.extractor.DefaultExtractorsFactory:
// MediaPlayer picks its own extractor, so this only fills the ExtractorMediaSource.Factory slot.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
