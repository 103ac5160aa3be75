/*
 * Describes one page of a paged dialog: a title, a tab icon given either as a Spanned icon-font
 * glyph or as an image Uri, the ContentTypeEnum naming the kind of content, and the content bean
 * itself. The fields are independent, and nothing here ties the enum to the bean's actual
 * subclass, so callers must set both so that they agree.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

import android.net.Uri;
import android.text.Spanned;

/**
 * One page of a paged dialog: its title, tab icon (icon font code or image) and content.
 */
public class ContentViewPagerBean {
    private String title;
    private Spanned iconFont;
    private Uri iconUri;
    private ContentTypeEnum contentType;
    private AbsContentTypeViewBean contentTypeViewBean;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Spanned getIconFont() {
        return iconFont;
    }

    public void setIconFont(Spanned iconFont) {
        this.iconFont = iconFont;
    }

    public Uri getIconUri() {
        return iconUri;
    }

    public void setIconUri(Uri iconUri) {
        this.iconUri = iconUri;
    }

    public ContentTypeEnum getContentType() {
        return contentType;
    }

    public void setContentType(ContentTypeEnum contentType) {
        this.contentType = contentType;
    }

    public AbsContentTypeViewBean getContentTypeViewBean() {
        return contentTypeViewBean;
    }

    public void setContentTypeViewBean(AbsContentTypeViewBean contentTypeViewBean) {
        this.contentTypeViewBean = contentTypeViewBean;
    }
}
