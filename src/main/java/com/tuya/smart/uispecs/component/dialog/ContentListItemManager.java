/*
 * Shows a vertical list of rows built from the ListItemBean list in a ContentTypeListItem. Each
 * row has an image, a title, and either an arrow or a grey icon. The root of the inflated layout
 * is itself the RecyclerView, so the constructor casts mContentView directly and attaches the
 * adapter and a linear layout manager to it. A row tap passes that row's bean to the listener,
 * cast as an OnListItemClickListener. getData returns the content object's current value, which
 * nothing in this class changes.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.IconView;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeListItem;

/**
 * 带图标和标题的列表项内容管理器，点击条目时回调 OnListItemClickListener
 */
public class ContentListItemManager extends IContentManager {
    private ListItemAdapter mAdapter;

    private ContentTypeListItem mContentTypeListItem;
    private IDialogListener mListener;



    public ContentListItemManager(Context context, ContentTypeListItem contentTypeListItem, IDialogListener listener) {
        super(context, R.layout.uispecs_layout_family_dialog_content_list_item, null);
        this.mContentTypeListItem = contentTypeListItem;
        this.mListener = listener;
        // mContentView is cast straight to RecyclerView, so the root of the layout must be one.
        // The listener is kept as an IDialogListener and is cast only when a row is tapped.
        mAdapter = new ListItemAdapter();
        ((RecyclerView)mContentView).setAdapter(mAdapter);
        ((RecyclerView)mContentView).setLayoutManager(new LinearLayoutManager(activityWeakReference.get()));
    }
    @Override
    public Object getData() {
        return mContentTypeListItem.getCurrentObject();
    }

    public class ListItemAdapter extends RecyclerView.Adapter<ListItemViewHolder>{

        @Override
        public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ListItemViewHolder(View.inflate(activityWeakReference.get(), R.layout.uispecs_item_family_dailog_content_list_item, null));
        }

        @Override
        public void onBindViewHolder(ListItemViewHolder holder, int position) {


            // The bean for this row. Its image is already a Uri and is passed to the view as is.
            final ContentTypeListItem.ListItemBean listItemBean = mContentTypeListItem.getListItemBeans().get(position);

            Uri image = listItemBean.getImage();
            String title = listItemBean.getTitle();

            holder.simpleDraweeView.setImageURI(image);
            holder.tv_title.setText(title);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-null listener must implement OnListItemClickListener, because only a
                    // null check comes before the cast. Disabled rows keep this click listener:
                    // they are dimmed, not blocked.
                    if (mListener != null){
                        ((OnListItemClickListener)mListener).onItemClick(listItemBean);
                    }
                }
            });

            // Disabled rows fade to 60% opacity and swap the arrow for the grey icon. The else
            // branch restores both, which is needed because holders are recycled between rows.
            if (listItemBean.isDisabled()) {
                holder.itemView.setAlpha(0.6f);
                holder.iv_grey_icon.setVisibility(View.VISIBLE);
                holder.iv_arrow.setVisibility(View.GONE);
            } else {
                holder.itemView.setAlpha(1.0f);
                holder.iv_grey_icon.setVisibility(View.GONE);
                holder.iv_arrow.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            // The row count is the size of the bean list, read again on each layout pass.
            return mContentTypeListItem.getListItemBeans().size();
        }
    }

    /**
     * Holds the four views that each bind updates, looked up once per holder.
     */
    public class ListItemViewHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView simpleDraweeView;
        TextView tv_title;
        ImageView iv_arrow;
        IconView iv_grey_icon;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_icon);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            iv_arrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
            iv_grey_icon = (IconView) itemView.findViewById(R.id.iv_grey_icon);
        }
    }
}
