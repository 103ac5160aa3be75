/*
 * Exercises the stencil library's shared pieces under Robolectric, each test building its own
 * state. The activity tests use a minimal page on the base activity, which registers itself with
 * Constant's tracking of the foreground and open pages. ActivityUtils is shown to finish the
 * caller only on request. The remaining tests check pure helpers and data paths: menu groups
 * flattened into bordered rows, cache sizes formatted as text, scan results delivered over the SDK
 * event bus, and a timer wrapper surviving a parcel round trip.
 */
package com.syteno.stencil;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.TextView;

import com.syteno.stencil.app.Constant;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.AlarmDpBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.ScanEvent;
import com.syteno.stencil.event.type.ScanEventModel;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.MenuUtils;
import com.syteno.stencil.utils.StorageUtil;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.sdk.TuyaSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StencilTest {

    /**
     * setContentView comes first so that the toolbar views exist when initToolbar and the title
     * calls look for them.
     */
    public static class Page extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.toolbar_top_view);
            initToolbar();
            setTitle("Devices");
            setDisplayHomeAsUpEnabled();
        }
    }

    @Test
    public void basePageBindsItsToolbarAndGoesBack() {
        // A first page is built and kept so the test can show that finishOtherActivity finishes
        // every page except the foreground one.
        ActivityController<Page> first = Robolectric.buildActivity(Page.class).setup();
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        assertEquals("Devices", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        // The page built last is the one Constant tracks as foreground.
        assertSame(page, Constant.getForeActivity());

        // The toolbar's last child is clicked as the up control, and clicking it finishes the
        // page.
        page.getToolBar().getChildAt(page.getToolBar().getChildCount() - 1).performClick();
        assertTrue(page.isFinishing());

        Constant.finishOtherActivity();
        assertTrue(first.get().isFinishing());
        // Destroying the finished first page must leave the tracked foreground page unchanged.
        first.destroy();
        assertSame(page, Constant.getForeActivity());
    }

    @Test
    public void startWithAnimationFinishesTheLastPageOnlyWhenAsked() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        // The int argument is passed through as given, here 3 and then 0; only the boolean decides
        // whether the calling page finishes.
        ActivityUtils.startActivity(page, new Intent(page, Page.class), 3, false);
        assertFalse(page.isFinishing());
        assertEquals(Page.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        ActivityUtils.startActivity(page, new Intent(page, Page.class), 0, true);
        assertTrue(page.isFinishing());
    }

    @Test
    public void menuGroupsGetThinBordersInsideAndFullBordersBetween() {
        ArrayList<ArrayList<IMenuBean>> groups = new ArrayList<>();
        // Two groups give three rows in order. Traced: Name, first of a multi-row group, gets a
        // thin middle border; Room, which ends a group that is not the last, gets a full middle
        // border; Share, the lone row of the last group, gets no border.
        groups.add(new ArrayList<>(Arrays.asList(new IMenuBean("Name", "Lamp"), new IMenuBean("Room", "1", "target"))));
        groups.add(new ArrayList<>(Arrays.asList(new IMenuBean("Share", "1", "share"))));
        List<MenuBean> rows = MenuUtils.IMenuBeansChangeToMenuBeans(groups);

        assertTrue(rows.get(0).getBorderBean().isThinMiddle());
        assertTrue(rows.get(1).getBorderBean().isMiddle());
        assertNull(rows.get(2).getBorderBean());
        assertEquals("Lamp", rows.get(0).getSubTitle());
        assertFalse(rows.get(2).isDivider());
        // A bare MenuBean counts as a divider, while converted rows do not.
        assertTrue(new MenuBean().isDivider());
    }

    @Test
    public void cacheSizeIsShownInKilobytesBelowOneMegabyte() throws Exception {
        File dir = new File(StorageUtil.getTuyaDeletableCacheDirectory(), "h5");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "index.html"))) {
            // 3 * 1024 zero bytes is 3072 bytes, which is below a megabyte, so the size shows as
            // whole kilobytes, 3KB.
            out.write(new byte[3 * 1024]);
        }
        assertEquals("3KB", StorageUtil.getStorageSizeForM(Arrays.asList(StorageUtil.getTuyaDeletableCacheDirectory())));
        // 3 * 512 * 1024 = 1572864 bytes, exactly 1.5 MB, which is shown with two decimals as
        // 1.50M.
        assertEquals("1.50M", StorageUtil.setFileSize(3 * 512 * 1024));
    }

    public static class ScanPage implements ScanEvent {
        String result;

        @Override
        public void onEvent(ScanEventModel model) {
            result = model.getSource() + ":" + model.getResult();
        }
    }

    @Test
    public void scanResultReachesTheRegisteredPage() {
        ScanPage page = new ScanPage();
        TuyaSdk.getEventBus().register(page);
        // The expected "2:syteNo--1" shows that the first argument becomes the event's result and
        // the second its source. The page is unregistered right after sending, so delivery must
        // have happened by then.
        EventSender.scanCallBack("syteNo--1", "2");
        TuyaSdk.getEventBus().unregister(page);
        assertEquals("2:syteNo--1", page.result);
    }

    @Test
    public void timerWrapperCrossesScreensWithItsTimerAndDps() {
        AlarmTimerWrapperBean wrapper = new AlarmTimerWrapperBean();
        AlarmTimerBean timer = new AlarmTimerBean();
        timer.setTime("07:30");
        wrapper.setAlarmTimerBean(timer);
        wrapper.setGroupId(12);
        AlarmDpBean dp = new AlarmDpBean();
        dp.setDpId("1");
        dp.setRealSelected(1);
        wrapper.setAlarmDpBeanList(Arrays.asList(dp));

        Parcel parcel = Parcel.obtain();
        wrapper.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so without rewinding, reading would
        // start past it.
        parcel.setDataPosition(0);
        AlarmTimerWrapperBean copy = AlarmTimerWrapperBean.CREATOR.createFromParcel(parcel);
        assertEquals("07:30", copy.getAlarmTimerBean().getTime());
        assertEquals(12, copy.getGroupId());
        assertEquals(1, copy.getAlarmDpBeanList().get(0).getRealSelected());
    }
}
