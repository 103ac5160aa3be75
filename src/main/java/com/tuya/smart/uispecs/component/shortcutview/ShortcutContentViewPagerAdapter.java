/*
 * Pager adapter for shortcut dialogs that gives every page an empty title and, for each page,
 * builds the content manager that suits the page's content type.
 */
package com.tuya.smart.uispecs.component.shortcutview;

import android.content.Context;

import com.tuya.smart.uispecs.component.dialog.ContentViewPagerAdapter;
import com.tuya.smart.uispecs.component.dialog.ContentViewpagerManager;
import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSwitchBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;

public class ShortcutContentViewPagerAdapter extends ContentViewPagerAdapter {

    public ShortcutContentViewPagerAdapter(ContentViewpagerManager contentViewpagerManager) {
        super(contentViewpagerManager);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    protected void contentManagerInit(AbsContentTypeViewBean bean,int position) {
        // The content type is read from the manager's bean list at this position, while the bean
        // argument is cast by that type, so the two must describe the same page or the cast throws
        // ClassCastException.
        ContentViewPagerBean pagerBean= (ContentViewPagerBean) contentViewpagerManager.getBeans().get(position);
        switch (pagerBean.getContentType()){
            case TYPE_SEEKBAR://滑动条
                ContentTypeSeekBarBean seekBarBean=(ContentTypeSeekBarBean)bean;
                // The context comes from a weak reference, which yields null once the activity has
                // been collected. Each new manager is handed to the pager manager's
                // contentManagerInit.
                contentViewpagerManager.contentManagerInit(new ContentProgressManager((Context) contentViewpagerManager.getActivityWeakReference().get(),seekBarBean,contentViewpagerManager.getListener()));
                break;
            case TYPE_SWITCH://switch开关
                ContentTypeSwitchBean switchBean=(ContentTypeSwitchBean)bean;
                contentViewpagerManager.contentManagerInit(new ContentSwitchManager((Context) contentViewpagerManager.getActivityWeakReference().get(),switchBean,contentViewpagerManager.getListener()));
                break;
            case TYPE_SINGLECHOOSE://单选
                ContentTypeSingleChooseBean singleChooseBean=(ContentTypeSingleChooseBean)bean;
                // The shortcut variant is used so that the pager manager's setData can reach this
                // page through IShortcutUpdator.
                contentViewpagerManager.contentManagerInit(new ShortcutContentSingleChoiceManger((Context) contentViewpagerManager.getActivityWeakReference().get(),singleChooseBean,contentViewpagerManager.getListener()));
                break;
            default:
                // Content types other than seekbar, switch and single choice keep the parent
                // adapter's handling.
                super.contentManagerInit(bean,position);//调用父类的方法
                break;
        }
    }
}
