/*
 * Shows a vertical list whose rows each have an icon and a title, taken from parallel arrays in a
 * ContentTypeItemClickBean, and reports row taps by position. The constructor inflates the list
 * layout through the base class, stores the bean and the listener, and then attaches a linear
 * layout manager and the adapter. A tap is forwarded only when the listener is a
 * FamilyDialogUtils.ItemClickListener. Any other listener type, or null, gets no callback.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeItemClickBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class ContentItemClickManger extends IContentManager {

    private RecyclerView mRv;
    private ItemClickAdapter adapter;
    private ContentTypeItemClickBean bean;
    private IDialogListener listener;

    public ContentItemClickManger(Context context, ContentTypeItemClickBean bean, IDialogListener listener) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_list,null);
        this.bean = bean;
        this.listener = listener;
        initView();
    }

    private void initView() {
        mRv = (RecyclerView) mContentView.findViewById(R.id.rv_text);
        mRv.setLayoutManager(new LinearLayoutManager(activityWeakReference.get()));
        adapter = new ItemClickAdapter();
        mRv.setAdapter(adapter);
    }

    class ItemClickAdapter extends RecyclerView.Adapter<ItemClickViewHolder> {
        @Override
        public ItemClickViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemClickViewHolder(View.inflate(activityWeakReference.get(), R.layout.uipsecs_item_family_dialog_content_item_click, null));
        }

        @Override
        public void onBindViewHolder(ItemClickViewHolder holder, final int position) {
            // Icon and title use the same index, so getTitles() must be at least as long as
            // getImageUri(), which sets the row count.
            holder.sdvIcon.setImageURI(bean.getImageUri()[position]);
            holder.tvTitle.setText(bean.getTitles()[position]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The instanceof check also rejects null, so a missing listener simply ignores
                    // taps. position is the index captured when the row was bound.
                    if (listener instanceof FamilyDialogUtils.ItemClickListener){
                        ((FamilyDialogUtils.ItemClickListener)listener).onItemClick(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count comes from the image array alone.
            return bean.getImageUri().length;
        }
    }

    /**
     * Caches the icon and title views once per holder so that each bind skips the lookups.
     */
    class ItemClickViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView sdvIcon;
        private TextView tvTitle;

        public ItemClickViewHolder(View itemView) {
            super(itemView);
            sdvIcon = (SimpleDraweeView) itemView.findViewById(R.id.sdv_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

}
