// Stand-in for ExoPlayer 2.x (no registry here serves the 2.x versions that have this class).
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public class ExoPlayerFactory {
    public static SimpleExoPlayer newSimpleInstance(DefaultRenderersFactory renderersFactory,
            TrackSelector trackSelector, LoadControl loadControl) {
        return new SimpleExoPlayer();
    }
}
