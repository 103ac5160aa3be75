/*
 * Defines the notification channels and their sounds. Parallel arrays list each channel's id,
 * display name and sound number, and transferSound turns a raw sound path into that number.
 */
package com.tuya.smart.push.api;

import com.tuya.smart.api.MicroContext;

public class TuyaPushChnnels {
    public static final String CHANNEL_SOUND_SHORTBELL_FILE = "/raw/shortbell";
    public static final String CHANNEL_SOUND_LONGBELL_FILE = "/raw/longbell";
    public static final String CHANNEL_SOUND_DOORBELL_FILE = "/raw/doorbell";
    public static final String CHANNEL_SOUND_WARNBELL_FILE = "/raw/ty_warnbell";

    public static final int CHANNEL_SOUND_DEFAULT_NUM = 100;
    public static final int CHANNEL_SOUND_SHORTBELL_NUM = 12;
    public static final int CHANNEL_SOUND_LONGBELL_NUM = 13;
    public static final int CHANNEL_SOUND_DOORBELL_NUM = 15;
    public static final int CHANNEL_SOUND_WARNBELL_NUM = 17;


    /**
     * Index i of channelIds, channelNames and medialFileTypes describes the same channel; for
     * example, index 3 is tuya_doorbell with sound number 15. The three arrays must therefore keep
     * the same order and length.
     */
    public static final String[] channelIds = new String[]{"tuya_common", "tuya_shortbell", "tuya_longbell", "tuya_doorbell", "tuya_warnbell"};
    /**
     * Filled in when the class is initialized, so MicroContext.getApplication() must already
     * return the application the first time channelIds, channelNames, medialFileTypes or
     * transferSound is used.
     */
    public static final String[] channelNames = new String[]{MicroContext.getApplication().getString(R.string.push_channel_common)
            , MicroContext.getApplication().getString(R.string.push_channel_shortbell)
            , MicroContext.getApplication().getString(R.string.push_channel_longbell)
            , MicroContext.getApplication().getString(R.string.push_channel_doorbell),
            MicroContext.getApplication().getString(R.string.push_channel_warnbell)};

    public static final int[] medialFileTypes = new int[]{CHANNEL_SOUND_DEFAULT_NUM, CHANNEL_SOUND_SHORTBELL_NUM, CHANNEL_SOUND_LONGBELL_NUM, CHANNEL_SOUND_DOORBELL_NUM, CHANNEL_SOUND_WARNBELL_NUM};

    /**
     * Matches the exact path string, so /raw/doorbell gives 15. Any other path returns 1, not
     * CHANNEL_SOUND_DEFAULT_NUM, and a null path throws NullPointerException.
     */
    public static int transferSound(String mediaFile) {
        switch (mediaFile) {
            case CHANNEL_SOUND_SHORTBELL_FILE:
                return CHANNEL_SOUND_SHORTBELL_NUM;
            case CHANNEL_SOUND_LONGBELL_FILE:
                return CHANNEL_SOUND_LONGBELL_NUM;
            case CHANNEL_SOUND_DOORBELL_FILE:
                return CHANNEL_SOUND_DOORBELL_NUM;
            case CHANNEL_SOUND_WARNBELL_FILE:
                return CHANNEL_SOUND_WARNBELL_NUM;
            default:
                return 1;
        }
    }
}
