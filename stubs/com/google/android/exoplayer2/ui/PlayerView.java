/* Stand-in for ExoPlayer 2's player view: a plain view holding the player it shows (the stand-in player draws no frames). */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {
    private Player player;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(Player player) {
        // Only stored; ExoPlayer's view attaches the player's video output and controls.
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
