// Stand-in for ExoPlayer 2.x (no registry here serves the 2.x versions that have this class).
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
