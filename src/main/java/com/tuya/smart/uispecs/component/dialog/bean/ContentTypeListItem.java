/*
 * Holds the rows of a list page as ListItemBean objects, each fixed at construction with an image
 * Uri, a title and a disabled flag; the outer list itself can be replaced through its setter.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

import android.net.Uri;

import java.util.List;

/**
 * A list page: rows with an image and a title; a disabled row is greyed out.
 */
public class ContentTypeListItem extends AbsContentTypeViewBean {
    private List<ListItemBean> listItemBeans;

    public List<ListItemBean> getListItemBeans() {
        return listItemBeans;
    }

    public void setListItemBeans(List<ListItemBean> listItemBeans) {
        this.listItemBeans = listItemBeans;
    }

    /**
     * Has getters only, so changing a row means building a new one.
     */
    public static class ListItemBean {
        private Uri image;
        private String title;
        private boolean disabled;

        public ListItemBean(Uri image, String title, boolean disabled) {
            this.image = image;
            this.title = title;
            this.disabled = disabled;
        }

        public Uri getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public boolean isDisabled() {
            return disabled;
        }
    }
}
