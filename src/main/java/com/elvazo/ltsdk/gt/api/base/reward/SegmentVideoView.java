/*
 * Owns one MediaPlayer per view. The player is given this surface's holder when the surface is
 * created, and has it taken away when the surface is destroyed, so it is detached before the
 * surface goes away.
 */
package com.elvazo.ltsdk.gt.api.base.reward;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/** A page's video: the platform MediaPlayer, drawing on this surface while it exists. */
class SegmentVideoView extends SurfaceView implements SurfaceHolder.Callback {
    final MediaPlayer player = new MediaPlayer();

    SegmentVideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setMute(boolean mute) {
        // Sets both channels to full or to silent; no level in between is used.
        float volume = mute ? 0f : 1f;
        player.setVolume(volume, volume);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        player.setDisplay(null);
    }
}
