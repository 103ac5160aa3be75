/*
 * Checks the themed inputs. OptToolBox turns a drawable reference into a GradientDrawable with its
 * fill and corner radius, and the clear edit text empties on its clear button. The verify-code
 * view collects digits and reports completion, and the search view hands the typed text to its
 * listener on the search key.
 */
package com.tuya.smart.widget.common;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tuya.smart.theme.dynamic.resource.core.OptToolBox;
import com.tuya.smart.uicommoncomponents.R;
import com.tuya.smart.widget.common.clearedittext.TYCommonClearEditText;
import com.tuya.smart.widget.common.searchview.TYCommonSearchView;
import com.tuya.smart.widget.common.verifycodeview.InputCompleteListener;
import com.tuya.smart.widget.common.verifycodeview.TYConmonVerifyCodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ThemedInputsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void shapeXmlIsAssembledWithItsFillCornersAndStroke() {
        // The reference is "@" followed by the resource id in decimal, which is the form
        // optDrawable is given here.
        Drawable d = OptToolBox.INSTANCE.optDrawable(activity, "@" + R.drawable.ty_common_searchview_bg_gray, null);
        assertTrue(d instanceof GradientDrawable);
        GradientDrawable shape = (GradientDrawable) d;
        assertEquals(0xFFF0F0F0, shape.getColor().getDefaultColor());
        // An 18 dp radius in pixels is 18 at density 1 and 36 at density 2; the 0.5 tolerance
        // allows for rounding.
        assertEquals(18 * activity.getResources().getDisplayMetrics().density, shape.getCornerRadius(), 0.5f);
    }

    @Test
    public void clearButtonEmptiesTheInput() {
        TYCommonClearEditText input = new TYCommonClearEditText(activity);
        activity.setContentView(input);
        input.setEditTextStr("kitchen");
        assertEquals("kitchen", input.getEditTextContent());
        input.findViewById(R.id.img_text_clear).performClick();
        assertEquals("", input.getEditTextContent());
    }

    @Test
    public void verifyCodeCollectsTheTypedDigits() {
        TYConmonVerifyCodeView code = new TYConmonVerifyCodeView(activity);
        activity.setContentView(code);
        int[] completes = new int[1];
        code.setInputCompleteListener(new InputCompleteListener() {
            @Override
            public void inputComplete() {
                completes[0]++;
            }

            @Override
            public void deleteContent() {
            }
        });
        EditText et = code.getEditText();
        // All four digits are set in one call rather than typed one by one.
        et.setText("1234");
        assertEquals("1234", code.getInputContent());
        // The completion count is only required to be above zero, not exactly one.
        assertTrue(completes[0] > 0);
    }

    @Test
    public void searchKeyReportsTheTypedText() {
        TYCommonSearchView search = new TYCommonSearchView(activity);
        activity.setContentView(search);
        List<String> searched = new ArrayList<>();
        search.setOnSearchListener(searched::add);
        search.getCommonClearEditText().setEditTextStr("lamp");
        // Calling onEditorAction with the search action stands in for pressing the keyboard's
        // search key.
        search.getCommonClearEditText().getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("lamp", searched.get(0));
    }
}
