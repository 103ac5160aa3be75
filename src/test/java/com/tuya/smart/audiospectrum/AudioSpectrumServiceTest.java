/*
 * Tests the audio spectrum service's player lifecycle on Robolectric's shadow MediaPlayer. Each
 * test registers its file path as a shadow data source before an instance is created, because the
 * shadow player only knows sources it has been told about. The tests then check that create starts
 * looping playback and that pause, resume, stop, play and release move the player between states.
 * An unreadable source must make create fail.
 */
package com.tuya.smart.audiospectrum;

import android.app.Application;
import android.net.Uri;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.audiospectrum.api.AbsAudioSpectrumService;
import com.tuya.smart.audiospectrum.api.IAudioSpectrumInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioSpectrumServiceTest {

    @Test
    public void playsTheAudioOnLoopUntilReleased() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String path = "file:///sdcard/Music/song.mp3";
        // MediaInfo(3000, 0) registers the source with a 3000 ms duration and no preparation
        // delay, so preparing finishes at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(path)),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        AbsAudioSpectrumService service =
                MicroContext.findServiceByInterface(AbsAudioSpectrumService.class.getName());

        // create returns an instance that is already playing and set to loop.
        IAudioSpectrumInstance instance = service.create(app, path);
        assertEquals(path, instance.getPath());
        assertTrue(instance.getMediaPlayer().isPlaying());
        assertTrue(instance.getMediaPlayer().isLooping());
        instance.pause();
        assertFalse(instance.getMediaPlayer().isPlaying());
        instance.resume();
        assertTrue(instance.getMediaPlayer().isPlaying());

        instance.release();
        // After release the instance holds no player, and play must throw IllegalAccessException
        // instead of starting.
        assertNull(instance.getMediaPlayer());
        try {
            instance.play();
            fail("a released instance must refuse to play");
        } catch (IllegalAccessException expected) {
        }
    }

    @Test
    public void stoppedAudioPlaysAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String path = "file:///sdcard/Music/chime.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(path)),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Built directly instead of through MicroContext, to test the implementation itself.
        IAudioSpectrumInstance instance = new AudioSpectrumService().create(app, path);
        // the player keeps Android's state rules: starting a stopped, unprepared player fails
        shadowOf(instance.getMediaPlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);

        instance.stop();
        assertFalse(instance.getMediaPlayer().isPlaying());
        // With EMULATE, starting a stopped player without preparing it again would fail, so this
        // passing means play prepares again after stop.
        instance.play();
        assertTrue(instance.getMediaPlayer().isPlaying());
        instance.release();
    }

    @Test(expected = NullPointerException.class)
    public void audioThatCannotBeOpenedIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        String path = "file:///sdcard/Music/missing.mp3";
        // addException makes setting this data source throw an IOException, and create is expected
        // to surface that as a NullPointerException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse(path)),
                new java.io.IOException("no such file"));
        new AudioSpectrumService().create(app, path);
    }
}
