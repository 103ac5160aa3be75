/*
 * Robolectric tests drive the picture and video picking flow from a web page's call through to the
 * page's answer. A ContentProvider registered under the "media" authority serves rows from an
 * in-memory SQLite table, so the gallery picker's queries run against rows each test adds. Tests
 * click through the chooser dialog, the picker's grid and album list, then hand the picker's
 * result back to the page or call the uploader directly. await pumps the main looper until a
 * RecyclerView's adapter reaches an expected count and lays the list out so its children can be
 * clicked. answersInto collects the page's answers for the assertions.
 */
package com.tuya.smart.jsbridge;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.gallery.Const;
import com.tuya.smart.gallery.GalleryPickerAct;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.home.sdk.standin.StorageCloud;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.ImagePicker;
import com.tuya.smart.jsbridge.utils.ImagePickerUtil;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {
    /**
     * MediaStore's own media_type codes are written into the table, so the picker tells pictures
     * from videos with the platform's constants.
     */
    private static final int IMAGE = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
    private static final int VIDEO = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;

    /** The phone's media store: one table of pictures and videos, queried with the loaders' own SQL. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Created in onCreate; every add and query goes through it, so each provider set up in a
         * test starts with no rows.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // An in-memory database that lives as long as the provider; the columns carry
            // MediaStore names so the picker's projections and selections resolve, and columns add
            // never sets (orientation, width, height) stay NULL.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, media_type INTEGER, mime_type TEXT, duration INTEGER,"
                    + " _size INTEGER, _data TEXT, bucket_id TEXT, bucket_display_name TEXT, orientation INTEGER,"
                    + " width INTEGER, height INTEGER, datetaken INTEGER)");
            return true;
        }

        /**
         * Every row gets _size 3, matching the 3-byte clip of the first test, and datetaken 1000 -
         * id, so time falls as id rises: id 11 gets 989, id 12 gets 988, giving rows a fixed time
         * order.
         */
        void add(long id, int type, String mime, int duration, String data, String bucketId, String bucketName) {
            ContentValues row = new ContentValues();
            row.put("_id", id);
            row.put("media_type", type);
            row.put("mime_type", mime);
            row.put("duration", duration);
            row.put("_size", 3);
            row.put("_data", data);
            row.put("bucket_id", bucketId);
            row.put("bucket_display_name", bucketName);
            row.put("datetaken", 1000 - id);
            db.insert("files", null, row);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri is ignored: whichever media URI the picker names, its projection, selection,
            // arguments and sort order run against the one table, with no grouping.
            return db.query("files", projection, selection, args, null, null, order);
        }

        /**
         * The picker flows here only query; these members return null or 0 and change nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Loaders deliver off the main thread, so this polls up to 500 times, idling the main looper
     * and sleeping 10 ms, about 5 seconds in all; a count never reached fails the assertion below.
     */
    private static RecyclerView await(Activity activity, int id, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() != count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(count, list.getAdapter().getItemCount());
        // A RecyclerView creates child views only once measured and laid out; without this
        // getChildAt returns null, and the idle after it runs work the layout posted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void aWebPagePicksAShortMp4AndGetsItsUploadedKey() throws Exception {
        // The upload needs a signed-in user; it is cleared before the assertions so a failing one
        // does not leave it set for later tests.
        Cloud.INSTANCE.current = Cloud.INSTANCE.register("1", "picker1@test", "pw", true);
        File clip = File.createTempFile("clip", ".mp4");
        Files.write(clip.toPath(), new byte[]{7, 7, 7});
        // "media" is the authority MediaStore URIs use, so the picker's media queries reach this
        // provider.
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Of these four rows the grid is expected to show only row 2, the 5-second mp4 backed by
        // the real temp file; the picture, the two-minute mp4 and the 3gpp clip are left out.
        media.add(1, IMAGE, "image/jpeg", 0, "/sdcard/DCIM/a.jpg", "b1", "Camera");
        media.add(2, VIDEO, "video/mp4", 5000, clip.getPath(), "b1", "Camera");
        media.add(3, VIDEO, "video/mp4", 120000, "/sdcard/DCIM/long.mp4", "b1", "Camera");
        media.add(4, VIDEO, "video/3gpp", 4000, "/sdcard/DCIM/b.3gp", "b1", "Camera");

        Activity caller = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        // The router records the page it starts on the caller's shadow; that intent is then built
        // into the web container whose hybrid context the picker call uses.
        UrlRouter.execute(UrlRouter.makeBuilder(caller, "tuyaweb").putString("Uri", "https://h5.example.com/report"));
        WebContainerActivity page = (WebContainerActivity) Robolectric.buildActivity(WebContainerActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        List<Object> answers = new ArrayList<>();
        // "h5video" reappears as the folder of the stored upload in the last assertion.
        ImagePickerUtil.pickImageAndVideo(true, "h5video", false, false, page.mHybridContext, 9, answersInto(answers));
        Dialog choose = ShadowDialog.getLatestDialog();
        RecyclerView rows = choose.findViewById(com.tuya.smart.uispecs.R.id.rv_text);
        // The chooser's rows exist only after layout; the second row, child 1, is the one expected
        // to open the gallery picker.
        rows.measure(0, 0);
        rows.layout(0, 0, 500, 500);
        shadowOf(Looper.getMainLooper()).idle();
        rows.getChildAt(1).performClick();

        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(GalleryPickerAct.class.getName(), pick.intent.getComponent().getClassName());
        GalleryPickerAct picker = Robolectric.buildActivity(GalleryPickerAct.class, pick.intent).setup().get();
        RecyclerView grid = await(picker, com.tuya.smart.gallery.R.id.gallery_grid, 1);
        TextView duration = grid.getChildAt(0).findViewById(com.tuya.smart.gallery.R.id.tv_video_duration);
        // A duration of 5000 ms is shown as minutes and seconds: "00:05".
        assertEquals("00:05", duration.getText().toString());
        grid.getChildAt(0).findViewById(com.tuya.smart.gallery.R.id.sdv_video_cover).performClick();
        // Tapping the cover is expected to finish the picker at once, with its result intent
        // already set.
        assertTrue(picker.isFinishing());

        // The result goes back under the same request intent the page started; the upload and the
        // answer that follow are asynchronous, hence the polling loop.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Cloud.INSTANCE.current = null;
        // The failure message prints every answer received, so a wrong or missing answer shows
        // what did arrive.
        assertTrue(String.valueOf(answers), answers.size() == 1 && answers.get(0).toString().contains("\"cloudKey\""));
        // Uploaded bytes are kept under "/h5video/" plus the file name, e.g.
        // "/h5video/clip123.mp4", and must equal the three bytes written above.
        assertArrayEquals(new byte[]{7, 7, 7}, StorageCloud.FILES.get("/h5video/" + clip.getName()));
    }

    @Test
    public void aVideoOverFortyMegabytesIsAnsweredWithAFailure() throws Exception {
        File clip = File.createTempFile("big", ".mp4");
        try (RandomAccessFile file = new RandomAccessFile(clip, "rw")) {
            // 40 × 1024 × 1024 + 1 = 41,943,041 bytes, one byte over 40 MB, set by length without
            // writing data.
            file.setLength(40L * 1024 * 1024 + 1);
        }
        Activity page = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        HybridContext context = new HybridContext(page);
        // The context is built on a plain activity and told of its host's creation before the
        // picker uses it.
        context.onHostCreate(page);
        List<Object> answers = new ArrayList<>();
        // The gallery is skipped: uploadVideo gets the result intent directly, whose videoListJson
        // is a JSON array with one object naming the oversized file by path.
        new ImagePicker(context, true, ImagePicker.REQUEST_VIDEO_ORIGIN_CODE, "h5video", false, false, 9, false, answersInto(answers)).uploadVideo(new Intent().putExtra("videoListJson", "[{\"videoUri\":\"" + clip.getPath() + "\"}]"));
        // Nothing idles the looper between the call and the assertions, so the toast and the
        // answer are expected from within uploadVideo itself.
        clip.delete();
        assertEquals("The video can't be larger than 40 MB", ShadowToast.getTextOfLatestToast());
        // One answer only, carrying errorCode 1001.
        assertTrue(String.valueOf(answers), answers.size() == 1 && answers.get(0).toString().contains("\"errorCode\":1001"));
    }

    @Test
    public void picturesOfTheChosenTypesArePickedAlbumByAlbumUpToTheMaximum() throws Exception {
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        media.add(11, IMAGE, "image/jpeg", 0, "/sdcard/Trips/1.jpg", "t", "Trips");
        media.add(12, IMAGE, "image/jpeg", 0, "/sdcard/Trips/2.jpg", "t", "Trips");
        media.add(13, IMAGE, "image/png", 0, "/sdcard/Trips/3.png", "t", "Trips");
        media.add(14, IMAGE, "image/jpeg", 0, "/sdcard/Pets/4.jpg", "p", "Pets");
        media.add(15, VIDEO, "video/mp4", 3000, "/sdcard/Pets/5.mp4", "p", "Pets");
        // At most 2 picks, and JPEG as the only picture type: the PNG and the mp4 are filtered
        // out, leaving ids 11, 12 and 14, the grid's 3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryPickerAct.class)
                .putExtra(Const.GalleryPickerAct.MAX_PICKER, 2)
                .putStringArrayListExtra(Const.GalleryPickerAct.IMG_TYPE_LIST, new ArrayList<>(Arrays.asList(Const.JPEG_TYPE)));
        GalleryPickerAct picker = Robolectric.buildActivity(GalleryPickerAct.class, intent).setup().get();
        await(picker, com.tuya.smart.gallery.R.id.gallery_grid, 3);

        picker.findViewById(com.tuya.smart.gallery.R.id.gallery_album_title).performClick();
        // The album list has 3 entries; the one at index 1 is Trips, whose count "2" counts only
        // its JPEGs.
        RecyclerView albums = await(picker, com.tuya.smart.gallery.R.id.gallery_album_list, 3);
        View trips = albums.getChildAt(1);
        assertEquals("Trips", ((TextView) trips.findViewById(com.tuya.smart.gallery.R.id.album_name)).getText().toString());
        assertEquals("2", ((TextView) trips.findViewById(com.tuya.smart.gallery.R.id.album_media_count)).getText().toString());
        trips.performClick();
        RecyclerView grid = await(picker, com.tuya.smart.gallery.R.id.gallery_grid, 2);
        // Child 1 is checked before child 0, and the result keeps that order.
        grid.getChildAt(1).findViewById(com.tuya.smart.gallery.R.id.img_check).performClick();
        grid.getChildAt(0).findViewById(com.tuya.smart.gallery.R.id.img_check).performClick();

        // The entry at index 2 holds one JPEG; checking it would make a third pick, so the box
        // stays unchecked and the limit toast shows.
        albums.getChildAt(2).performClick();
        grid = await(picker, com.tuya.smart.gallery.R.id.gallery_grid, 1);
        android.widget.CheckBox third = grid.getChildAt(0).findViewById(com.tuya.smart.gallery.R.id.img_check);
        third.performClick();
        assertFalse(third.isChecked());
        assertEquals("You can choose at most 2", ShadowToast.getTextOfLatestToast());

        picker.findViewById(com.tuya.smart.gallery.R.id.gallery_done).performClick();
        ClipData picked = shadowOf(picker).getResultIntent().getClipData();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(2, picked.getItemCount());
        // Each ClipData URI ends with the row's _id: 12 was checked first, then 11.
        assertEquals("12", picked.getItemAt(0).getUri().getLastPathSegment());
        assertEquals("11", picked.getItemAt(1).getUri().getLastPathSegment());
    }

    /** A page's pending call that keeps each answer it is given. */
    private static CompletionHandler<Object> answersInto(List<Object> answers) {
        return new CompletionHandler<Object>() {
            @Override
            public void complete(Object retValue) {
                answers.add(retValue);
            }

            // A completion without a value and progress updates leave the list untouched, so its
            // size counts only completions that carry a value.
            @Override
            public void complete() {
            }

            @Override
            public void setProgressData(Object value) {
            }
        };
    }
}
