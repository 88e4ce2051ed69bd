// Stand-in for ExoPlayer 2.x (no registry here serves the 2.x versions that have this class).
// The player keeps the prepared source and the play-when-ready state; it decodes no audio.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public class SimpleExoPlayer {
    private MediaSource mediaSource;
    private boolean playWhenReady;

    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }

    public MediaSource getMediaSource() {
        return mediaSource;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void stop() {
        playWhenReady = false;
    }

    public void release() {
        stop();
        mediaSource = null;
    }
}
