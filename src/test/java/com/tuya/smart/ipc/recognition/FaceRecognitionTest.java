package com.tuya.smart.ipc.recognition;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.home.sdk.standin.FaceCloud;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionActivity;
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionAddFaceActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A camera's face recognition, opened from its settings: the new faces its home's cameras saw are
 * confirmed (one added, one refused) into the known faces, which are then merged and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceRecognitionTest {

    private static int count(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) screen.findViewById(R.id.rv_face_list)).getAdapter().getItemCount();
    }

    @Test
    public void confirmsMergesAndDeletesFaces() {
        HomeBean home = Cloud.INSTANCE.createHome("face home");
        AbsFamilyService family = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        family.shiftCurrentFamily(home.getHomeId(), home.getName());
        DeviceBean camera = new DeviceBean();
        camera.setDevId("faceCam1");
        camera.setName("Hall camera");
        Cloud.INSTANCE.addDevice(home.getHomeId(), camera);
        FaceCloud.see(home.getHomeId(), "Hall camera", "file:///face1.jpg");
        FaceCloud.see(home.getHomeId(), "Hall camera", "file:///face2.jpg");
        FaceCloud.see(home.getHomeId(), "Hall camera", "file:///face3.jpg");

        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouterUtils.gotoFaceRecogition(settings, "faceCam1", 0);
        Intent started = shadowOf(settings).getNextStartedActivity();
        ActivityController<FaceRecognitionActivity> controller = Robolectric.buildActivity(FaceRecognitionActivity.class, started).setup();
        FaceRecognitionActivity screen = controller.get();
        assertEquals(0, count(screen));
        assertEquals(screen.getString(R.string.ipc_ai_fr_service_inactive),
                ((TextView) screen.findViewById(R.id.tv_face_service_state)).getText().toString());

        // the prompt for the three new faces opens the page that confirms them
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_add_list_dialog).performClick();
        Intent add = shadowOf(screen).getNextStartedActivity();
        ActivityController<FaceRecognitionAddFaceActivity> adding = Robolectric.buildActivity(FaceRecognitionAddFaceActivity.class, add).setup();
        FaceRecognitionAddFaceActivity page = adding.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/3", ((TextView) page.findViewById(R.id.tv_add_face_count)).getText().toString());
        for (int button : new int[]{R.id.tv_add_face_agree, R.id.tv_add_face_refuse, R.id.tv_add_face_agree}) {
            page.findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(page.isFinishing());
        shadowOf(screen).receiveResult(add, Activity.RESULT_OK, null);
        assertEquals(2, count(screen));

        // both known faces merge into one person, which is then deleted
        RecyclerView list = screen.findViewById(R.id.rv_face_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        screen.findViewById(R.id.tv_face_merge).performClick();
        assertEquals(1, count(screen));
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        screen.findViewById(R.id.tv_face_delete).performClick();
        assertEquals(0, count(screen));
        controller.pause().resume();
        assertEquals(0, count(screen));
    }
}
