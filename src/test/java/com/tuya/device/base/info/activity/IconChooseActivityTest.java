/*
 * Checks that IconChooseActivity flattens the image groups passed as parcelables under data_intent
 * into one grid of title rows and icon rows. It also checks that tapping an icon finishes the
 * activity with that icon's address in the result.
 */
package com.tuya.device.base.info.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.device.base.info.R;
import com.tuya.device.base.info.bean.ProductImageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IconChooseActivityTest {

    @Test
    public void groupsShowAsTitledRowsAndAPickedIconIsReturned() {
        ProductImageBean lamps = new ProductImageBean();
        lamps.setTag("Lamps");
        lamps.setUrlList(Arrays.asList("https://img.invalid/a.png", "https://img.invalid/b.png"));
        ProductImageBean empty = new ProductImageBean();
        empty.setTag("Plugs");
        // Lamps has two images and Plugs has none, so the grid holds Lamps' title, its two icons
        // and Plugs' title: four items.
        ArrayList<ProductImageBean> groups = new ArrayList<>(Arrays.asList(lamps, empty));
        Intent intent = new Intent().putParcelableArrayListExtra("data_intent", groups);

        ActivityController<IconChooseActivity> controller = Robolectric.buildActivity(IconChooseActivity.class, intent).setup();
        IconChooseActivity activity = controller.get();
        RecyclerView grid = activity.findViewById(R.id.rv_recycler_icon);

        assertEquals(4, grid.getAdapter().getItemCount());
        // View type 1 is a group title and type 2 an icon, so position 2 is Lamps' second icon.
        assertEquals(1, grid.getAdapter().getItemViewType(0));
        assertEquals(2, grid.getAdapter().getItemViewType(2));
        // Layout gives the grid children, so a view holder exists for position 2.
        grid.measure(1000, 2000);
        grid.layout(0, 0, 1000, 2000);
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.sd_panel_choose_icon).performClick();

        assertTrue(activity.isFinishing());
        // The result code is 8 rather than RESULT_OK, and the address comes back under url.
        assertEquals(8, shadowOf(activity).getResultCode());
        assertEquals("https://img.invalid/b.png", shadowOf(activity).getResultIntent().getStringExtra("url"));
    }
}
