/*
 * Checks the full-size content page of a camera's album. The file list is handed over through
 * `ShareBeanListUtil.INSTANCE` before the page is built, and the Intent's "position" picks which
 * file opens. The first test reads the date title and the time subtitle of the chosen file, then
 * confirms a delete that the camera cannot carry out and checks that the page stays open with its
 * loading view hidden. The second test turns the page to landscape and checks that it stays open.
 */
package com.tuya.smart.ipc.localphotovideo;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.localphotovideo.activity.LocalAlbumContentActivity;
import com.tuya.smart.ipc.localphotovideo.bean.LocalAlbumBean;
import com.tuya.smart.ipc.localphotovideo.bean.LocalAlbumBeanKt;
import com.tuya.smart.ipc.localphotovideo.bean.LocalAlbumItem;
import com.tuya.smart.ipc.localphotovideo.utils.ShareBeanListUtil;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A file of the camera's own album opens in full on the content page, paged through the album's files. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAlbumContentTest {

    /**
     * `seconds` becomes the file's create time; the test later multiplies it by 1000 to format it.
     * Every file gets the same duration of 12.
     */
    private static LocalAlbumItem item(String name, int type, long seconds) {
        LocalAlbumItem item = new LocalAlbumItem();
        item.setFilename(name);
        item.setType(type);
        item.setCreateTime(seconds);
        item.setDuration(12);
        return item;
    }

    @Test
    public void fileOpensInFullAndIsOnlyDeletedByTheCamera() {
        DeviceBean camera = new DeviceBean();
        camera.setDevId("albumcontentcam");
        camera.setName("Dash camera");
        camera.setIsOnline(true);
        // Clears any earlier entry for this id from the shared `Cloud.INSTANCE` before the online
        // camera is added to a new home.
        Cloud.INSTANCE.removeDevice("albumcontentcam");
        Cloud.INSTANCE.addDevice(Cloud.INSTANCE.createHome("car2").getHomeId(), camera);

        // the album hands its files over as it does on a tap, here on the second file
        List<LocalAlbumBean> files = new ArrayList<>();
        files.add(LocalAlbumBeanKt.buildLocalAlbumBean(item("a.jpg", 1, 1_700_000_000L)));
        files.add(LocalAlbumBeanKt.buildLocalAlbumBean(item("b.mp4", 2, 1_700_003_600L)));
        // The list has to be set before the activity is built, because the page reads it together
        // with the Intent's "position".
        ShareBeanListUtil.INSTANCE.setData(files);
        Intent started = new Intent(RuntimeEnvironment.getApplication(), LocalAlbumContentActivity.class)
                .putExtra("position", 1).putExtra("extra_camera_uuid", "albumcontentcam");
        LocalAlbumContentActivity content = Robolectric.buildActivity(LocalAlbumContentActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Seconds times 1000 gives the millisecond value that `SimpleDateFormat` expects,
        // formatted with the default locale and time zone.
        String shown = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(1_700_003_600_000L);
        // For a pattern of "yyyy-MM-dd HH:mm", characters 0 to 10 are the date plus the trailing
        // space, and that is the title; from 11 on is "HH:mm", the subtitle.
        assertEquals(shown.substring(0, 11), ((TextView) content.findViewById(R.id.album_title)).getText().toString());
        assertEquals(shown.substring(11), ((TextView) content.findViewById(R.id.album_subtitle)).getText().toString());

        // Deleting asks first; the camera's album does not hold the file, so it stays and the page with it.
        content.findViewById(R.id.album_delete).performClick();
        // Confirms the dialog through the uispecs confirm view, not through a standard AlertDialog
        // button.
        ShadowDialog.getLatestDialog().findViewById(com.tuya.smart.uispecs.R.id.tv_confirm).performClick();
        // One second of looper time lets the delete attempt fail and the page settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(content.isFinishing());
        // The loading view is hidden again after the failed delete.
        assertEquals(View.GONE, content.findViewById(R.id.album_loading).getVisibility());
    }

    /** The open file stays on the page when the phone turns to landscape. */
    @Test
    public void fileStaysOpenWhenThePhoneTurns() {
        List<LocalAlbumBean> files = new ArrayList<>();
        files.add(LocalAlbumBeanKt.buildLocalAlbumBean(item("c.jpg", 1, 1_700_000_000L)));
        ShareBeanListUtil.INSTANCE.setData(files);
        Intent started = new Intent(RuntimeEnvironment.getApplication(), LocalAlbumContentActivity.class)
                .putExtra("position", 0).putExtra("extra_camera_uuid", "albumturncam");
        // Keeps the controller rather than the activity, because the configuration change has to
        // go through it.
        ActivityController<LocalAlbumContentActivity> content = Robolectric.buildActivity(LocalAlbumContentActivity.class, started).setup();
        // Copies the current configuration so that only the orientation differs.
        Configuration landscape = new Configuration(content.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        content.configurationChange(landscape);
        // Reads through `get()`, which returns the controller's current instance after the change.
        assertFalse(content.get().isFinishing());
    }
}
