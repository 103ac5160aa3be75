/*
 * Parcelable holder of an image tag and its list of URLs, used as the element type of the product
 * default image list request. writeToParcel writes the URL list and then the tag. The Parcel
 * constructor reads them back in the same order, so the two methods must change together.
 */
package com.tuya.device.base.info.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProductImageBean implements Parcelable {

    private List<String> urlList;
    private String tag;

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.urlList);
        dest.writeString(this.tag);
    }

    public ProductImageBean() {
    }

    protected ProductImageBean(Parcel in) {
        // createStringArrayList rebuilds the list as an ArrayList, whatever List type was written.
        this.urlList = in.createStringArrayList();
        this.tag = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild single instances and typed arrays from a Parcel.
     */
    public static final Parcelable.Creator<ProductImageBean> CREATOR = new Parcelable.Creator<ProductImageBean>() {
        @Override
        public ProductImageBean createFromParcel(Parcel source) {
            return new ProductImageBean(source);
        }

        @Override
        public ProductImageBean[] newArray(int size) {
            return new ProductImageBean[size];
        }
    };
}
