/*
 * Builds by hand the view tree the third-party service view holder works on, with each view at the
 * id it is found by, then binds a bean listing two services and measures the item. The component
 * config map is global state read by the component views, so empty configs for three component
 * names are put before any view is made and removed in finally. The test then checks that the
 * multipart row got one child per service, in list order, each with a height from its contents.
 */
package com.tuya.smart.personal;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.personal.plug.ThirdServiceViewHolder;
import com.tuya.smart.personal.plug.ThirdType;
import com.tuya.smart.personal.plug.ThirdVoiceServiceBean;
import com.tuya.smart.personal.ui.base.bean.SingleServiceBean;
import com.tuya.smart.uibizcomponents.ComponentConfigLoader;
import com.tuya.smart.uibizcomponents.bean.ComponentsConfigBean;
import com.tuya.smart.uicomponents.thirdparty.TYThirdPartyView;
import com.tuya.smart.uicomponents.thirdpartymultib.TYThirdPartyMultiBView;
import com.tuya.smart.uicomponents.thirdpartysingleb.TYThirdPartySingleBView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The personal page's third-party services row. */
@RunWith(RobolectricTestRunner.class)
public class ThirdServiceRowTest {

    @Test
    public void aRowOfServicesShowsEachServiceAtItsContentsHeight() {
        List<String> components = Arrays.asList("personalInfo", "thirdParty", "thirdPartyMultiB");
        // Configs go in before the views are constructed below; each gets an empty feature object.
        Map<String, ComponentsConfigBean> configs = ComponentConfigLoader.getComponentsConfigMap();
        for (String component : components) {
            ComponentsConfigBean config = new ComponentsConfigBean();
            config.setFeature(new JSONObject());
            configs.put(component, config);
        }
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            LinearLayout item = new LinearLayout(activity);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Each view gets the id the holder looks it up by.
            item.addView(withId(new TYThirdPartyView(activity), R.id.ty_third_title));
            LinearLayout single = withId(new LinearLayout(activity), R.id.ty_layout_single);
            single.addView(withId(new TYThirdPartySingleBView(activity), R.id.ty_third_single));
            item.addView(single);
            LinearLayout row = withId(new LinearLayout(activity), R.id.ty_third_multipart);
            item.addView(row);

            ThirdVoiceServiceBean bean = new ThirdVoiceServiceBean();
            // With type MULTIPLY and two services, the holder is expected to add two children to
            // the multipart row.
            bean.setType(ThirdType.MULTIPLY);
            bean.setList(Arrays.asList(service("Alexa"), service("Google Home")));
            new ThirdServiceViewHolder(item).update(bean);
            // Width fixed at 320 and height unspecified, so each child's measured height comes
            // from its contents alone.
            item.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            assertEquals(2, row.getChildCount());
            // The second child shows the second service's title, so children follow the list's
            // order.
            assertEquals("Google Home", ((TYThirdPartyMultiBView) row.getChildAt(1)).getItemNameViewAlexa().getText().toString());
            for (int i = 0; i < row.getChildCount(); i++) {
                assertTrue(row.getChildAt(i).getMeasuredHeight() > 0);
            }
        } finally {
            // Removes just these three keys, whether or not an assertion failed.
            configs.keySet().removeAll(components);
        }
    }

    /**
     * Sets the id and returns the same view, so it can be passed straight to addView.
     */
    private static <V extends View> V withId(V view, int id) {
        view.setId(id);
        return view;
    }

    private static SingleServiceBean service(String title) {
        SingleServiceBean service = new SingleServiceBean();
        service.setTitle(title);
        return service;
    }
}
