/*
 * Robolectric tests for the album pages. Media files are created in a TemporaryFolder with chosen
 * modification times. The first test opens AlbumActivity through the "camera_local_video_photo"
 * route and checks how the files are grouped. The second test deletes the last page in
 * AlbumContentActivity and checks what is left. Both tests poll: they sleep in real time and idle
 * the main looper, up to 100 rounds of 20 ms (about 2 s). This lets loading or deleting that
 * finishes off the main thread post its result before the assertions.
 */
package com.tuya.smart.album;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.tuya.smart.album.activity.AlbumActivity;
import com.tuya.smart.album.activity.AlbumContentActivity;
import com.tuya.smart.album.bean.MediaBean;
import com.tuya.smart.api.router.UrlRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumRouteTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * newFile creates an empty file. The modification time set here is what the album sorts and
     * groups by.
     */
    private File media(String name, long modified) throws Exception {
        File file = folder.newFile(name);
        file.setLastModified(modified);
        return file;
    }

    /** The album route opens the album over the given folders: media only, by day, newest first. */
    @Test
    public void albumRouteListsTheFoldersMediaByDay() throws Exception {
        // Registers "jpg" as image/jpeg so that the album recognises the two photos as media.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 24 × 3600 × 1000 = 86,400,000 ms.
        long day = 24L * 3600 * 1000;
        media("a.jpg", 1_700_000_000_000L);
        // Three days after a.jpg, so the two photos fall on different days and form two groups.
        media("b.jpg", 1_700_000_000_000L + 3 * day);
        media("note.txt", 1_700_000_000_000L);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putStringArray("extra_absolute_paths", new String[]{folder.getRoot().getAbsolutePath()});
        // Request code 7 makes the route start AlbumActivity for a result, so its intent is read
        // with getNextStartedActivityForResult.
        UrlRouter.execute(UrlRouter.makeBuilder(caller, "camera_local_video_photo", bundle, 7));
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(AlbumActivity.class.getName(), intent.getComponent().getClassName());

        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        RecyclerView list = album.findViewById(R.id.album_list);
        // Stops as soon as the adapter has items, or after 100 rounds.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // two days, each a label and its photo; the text file is left out
        assertEquals(4, list.getAdapter().getItemCount());
        // View type 0 at position 0 is the label of the newest day.
        assertEquals(0, list.getAdapter().getItemViewType(0));
        assertEquals(View.VISIBLE, list.getVisibility());

        // a tap on the newest photo opens it full screen
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.photo_thumbnail_item).performClick();
        Intent open = shadowOf(album).getNextStartedActivityForResult().intent;
        AlbumContentActivity content = Robolectric.buildActivity(AlbumContentActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, content.findViewById(R.id.album_viewpager2).getVisibility());
    }

    /** Deleting the media on the viewer's last page removes that page and shows the media left. */
    @Test
    public void deletingTheLastPageShowsTheMediaLeft() throws Exception {
        // Both files share one date; only the page order matters here.
        List<MediaBean> media = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            MediaBean bean = new MediaBean();
            bean.setMediaUri(Uri.fromFile(media(name, 1_700_000_000_000L)));
            bean.setMimeType("image/jpeg");
            media.add(bean);
        }
        // The viewer reads its media from this static list rather than from the intent.
        AlbumContentActivity.Companion.setMMediaList(media);
        // Position 1 is the last of the two pages.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AlbumContentActivity.class).putExtra("position", 1);
        AlbumContentActivity content = Robolectric.buildActivity(AlbumContentActivity.class, open).setup().get();
        content.findViewById(R.id.album_delete).performClick();
        // Confirms the delete in the dialog the viewer opened.
        ShadowDialog.getLatestDialog().findViewById(com.tuya.smart.uispecs.R.id.tv_confirm).performClick();
        ViewPager2 pager = content.findViewById(R.id.album_viewpager2);
        // Polls until the page finishes or the pager count drops from 2.
        for (int i = 0; i < 100 && !content.isFinishing() && pager.getAdapter().getItemCount() == 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The file is removed from disk, not just from the list.
        assertFalse(new File(media.get(1).getMediaUri().getPath()).exists());
        assertFalse(content.isFinishing());
        assertEquals(1, pager.getAdapter().getItemCount());
        // With one item left the pager stays open and moves to index 0.
        assertEquals(0, pager.getCurrentItem());
    }
}
