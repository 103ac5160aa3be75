/*
 * Shows a four-column image grid with single selection that can be cleared, backed by the current
 * object of a ContentTypeChooseImageBean. The constructor inflates the shared recycler layout
 * through the base class, stores the bean, and builds the grid with a 13dp top gap on each cell.
 * Each bind compares the cell's URI with the bean's current object to decide which of two overlay
 * views is shown. A click either stores that URI or, if it was already chosen, stores an empty
 * string, and then rebinds all cells. getData returns the stored value, and onDestroy releases the
 * activity weak reference.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeChooseImageBean;
import com.tuya.smart.uispecs.component.util.Utils;

/**
 * 以网格形式选择图片的内容类型，再次点击已选项会取消选择
 */
public class ContentChooseImageManager extends IContentManager {
    private RecyclerView rv;
    private ChooseImageAdapter adapter;
    private ContentTypeChooseImageBean bean;

    public ContentChooseImageManager(Context mContext, ContentTypeChooseImageBean bean) {
        super(mContext, R.layout.uipsecs_layout_family_dialog_content_rv,null);
        this.bean = bean;
        initView();
    }

    private void initView() {
        rv = (RecyclerView) mContentView.findViewById(R.id.rl_rv);
        // Four images per row. Every cell gets a top offset of 13dp, converted to pixels for the
        // current screen.
        rv.setLayoutManager(new GridLayoutManager(activityWeakReference.get(), 4));
        rv.addItemDecoration(new ItemDecoration(Utils.convertDpToPixel(activityWeakReference.get(),13)));
        adapter = new ChooseImageAdapter();
        rv.setAdapter(adapter);

    }

    class ChooseImageAdapter extends RecyclerView.Adapter<ChooseImageViewHolder> {
        @Override
        public ChooseImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChooseImageViewHolder(View.inflate(activityWeakReference.get(), R.layout.uipsecs_item_family_dialog_content_choose_image, null));
        }

        @Override
        public void onBindViewHolder(ChooseImageViewHolder holder, int position) {
            final String url = bean.getImageUris()[position];
            holder.sdvDevice.setImageURI(url);
            // A selected cell shows the cover and hides the back overlay. An unselected cell sets
            // the cover to INVISIBLE rather than GONE, so the cover keeps its layout space while
            // the back overlay shows.
            if (TextUtils.equals(url, String.valueOf(bean.getCurrentObject()))) {
                holder.viewCover.setVisibility(View.VISIBLE);
                holder.viewCoverBack.setVisibility(View.GONE);
            } else {
                holder.viewCover.setVisibility(View.INVISIBLE);
                holder.viewCoverBack.setVisibility(View.VISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the selected image clears the selection to "", so getData then
                    // returns an empty string. Tapping any other image selects it.
                    // notifyDataSetChanged rebinds every cell because both the old cell and the
                    // new cell change.
                    if (TextUtils.equals(url, String.valueOf(bean.getCurrentObject()))) {
                        bean.setCurrentObject("");
                    } else {
                        bean.setCurrentObject(url);
                    }
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return bean.getImageUris().length;
        }
    }

    static class ChooseImageViewHolder extends RecyclerView.ViewHolder {
        private View viewCover;
        private View viewCoverBack;
        private SimpleDraweeView sdvDevice;

        public ChooseImageViewHolder(View itemView) {
            super(itemView);

            viewCover = itemView.findViewById(R.id.view_cover);
            sdvDevice = (SimpleDraweeView) itemView.findViewById(R.id.sdv_device);
            viewCoverBack = itemView.findViewById(R.id.view_cover_back);
        }
    }

    @Override
    public void onDestroy() {
        // Clears the weak reference and then nulls it. The null check makes a second call do
        // nothing.
        if (activityWeakReference != null){
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView(Dialog mDialog) {
        return mContentView;
    }

    @Override
    public Object getData() {
        return bean.getCurrentObject();
    }

    /**
     * Gives each cell only a top offset, which creates vertical spacing between rows. The left,
     * right and bottom offsets stay as the superclass set them.
     */
    static class ItemDecoration extends RecyclerView.ItemDecoration{
        private int spacing;
        public ItemDecoration(int spacing){
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = spacing;
        }
    }

}
