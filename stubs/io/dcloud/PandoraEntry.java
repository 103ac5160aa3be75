/*
 * Stand-in for the uni-app runtime (host program): the host's launcher activity, where it would
 * show the uni-app pages.
 */
package io.dcloud;

import android.app.Activity;

/**
 * This stub shows nothing, unlike the uni-app runtime's launcher, which starts the app's pages.
 */
public class PandoraEntry extends Activity {
}
