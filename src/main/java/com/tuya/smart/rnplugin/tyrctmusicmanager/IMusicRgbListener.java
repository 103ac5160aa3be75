/*
 * A single-method callback, so a lambda can implement it; each pick arrives as plain ints, with no
 * object shared between calls.
 */
package com.tuya.smart.rnplugin.tyrctmusicmanager;

/**
 * Told each colour the light recorder picks from the music it hears: the five values of the
 * colour entry MusicUtils.getColor gives, the sound level in dB and the level band (0 to 9).
 */
public interface IMusicRgbListener {
    void onMusicRgbChange(int value1, int value2, int value3, int value4, int value5, int db, int level);
}
