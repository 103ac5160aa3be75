/*
 * Lists text options vertically through a TextAdapter and closes the dialog after a pick unless
 * the listener decides otherwise. The three shorter constructors fill in -1 for the text color and
 * false for the first-item top corner, and all of them end in the full constructor. The full
 * constructor copies the items array and builds the list. On a tap the position goes to onConfirm,
 * whose result decides whether mDialog is dismissed. With no listener, the dialog always closes.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispecs.R;

/**
 * 多行文本选项，点击后由 onConfirm 的返回值决定是否关闭对话框
 */
public class ContentMultiTextManager extends IContentManager{
    private RecyclerView mRv;
    private TextAdapter adapter;
    private String[] items;
    private int textColor;
    private BooleanConfirmAndCancelListener listener;
    private boolean isFirstItemTopCorner;

    public ContentMultiTextManager(Context context, String[] items, BooleanConfirmAndCancelListener listener){
        // Uses the defaults: text color -1 and no top corner.
        this(context, items, -1,listener);
    }

    public ContentMultiTextManager(Context context, String[] items, boolean isFirstItemTopCorner, BooleanConfirmAndCancelListener listener){
        this(context, items, -1, isFirstItemTopCorner, listener);
    }

    public ContentMultiTextManager(Context context, String[] items, int textColor, BooleanConfirmAndCancelListener listener){
        this(context, items, textColor, false, listener);
    }


    public ContentMultiTextManager(Context context, String[] items, int textColor, boolean isFirstItemTopCorner, BooleanConfirmAndCancelListener listener) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_list,null);
        // The array is cloned, so later changes to the caller's array do not show up in the list.
        this.items = items.clone();
        this.listener = listener;
        this.textColor = textColor;
        this.isFirstItemTopCorner = isFirstItemTopCorner;
        initView();
    }

    private void initView(){
        mRv = (RecyclerView) mContentView.findViewById(R.id.rv_text);
        mRv.setLayoutManager(new LinearLayoutManager(activityWeakReference.get()));
        adapter = new TextAdapter(items,activityWeakReference.get(), textColor, this.isFirstItemTopCorner);
        mRv.setAdapter(adapter);
        adapter.setListener(new TextAdapter.ItemClick() {
            @Override
            public void onItemClick(int pos) {
                // Dismissing is the default, and a listener that returns false keeps the dialog
                // open. mDialog is nulled after dismissing so that a later tap does not dismiss
                // again. If mDialog was never set, nothing closes.
                boolean isDismiss = true;
                if (listener != null) {
                    isDismiss = listener.onConfirm(pos);
                }
                if (isDismiss && mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            }
        });
    }
}
