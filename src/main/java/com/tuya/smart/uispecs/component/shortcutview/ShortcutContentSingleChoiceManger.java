/*
 * Single-choice dialog content that can also be refreshed from a data point. setData takes the
 * current value from an IEnumDpParseBean, finds it in that bean's range list and checks the
 * matching row in the inherited adapter.
 */
package com.tuya.smart.uispecs.component.shortcutview;

import android.content.Context;

import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.commonbiz.bean.IEnumDpParseBean;
import com.tuya.smart.uispecs.component.dialog.ContentSingleChoiceManger;
import com.tuya.smart.uispecs.component.dialog.IDialogListener;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;

import java.util.List;

public class ShortcutContentSingleChoiceManger extends ContentSingleChoiceManger implements IShortcutUpdator {

    public ShortcutContentSingleChoiceManger(Context mContext, ContentTypeSingleChooseBean bean, IDialogListener listener) {
        super(mContext, bean, listener);
    }

    @Override
    public void setData(Object obj, IDpParseBean bean) {
        if(obj!=null&&bean!=null){
            if(bean instanceof IEnumDpParseBean){
                IEnumDpParseBean enumDpParseBean=(IEnumDpParseBean)bean;
                List<Object> list=enumDpParseBean.getRangList();
                if(list!=null){
                    // The checked row is the value's index in the range list. For example, range
                    // [low, mid, high] with current value mid gives 1. A value not in the list
                    // gives -1, which is passed on unchanged.
                    int chooseItem=list.indexOf(enumDpParseBean.getCurDpValue());
                    adapter.setCheckItem(chooseItem);
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }
}
