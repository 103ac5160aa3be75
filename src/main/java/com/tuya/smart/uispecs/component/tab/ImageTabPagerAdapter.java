/*
 * Subclasses supply the page count, the pages and the glyph and image lookups. destroyItem removes
 * the object from the container as a View, so instantiateItem must add and return the page View
 * itself.
 */
package com.tuya.smart.uispecs.component.tab;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * A pager adapter whose pages are views and whose tabs may show an icon-font glyph or an image
 * instead of the title.
 */
public abstract class ImageTabPagerAdapter extends PagerAdapter implements ITabPagerAdapter {

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
