package com.nordelor.sounds.yeni.player;

/**
 * Player state shared across screens.
 */
public class PlayerConstants {
    // The screen that currently handles music selections.
    public static MusicSelectListener musicSelectListener;
}
