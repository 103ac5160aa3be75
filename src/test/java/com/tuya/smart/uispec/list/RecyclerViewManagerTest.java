/*
 * Checks how RecyclerViewManager wires its delegates. A clickable text delegate and a switch
 * delegate are registered, a mixed bean list is submitted, and each row is bound by the delegate
 * for its bean type. Listeners on the delegates collect the beans they receive into lists. The
 * asserts then check that the same bean instances given to the manager come back on click and on
 * switch.
 */
package com.tuya.smart.uispec.list;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.manager.RecyclerViewManager;
import com.tuya.smart.uispec.list.plug.text.TextBean;
import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextBean;
import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextUIDelegate;
import com.tuya.smart.uispec.list.plug.text.switchbt.SwitchTextBean;
import com.tuya.smart.uispec.list.plug.text.switchbt.SwitchTextUIDelegate;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewManagerTest {

    @Test
    public void rowsShowTheirBeansAndAnswerClicksAndSwitches() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        // Attaching the RecyclerView to the activity gives it a context and parent for the manual
        // layout below.
        activity.setContentView(rv);
        ClickableTextUIDelegate clickable = new ClickableTextUIDelegate(activity);
        SwitchTextUIDelegate switchable = new SwitchTextUIDelegate(activity);
        List<TextBean> clicked = new ArrayList<>();
        List<SwitchTextBean> switched = new ArrayList<>();
        clickable.setOnTextItemClickListener(clicked::add);
        switchable.setOnSwitchListener(switched::add);
        RecyclerViewManager manager = new RecyclerViewManager();
        manager.init(rv, Arrays.<BaseUIDelegate>asList(clickable, switchable), new LinearLayoutManager(activity));

        ClickableTextBean about = new ClickableTextBean();
        about.setText("About");
        about.setHasNew(true);
        SwitchTextBean sound = new SwitchTextBean();
        sound.setText("Sound");
        // Submits the data and notifies the adapter. One row is created per bean.
        manager.updateDataNotify(Arrays.<IUIItemBean>asList(about, sound));
        rv.measure(0, 0);
        // The view is measured and laid out by hand so that view holders exist. Without a layout
        // pass, findViewHolderForAdapterPosition returns null.
        rv.layout(0, 0, 1080, 1920);

        RecyclerView.ViewHolder first = rv.findViewHolderForAdapterPosition(0);
        assertEquals("About", ((TextView) first.itemView.findViewById(R.id.menu_list_title)).getText().toString());
        // setHasNew(true) shows the red dot. isShown also requires every ancestor to be visible.
        assertTrue(first.itemView.findViewById(R.id.iv_red_dot).isShown());
        first.itemView.performClick();
        // assertSame checks that the listener got the very bean that was submitted, not a copy.
        assertSame(about, clicked.get(0));

        SwitchButton sb = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.sb_subtitle);
        // Checking the switch in code fires the switch listener, and the listener also sets the
        // bean's isOpen to true.
        sb.setChecked(true);
        assertSame(sound, switched.get(0));
        assertTrue(sound.isOpen());
    }
}
