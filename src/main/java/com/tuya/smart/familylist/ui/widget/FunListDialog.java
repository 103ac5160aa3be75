/*
 * Plain Dialog subclass built from a Context alone; its content and position are set from outside.
 */
package com.tuya.smart.familylist.ui.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog that holds the family list on phones; PhoneFamilyPopup sets its content and place.
 */
public class FunListDialog extends Dialog {
    public FunListDialog(Context context) {
        super(context);
    }
}
