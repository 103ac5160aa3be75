/*
 * Tests shortcut dialog pages built from content beans. The first test builds three pages with
 * ShortcutContentViewpagerManager (a switch, a single choice and a countdown) and shows them in a
 * bottom dialog. It then checks that a user tap is reported through ConfirmReturnListener and that
 * data reported by the device reaches the pages through setData and setCountDownTimer. The other
 * two tests drive ContentNumberPickerManager directly, checking a scaled number range and a
 * countdown whose seconds survive an hour change. format reads the formatter of the platform
 * NumberPicker by reflection, and EnumDp is a small IEnumDpParseBean that feeds setData.
 */
package com.tuya.smart.uispecs.component.shortcutview;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.commonbiz.bean.IEnumDpParseBean;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.ContentNumberPickerManager;
import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeNumberPickerBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSwitchBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.shortcutview.api.ShortcutDialog;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShortcutDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Wraps one content bean in a page and uses the enum constant's name as the title.
     */
    private static ContentViewPagerBean page(ContentTypeEnum type, AbsContentTypeViewBean bean) {
        ContentViewPagerBean page = new ContentViewPagerBean();
        page.setTitle(type.name());
        page.setContentType(type);
        page.setContentTypeViewBean(bean);
        return page;
    }

    @Test
    public void shortcutDialogPagesAnswerAndFollowTheDevice() {
        ContentTypeSwitchBean power = new ContentTypeSwitchBean();
        // The switch starts off, so the first tap reports true.
        power.setChooseStatus(false);
        ContentTypeSingleChooseBean mode = new ContentTypeSingleChooseBean();
        mode.setItems(new String[]{"Cold", "Hot"});
        mode.setChooseItem(0);
        ContentTypeCountDownBean countDown = new ContentTypeCountDownBean();
        countDown.setMaxTime(3600);
        countDown.setTime(0);
        // The countdown allows up to 3600 s, starts at 0, and is flagged to start counting.
        countDown.setNeedStartCounting(true);
        List<ContentViewPagerBean> pages = Arrays.asList(page(ContentTypeEnum.TYPE_SWITCH, power),
                page(ContentTypeEnum.TYPE_SINGLECHOOSE, mode), page(ContentTypeEnum.TYPE_COUNT_DOWN, countDown));
        List<Object> changes = new ArrayList<>();
        ShortcutContentViewpagerManager content = new ShortcutContentViewpagerManager(activity, pages, false,
                new FamilyDialogUtils.ConfirmReturnListener() {
                    @Override
                    public void onChange(int position, Object data) {
                        // Records each change as "position:data", so one entry shows both which
                        // page changed and its new value.
                        changes.add(position + ":" + data);
                    }
                });
        // show returns the dialog, which is kept for setData and setCountDownTimer later.
        ShortcutDialog dialog = ShortcutDialogManager.Builder.create().ContentBuild(content).isFromBottom(true).build().show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());

        // Passing null to getContentView returns the page's existing view.
        View pageOne = content.getPageManager(0).getContentView(null);
        pageOne.findViewById(R.id.ll_switch).performClick();
        // Page 0 reports the switch's new value, true, once.
        assertEquals(Arrays.asList("0:true"), changes);
        assertTrue(pageOne.findViewById(R.id.fl_switch).isSelected());

        // The device reports mode "hot": the choice page checks it.
        dialog.setData(1, "hot", new EnumDp("hot", "cold", "hot"));
        RecyclerView choices = (RecyclerView) content.getPageManager(1).getContentView(null);
        choices.measure(0, 0);
        // The RecyclerView is laid out by hand so its rows exist as children.
        choices.layout(0, 0, 400, 400);
        assertTrue(((CheckedTextView) choices.getChildAt(1)).isChecked());

        // A countdown of 90 s reported by the device: the page counts down from 00:01:30.
        dialog.setCountDownTimer(2, 90);
        // Lets the countdown update posted to the main looper run before the digits are read.
        shadowOf(Looper.getMainLooper()).idle();
        View pageThree = content.getPageManager(2).getContentView(null);
        assertEquals(View.VISIBLE, pageThree.findViewById(R.id.ll_countdown).getVisibility());
        assertEquals("30", ((TextView) pageThree.findViewById(R.id.tvSecond)).getText().toString());
    }

    @Test
    public void numberPickerStepsThroughTheRangeAndShowsTheScale() {
        ContentTypeNumberPickerBean temp = new ContentTypeNumberPickerBean();
        temp.setMin(100);
        temp.setMax(300);
        temp.setStep(5);
        // Min 100, max 300, step 5 and scale 1 give (300-100)/5 = 40 wheel positions above 0. The
        // current value 215 sits at position 23 and is shown as 215 / 10^1 = "21.5".
        temp.setScale(1);
        temp.setCurrent(215);
        ContentNumberPickerManager picker = new ContentNumberPickerManager(activity, temp, ContentTypeEnum.TYPE_NUMBERPICKER, null);
        // getData returns the raw value 215, not the scaled one.
        assertEquals(215, picker.getData());
        com.tuya.smart.uispecs.component.NumberPicker wheel = picker.getContentView(null).findViewById(R.id.np_hour);
        assertEquals(40, wheel.getMaxValue());
        // The value must be formatted through the wheel's formatter rather than a displayed-values
        // array. With such an array the comparison gets null.
        assertEquals("21.5", wheel.getDisplayedValues() == null ? format(wheel, wheel.getValue()) : null);
    }

    @Test
    public void countdownKeepsThePickedSecondsWhenTheHourReachesItsMaximum() {
        // At most 01:30:00, set at 00:10:30: turning the hour to 1 leaves 01:10:30, within the limit.
        ContentTypeCountDownBean countDown = new ContentTypeCountDownBean();
        countDown.setMaxTime(5400);
        countDown.setTime(630);
        ContentNumberPickerManager picker = new ContentNumberPickerManager(activity, countDown, ContentTypeEnum.TYPE_COUNT_DOWN, null);
        View page = picker.getContentView(null);
        page.measure(0, 0);
        // The page is laid out so the hour wheel can take key events and scroll.
        page.layout(0, 0, 1000, 1000);
        com.tuya.smart.uispecs.component.NumberPicker hour = page.findViewById(R.id.np_hour);
        // The user turns the hour wheel one step down, to 1.
        hour.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        // Advances the looper clock by one second so the scroll's frames run. The two
        // computeScroll calls then settle the wheel on its new value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        hour.computeScroll();
        hour.computeScroll();
        assertEquals(1, hour.getValue());
        // Picker data is a total in seconds. One hour (3600) plus the unchanged 630 makes 4230,
        // which is below the 5400 limit, so nothing is cut.
        assertEquals(3600 + 630, picker.getData());
    }

    private static String format(com.tuya.smart.uispecs.component.NumberPicker wheel, int value) {
        try {
            // Reads the private mFormatter field of the platform NumberPicker. Reading it from
            // wheel requires the component to be an android.widget.NumberPicker.
            java.lang.reflect.Field f = android.widget.NumberPicker.class.getDeclaredField("mFormatter");
            f.setAccessible(true);
            return ((android.widget.NumberPicker.Formatter) f.get(wheel)).format(value);
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an AssertionError, so the test fails rather than
            // comparing against null.
            throw new AssertionError(e);
        }
    }

    /**
     * Fixed dp id "4", type "enum" and name "mode". The current value and the range come from the
     * constructor. There are no display names, getDps returns null, and updates are ignored.
     */
    private static class EnumDp implements IEnumDpParseBean {
        private final Object value;
        private final ArrayList<Object> range;

        EnumDp(Object value, Object... range) {
            this.value = value;
            // The varargs are copied into an ArrayList because getRangList returns that type.
            this.range = new ArrayList<>(Arrays.asList(range));
        }

        @Override
        public ArrayList<Object> getRangList() {
            return range;
        }

        @Override
        public ArrayList<String> getDisplayNameList() {
            return new ArrayList<>();
        }

        @Override
        public String getDps(Object v) {
            return null;
        }

        @Override
        public String getDpId() {
            return "4";
        }

        @Override
        public String getType() {
            return "enum";
        }

        @Override
        public String getName() {
            return "mode";
        }

        @Override
        public Object getCurDpValue() {
            return value;
        }

        @Override
        public void updateCurDpValue(Object v) {
        }

        @Override
        public String getDps() {
            return null;
        }
    }
}
