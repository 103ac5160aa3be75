/*
 * Maps the app's sound type numbers to raw resources. Each sound's android.resource URI is built
 * once, when the enum loads, from MediaUtils.packageName().
 */
package com.syteno.stencil.component.media;

import com.syteno.stencil.R;

/**
 * The app's sounds by their type number: each names its raw resource and the resource's URI
 * (medialFile), as notification channels take it.
 */
public enum PlayMediaEnum {
    LONGBELL(13, R.raw.media_alarm),
    ALARM(15, R.raw.media_alarm);

    public final int type;
    public final int rawId;
    public final String medialFile;

    PlayMediaEnum(int type, int rawId) {
        this.type = type;
        this.rawId = rawId;
        this.medialFile = "android.resource://" + MediaUtils.packageName() + "/" + rawId;
    }

    /** The sound of this type number, null for none. */
    public static PlayMediaEnum to(int type) {
        // Linear scan: to(15) gives ALARM, to(13) gives LONGBELL, and any other number gives null.
        for (PlayMediaEnum media : values()) {
            if (media.type == type) {
                return media;
            }
        }
        return null;
    }
}
