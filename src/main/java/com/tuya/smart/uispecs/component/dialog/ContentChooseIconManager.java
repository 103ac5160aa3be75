/*
 * Shows a six-column grid of image URIs from a ContentTypeChooseImageBean and lets the user pick
 * one. The bean's current object holds the selection: each cell reads it when it is bound, and a
 * click writes to it. The constructor inflates the shared recycler layout through the base class,
 * stores the bean, and then builds the grid. A click stores the cell's URI and rebinds every cell,
 * which moves the cover to the new pick. getData returns whatever value is stored.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeChooseImageBean;

/**
 * 以网格形式选择图标的内容类型
 */
public class ContentChooseIconManager extends IContentManager {
    private RecyclerView rv;
    private ChooseIconAdapter adapter;
    private ContentTypeChooseImageBean bean;

    public ContentChooseIconManager(Context mContext, ContentTypeChooseImageBean bean) {
        super(mContext, R.layout.uipsecs_layout_family_dialog_content_rv,null);
        this.bean = bean;
        initView();
    }

    private void initView() {
        rv = (RecyclerView) mContentView.findViewById(R.id.rl_rv);
        // Six icons per row.
        rv.setLayoutManager(new GridLayoutManager(activityWeakReference.get(), 6));
        adapter = new ChooseIconAdapter();
        rv.setAdapter(adapter);

    }

    class ChooseIconAdapter extends RecyclerView.Adapter<ChooseIconViewHolder> {
        @Override
        public ChooseIconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChooseIconViewHolder(View.inflate(activityWeakReference.get(), R.layout.uipsecs_item_family_dialog_content_choose_icon, null));
        }

        @Override
        public void onBindViewHolder(ChooseIconViewHolder holder, int position) {
            // Selection is compared as strings. String.valueOf turns a null current object into
            // the text "null", so no cell shows as selected unless an entry is literally that
            // text.
            final String url = bean.getImageUris()[position];
            holder.sdvDevice.setImageURI(url);
            // The else branch sets a transparent filter so that a recycled holder does not keep a
            // tint from an earlier bind. SRC_IN keeps the icon's alpha shape and fills it with the
            // theme color.
            if (bean.isNeedColorFilter()) {
                holder.sdvDevice.setColorFilter(activityWeakReference.get().getResources().getColor(R.color.ty_theme_color_b4_n3), PorterDuff.Mode.SRC_IN);
            } else {
                holder.sdvDevice.setColorFilter(Color.TRANSPARENT);
            }
            if (TextUtils.equals(url, String.valueOf(bean.getCurrentObject()))) {
                holder.viewCover.setVisibility(View.VISIBLE);
            } else {
                holder.viewCover.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the icon that is already selected keeps it selected, because this
                    // grid has no deselect. notifyDataSetChanged rebinds all cells so the previous
                    // cover is hidden.
                    bean.setCurrentObject(url);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return bean.getImageUris().length;
        }
    }

    static class ChooseIconViewHolder extends RecyclerView.ViewHolder {
        private View viewCover;
        private SimpleDraweeView sdvDevice;

        public ChooseIconViewHolder(View itemView) {
            super(itemView);
            viewCover = itemView.findViewById(R.id.view_cover);
            sdvDevice = (SimpleDraweeView) itemView.findViewById(R.id.sdv_device);
        }
    }

    @Override
    public Object getData() {
        // After a click this is the chosen URI string; before any click it is whatever the bean
        // was given.
        return bean.getCurrentObject();
    }
}
