/*
 * Backs a tabbed ViewPager whose pages are built from the bean list held by a shared
 * ContentViewpagerManager: page count, titles, icon-font text and icon URIs are all read straight
 * from that list by position. When a page is instantiated, the adapter picks a content manager
 * class from the bean's content type and hands the new instance back to the shared manager. It
 * then caches that manager's result per position and adds its content view to the pager. The view
 * itself is the page key, so page lookup is a plain identity check.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.net.Uri;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeChooseImageBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeListItem;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeNumberPickerBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypePaletteBean;
import com.tuya.smart.uispecs.component.tab.ImageTabPagerAdapter;

public class ContentViewPagerAdapter extends ImageTabPagerAdapter {

    /**
     * Shared state: supplies the beans list, the weak activity reference, the formatter, the
     * listener, and the per-position manager map that this adapter fills.
     */
    protected ContentViewpagerManager contentViewpagerManager;

    public ContentViewPagerAdapter(ContentViewpagerManager manager) {
        contentViewpagerManager = manager;
    }

    /**
     * Builds a concrete content manager for the page at position and registers it through
     * contentViewpagerManager.contentManagerInit. The type comes from the list entry, while bean
     * is that entry's view bean, so each cast below relies on the entry carrying the matching bean
     * class. The activity is read from a weak reference and may be null if it was collected.
     */
    protected void contentManagerInit(AbsContentTypeViewBean bean, int position) {
        switch (contentViewpagerManager.beans.get(position).getContentType()) {
            // Only this branch passes the shared formatter; the plain number picker below is built
            // without one.
            case TYPE_FOMMATER_NUMBERPICKER:
                ContentTypeNumberPickerBean beanFormat = (ContentTypeNumberPickerBean) bean;
                contentViewpagerManager.contentManagerInit(new ContentNumberPickerManager(
                        contentViewpagerManager.activityWeakReference.get(), beanFormat,
                        ContentTypeEnum.TYPE_FOMMATER_NUMBERPICKER, contentViewpagerManager.getFormatter(), contentViewpagerManager.getListener()));
                break;
            case TYPE_NUMBERPICKER:
                ContentTypeNumberPickerBean numberPickerBean = (ContentTypeNumberPickerBean) bean;
                contentViewpagerManager.contentManagerInit(new ContentNumberPickerManager(
                        contentViewpagerManager.activityWeakReference.get(), numberPickerBean,
                        ContentTypeEnum.TYPE_NUMBERPICKER, contentViewpagerManager.getListener()));
                break;
            // Both countdown variants use the number picker manager with a countdown bean and
            // differ only in the type constant passed.
            case TYPE_COUNT_DOWN:
                ContentTypeCountDownBean countDownBean = (ContentTypeCountDownBean) bean;
                contentViewpagerManager.contentManagerInit(new ContentNumberPickerManager(
                        contentViewpagerManager.activityWeakReference.get(), countDownBean,
                        ContentTypeEnum.TYPE_COUNT_DOWN, contentViewpagerManager.getListener()));
                break;
            case TYPE_COUNT_DOWN_HM:
                ContentTypeCountDownBean countDownBeanHm = (ContentTypeCountDownBean) bean;
                contentViewpagerManager.contentManagerInit(new ContentNumberPickerManager(
                        contentViewpagerManager.activityWeakReference.get(), countDownBeanHm,
                        ContentTypeEnum.TYPE_COUNT_DOWN_HM, contentViewpagerManager.getListener()));
                break;
            case TYPE_PALETTE:
                ContentTypePaletteBean paletteBean = (ContentTypePaletteBean) bean;
                contentViewpagerManager.contentManagerInit(new ContentPaletteManager(
                        contentViewpagerManager.activityWeakReference.get(), paletteBean));
                break;
            case TYPE_CHOOSE_ICON:
                ContentTypeChooseImageBean chooseIconBean = (ContentTypeChooseImageBean) bean;
                contentViewpagerManager.contentManagerInit(new ContentChooseIconManager(
                        contentViewpagerManager.activityWeakReference.get(), chooseIconBean));
                break;
            case TYPE_CHOOSE_PIC:
                ContentTypeChooseImageBean chooseImageBean = (ContentTypeChooseImageBean) bean;
                contentViewpagerManager.contentManagerInit(new ContentChooseImageManager(
                        contentViewpagerManager.activityWeakReference.get(), chooseImageBean));
                break;
            case TYPE_LIST_ITEM:
                ContentTypeListItem contentTypeListItem = (ContentTypeListItem) bean;
                contentViewpagerManager.contentManagerInit(new ContentListItemManager(
                        contentViewpagerManager.activityWeakReference.get(), contentTypeListItem, contentViewpagerManager.getListener())
                );
                break;
            // Every type not listed above is treated as a light slider, so its bean must be a
            // ContentTypeLightBean or the cast throws ClassCastException. The actual type is
            // passed through so ContentSbLightManager can tell the variants apart.
            default:
                ContentTypeLightBean lightBeanBright = (ContentTypeLightBean) bean;
                contentViewpagerManager.contentManagerInit(new ContentSbLightManager(contentViewpagerManager.activityWeakReference.get(),
                        contentViewpagerManager.beans.get(position).getContentType(), lightBeanBright, contentViewpagerManager.getListener()));
                break;

        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        AbsContentTypeViewBean bean = contentViewpagerManager.beans.get(position).getContentTypeViewBean();
        contentManagerInit(bean, position);
        if (!contentViewpagerManager.managerHashMap.containsKey(position)) {
            contentViewpagerManager.managerHashMap.put(position, contentViewpagerManager.getManager());
        }
        // The null argument means the page view is requested without a dialog.
        View view = contentViewpagerManager.managerHashMap.get(position).getContentView(null);
        container.addView(view);
        // Returning the view as the page key is what lets isViewFromObject compare by identity.
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        return contentViewpagerManager.beans.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return contentViewpagerManager.beans.get(position).getTitle();
    }

    @Override
    public Spanned getPageImage(int position) {
        return contentViewpagerManager.beans.get(position).getIconFont();
    }

    @Override
    public Uri getPageImageUri(int position) {
        return contentViewpagerManager.beans.get(position).getIconUri();
    }
}
