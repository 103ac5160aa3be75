/*
 * Tests the face recognition screens under Robolectric. open creates a new home through Cloud and
 * makes it the current family. It adds a camera named "Hall camera", records each face URL as seen
 * by that camera through FaceCloud.see, and starts FaceRecognitionActivity through UrlRouterUtils
 * from a plain activity. confirm works through the add-face page that the screen's prompt opens
 * and hands RESULT_OK back to the screen. list idles the main looper and lays a RecyclerView out
 * so its view holders exist before they are clicked; count builds on it.
 */
package com.tuya.smart.ipc.recognition;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.home.sdk.standin.FaceCloud;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.recognition.activity.FaceDetailActivity;
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionActivity;
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionAddFaceActivity;
import com.tuya.smart.ipc.recognition.activity.FaceRecordDetailActivity;
import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A camera's face recognition, opened from its settings: the new faces its home's cameras saw are
 * confirmed into known faces, which are merged and deleted; a known face's page lists when it was
 * seen, by day, renames it and deletes its records.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceRecognitionTest {

    private static void idle() {
        // Runs every task already due on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(Activity screen, int id) {
        // Idles first so that loads posted by the last action have landed. The zero (UNSPECIFIED)
        // measure and the 1000 by 2000 layout then create view holders for the visible rows.
        idle();
        RecyclerView list = screen.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static int count(Activity screen) {
        return list(screen, R.id.rv_face_list).getAdapter().getItemCount();
    }

    /** The face-recognition screen of a new home's camera, its cameras having seen the given faces. */
    private static ActivityController<FaceRecognitionActivity> open(String devId, String... faces) {
        // The home's name includes the devId, so each test works in a home of its own.
        HomeBean home = Cloud.INSTANCE.createHome("face home " + devId);
        AbsFamilyService family = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        family.shiftCurrentFamily(home.getHomeId(), home.getName());
        DeviceBean camera = new DeviceBean();
        camera.setDevId(devId);
        camera.setName("Hall camera");
        Cloud.INSTANCE.addDevice(home.getHomeId(), camera);
        for (String face : faces) {
            FaceCloud.see(home.getHomeId(), "Hall camera", face);
        }
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        // The settings activity only launches the screen; the screen is built from the intent
        // queued on that activity's shadow.
        UrlRouterUtils.gotoFaceRecogition(settings, devId, 0);
        return Robolectric.buildActivity(FaceRecognitionActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
    }

    /** Confirms the new faces from the screen's prompt, each added or refused in turn. */
    private static void confirm(FaceRecognitionActivity screen, int... buttons) {
        // The prompt is expected to be the latest dialog once the screen is set up, and its list
        // area opens the add-face page.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_add_list_dialog).performClick();
        Intent add = shadowOf(screen).getNextStartedActivity();
        FaceRecognitionAddFaceActivity page = Robolectric.buildActivity(FaceRecognitionAddFaceActivity.class, add).setup().get();
        idle();
        // The counter reads "1/n", where n is the number of buttons passed, so the caller must
        // give one button for each new face; with three faces it reads "1/3".
        assertEquals("1/" + buttons.length, ((TextView) page.findViewById(R.id.tv_add_face_count)).getText().toString());
        for (int button : buttons) {
            page.findViewById(button).performClick();
            idle();
        }
        // The add-face page finishes itself once the last face has been decided.
        assertTrue(page.isFinishing());
        // Hands RESULT_OK back to the screen, after which its list is expected to show only the
        // faces that were agreed to.
        shadowOf(screen).receiveResult(add, Activity.RESULT_OK, null);
    }

    @Test
    public void confirmsMergesAndDeletesFaces() {
        ActivityController<FaceRecognitionActivity> controller = open("faceCam1", "file:///face1.jpg", "file:///face2.jpg", "file:///face3.jpg");
        FaceRecognitionActivity screen = controller.get();
        // Before any face is confirmed, the list is empty and the service-state text shows it
        // inactive.
        assertEquals(0, count(screen));
        assertEquals(screen.getString(R.string.ipc_ai_fr_service_inactive),
                ((TextView) screen.findViewById(R.id.tv_face_service_state)).getText().toString());

        // Agree, refuse, agree on three faces leaves two known faces.
        confirm(screen, R.id.tv_add_face_agree, R.id.tv_add_face_refuse, R.id.tv_add_face_agree);
        assertEquals(2, count(screen));

        // both known faces merge into one person, which is then deleted
        RecyclerView faces = list(screen, R.id.rv_face_list);
        // Long clicks select both faces for the merge.
        faces.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        faces.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        screen.findViewById(R.id.tv_face_merge).performClick();
        assertEquals(1, count(screen));
        list(screen, R.id.rv_face_list).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        screen.findViewById(R.id.tv_face_delete).performClick();
        assertEquals(0, count(screen));
        // Pausing and resuming checks that the deletion still holds when the screen loads its list
        // again.
        controller.pause().resume();
        assertEquals(0, count(screen));
    }

    @Test
    public void aFacePageListsItsRecordsRenamesAndDeletesThem() {
        FaceRecognitionActivity screen = open("faceCam2", "file:///face4.jpg").get();
        confirm(screen, R.id.tv_add_face_agree);
        list(screen, R.id.rv_face_list).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        String faceId = opened.getStringExtra(FaceDetailActivity.EXTRA_FACE_ID);
        // Recorded before the page is built, so the page's first load includes it. 86400 * 20000 +
        // 3600 is 1,728,003,600 in int arithmetic, below Integer.MAX_VALUE, so it does not
        // overflow.
        FaceCloud.seeAgain(faceId, "Garden camera", "file:///scene2.jpg", 86400 * 20000 + 3600);
        FaceDetailActivity page = Robolectric.buildActivity(FaceDetailActivity.class, opened).setup().get();

        // seen today by the hall camera and once on an earlier day by the garden camera
        RecyclerView days = list(page, R.id.rv_face_detail);
        // Two day groups are expected; position 1 holds the garden camera's earlier record.
        assertEquals(2, days.getAdapter().getItemCount());
        // Each day group has its own inner list, which needs its own layout before its view
        // holders exist.
        RecyclerView earlier = days.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv_face_detail_list);
        earlier.measure(0, 0);
        earlier.layout(0, 0, 1000, 500);
        earlier.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent record = shadowOf(page).getNextStartedActivity();
        FaceRecordDetailActivity full = Robolectric.buildActivity(FaceRecordDetailActivity.class, record).setup().get();
        assertTrue(((TextView) full.findViewById(R.id.tv_add_face_info)).getText().toString().contains("Garden camera"));

        page.findViewById(R.id.tv_face_detail_more).performClick();
        // Item 1 of the more menu opens the rename dialog.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        AlertDialog rename = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_face_detail_name)).setText("Grandma");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Grandma", ((TextView) page.findViewById(R.id.tv_face_detail_name)).getText().toString());

        page.findViewById(R.id.tv_face_detail_more).performClick();
        // Item 0 of the more menu is followed by selecting the earlier record and pressing delete,
        // which leaves a single day group.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        earlier = list(page, R.id.rv_face_detail).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv_face_detail_list);
        earlier.measure(0, 0);
        earlier.layout(0, 0, 1000, 500);
        earlier.findViewHolderForAdapterPosition(0).itemView.performClick();
        page.findViewById(R.id.tv_face_detail_delete).performClick();
        assertEquals(1, list(page, R.id.rv_face_detail).getAdapter().getItemCount());

        // back on the list, the face has its new name; a new page shows the one record left
        shadowOf(screen).receiveResult(opened, Activity.RESULT_OK, null);
        RecyclerView faces = list(screen, R.id.rv_face_list);
        assertEquals("Grandma", ((TextView) faces.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_face_name)).getText().toString());
        // A second page built from the same intent loads again and finds only today's record left.
        FaceDetailActivity again = Robolectric.buildActivity(FaceDetailActivity.class, opened).setup().get();
        assertEquals(1, list(again, R.id.rv_face_detail).getAdapter().getItemCount());
    }

    /** A record opens in full with its picture's encryption, which its intent carries through the system. */
    @Test
    public void aRecordOpensInFullWithItsEncryption() {
        FaceRecognitionActivity screen = open("faceCam3", "file:///face5.jpg").get();
        confirm(screen, R.id.tv_add_face_agree);
        list(screen, R.id.rv_face_list).findViewHolderForAdapterPosition(0).itemView.performClick();
        FaceDetailActivity page = Robolectric.buildActivity(FaceDetailActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        RecyclerView records = list(page, R.id.rv_face_detail).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_face_detail_list);
        records.measure(0, 0);
        records.layout(0, 0, 1000, 500);
        records.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Writing the intent into a Parcel and reading it back sends the bean extra through
        // serialization, and the assertion checks that the encryption is still set after that
        // round trip.
        Parcel parcel = Parcel.obtain();
        shadowOf(page).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent record = Intent.CREATOR.createFromParcel(parcel);
        FaceRecordDetailActivity full = Robolectric.buildActivity(FaceRecordDetailActivity.class, record).setup().get();
        assertNotNull(((FaceRecordAllBean) full.getIntent().getSerializableExtra("bean")).getEncryption());
    }
}
