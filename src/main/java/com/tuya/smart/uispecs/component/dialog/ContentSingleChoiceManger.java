/*
 * Shows the bean's items as a single-choice list in a RecyclerView that serves as the content
 * view. A tap on a different row updates the adapter and the bean, redraws the list, and, when the
 * listener is a ConfirmReturnListener, reports the page position and the new index. getData
 * returns the checked index.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

/**
 * A page with one choice out of a list: a tap checks the row and reports its index as a change.
 */
public class ContentSingleChoiceManger extends IContentManager {

    protected final SingleChoiceAdapter adapter;
    private final ContentTypeSingleChooseBean bean;
    private final IDialogListener listener;

    public ContentSingleChoiceManger(Context mContext, ContentTypeSingleChooseBean bean, IDialogListener listener) {
        // No layout id is given; the new RecyclerView is passed as the content view, and the cast
        // below relies on mContentView being that view.
        super(mContext, 0, new RecyclerView(mContext));
        this.bean = bean;
        this.listener = listener;
        RecyclerView list = (RecyclerView) mContentView;
        list.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new SingleChoiceAdapter();
        // Starts from the bean's chosen index; a value matching no row leaves every row unchecked.
        adapter.setCheckItem(bean.getChooseItem());
        list.setAdapter(adapter);
    }

    @Override
    public Object getData() {
        // The checked index, which is −1 when nothing was set or chosen.
        return adapter.checkItem;
    }

    public class SingleChoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int checkItem = -1;

        public void setCheckItem(int checkItem) {
            this.checkItem = checkItem;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The platform single-choice row is a CheckedTextView, which the cast in
            // onBindViewHolder depends on.
            View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            CheckedTextView row = (CheckedTextView) holder.itemView;
            row.setText(bean.getItems()[position]);
            row.setChecked(position == checkItem);
            // A new click listener is set on every bind, and it reads the holder's position at tap
            // time, so a recycled row reports its current index.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = holder.getAdapterPosition();
                    // A tap on the row that is already checked changes nothing and reports
                    // nothing.
                    if (index == checkItem) {
                        return;
                    }
                    checkItem = index;
                    bean.setChooseItem(index);
                    // The bean keeps the index as both its chosen item and its current object, so
                    // readers of either field see the new choice.
                    bean.setCurrentObject(index);
                    // Every row is rebound so that the old row loses its check and the new row
                    // gains it.
                    notifyDataSetChanged();
                    if (listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                        ((FamilyDialogUtils.ConfirmReturnListener) listener).onChange(bean.getPosition(), index);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null items array shows zero rows instead of failing.
            return bean.getItems() == null ? 0 : bean.getItems().length;
        }
    }
}
