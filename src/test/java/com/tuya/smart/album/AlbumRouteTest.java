/*
 * Tests the album route end to end: it builds a temporary folder of files with set modification
 * times and opens the album through UrlRouter with that folder. It then waits for the list to fill
 * and checks grouping by day, filtering to media, newest-first order and that tapping a photo
 * opens the full-screen view. The MIME mapping and the storage permissions must be in place before
 * the album activity is built.
 */
package com.tuya.smart.album;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.album.activity.AlbumActivity;
import com.tuya.smart.album.activity.AlbumContentActivity;
import com.tuya.smart.api.router.UrlRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumRouteTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The last-modified time decides which day a file is grouped under.
     */
    private File media(String name, long modified) throws Exception {
        File file = folder.newFile(name);
        file.setLastModified(modified);
        return file;
    }

    /** The album route opens the album over the given folders: media only, by day, newest first. */
    @Test
    public void albumRouteListsTheFoldersMediaByDay() throws Exception {
        // Only "jpg" is mapped to an image type, so note.txt has no media type and is left out.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
        long day = 24L * 3600 * 1000;
        media("a.jpg", 1_700_000_000_000L);
        // b.jpg is three days after a.jpg, so the two photos fall on different days and b.jpg,
        // being newer, comes first.
        media("b.jpg", 1_700_000_000_000L + 3 * day);
        media("note.txt", 1_700_000_000_000L);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putStringArray("extra_absolute_paths", new String[]{folder.getRoot().getAbsolutePath()});
        // Route "camera_local_video_photo" with request code 7 is expected to start AlbumActivity
        // for a result, carrying the folder paths in the bundle.
        UrlRouter.execute(UrlRouter.makeBuilder(caller, "camera_local_video_photo", bundle, 7));
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(AlbumActivity.class.getName(), intent.getComponent().getClassName());

        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        RecyclerView list = album.findViewById(R.id.album_list);
        // The list fills asynchronously, so the loop sleeps 20 ms and drains the main looper up to
        // 100 times (about two seconds) until the adapter has items.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // two days, each a label and its photo; the text file is left out
        assertEquals(4, list.getAdapter().getItemCount());
        // View type 0 is a day label; position 0 is the label of the newest day, so position 1 is
        // b.jpg.
        assertEquals(0, list.getAdapter().getItemViewType(0));
        assertEquals(View.VISIBLE, list.getVisibility());

        // a tap on the newest photo opens it full screen
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.photo_thumbnail_item).performClick();
        Intent open = shadowOf(album).getNextStartedActivityForResult().intent;
        AlbumContentActivity content = Robolectric.buildActivity(AlbumContentActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, content.findViewById(R.id.album_viewpager2).getVisibility());
    }
}
