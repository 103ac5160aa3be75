/*
 * Pager-based dialog content whose pages can each be refreshed with a new value. It installs
 * ShortcutContentViewPagerAdapter and overrides the page scroll and page selection callbacks with
 * empty bodies.
 */
package com.tuya.smart.uispecs.component.shortcutview;

import android.content.Context;

import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.dialog.ContentViewpagerManager;
import com.tuya.smart.uispecs.component.dialog.IDialogListener;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;

import java.util.List;

public class ShortcutContentViewpagerManager extends ContentViewpagerManager {


    public ShortcutContentViewpagerManager(Context mContext, List<ContentViewPagerBean> beans, boolean isColorFul, IDialogListener listener) {
        super(mContext, beans, isColorFul, listener);
    }

    public ShortcutContentViewpagerManager(Context mContext, List<ContentViewPagerBean> beans, boolean isColorFul, IDialogListener listener, NumberPicker.Formatter formatter) {
        super(mContext, beans, isColorFul, listener,formatter);
    }

    public ShortcutContentViewpagerManager(Context mContext, List<ContentViewPagerBean> beans, boolean isColorFul, IDialogListener listener, NumberPicker.Formatter formatter,boolean isInlineTitle) {
        super(mContext, beans, isColorFul, listener,formatter,isInlineTitle);
    }

    /**
     * Looks up the content manager stored for this page position, and updates it only if it
     * implements IShortcutUpdator. Pages with no stored manager are skipped. Any exception is
     * printed and swallowed, so a failed update leaves the page as it was.
     */
    public void setData(int position,Object obj, IDpParseBean bean){
        try{
            if(managerHashMap.containsKey(position)){
                if(managerHashMap.get(position) instanceof IShortcutUpdator){
                    IShortcutUpdator updator=(IShortcutUpdator)managerHashMap.get(position);
                    updator.setData(obj, bean);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onPageScrolled() {

    }


    @Override
    protected void onPageSelected(int position) {

    }

    @Override
    protected void adapterInit() {
        // Replaces the adapter with one that creates shortcut content managers for the seekbar,
        // switch and single-choice pages.
        adapter = new ShortcutContentViewPagerAdapter(this);
    }

}
