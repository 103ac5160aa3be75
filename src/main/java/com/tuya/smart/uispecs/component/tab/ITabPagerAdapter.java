package com.tuya.smart.uispecs.component.tab;

import android.net.Uri;
import android.text.Spanned;

/**
 * A pager adapter whose tabs may show an icon-font glyph or an image instead of the title.
 */
public interface ITabPagerAdapter {

    /** The tab's icon-font glyph, null for none. */
    Spanned getPageImage(int position);

    /** The tab's image, null for none. */
    Uri getPageImageUri(int position);
}
