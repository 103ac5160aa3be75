/*
 * Adapter that shows a list of items as rows of a bottom-sheet list, with a check mark beside the
 * one matching the selected string and a divider under every row but the last. setData supplies
 * the list and selection, then the ListView calls getCount, getItem and getView to draw the rows.
 */
package com.tuya.smart.rnplugin.tyrctpublicmanager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.rnplugin.tyrctpublicmanager.R;
import com.tuya.smart.uispecs.component.viewHolder.ViewHolder;

import java.util.ArrayList;

public class SimpleListAdapter extends BaseAdapter {
    private static final String TAG = "SimpleListAdapter";
    protected final LayoutInflater mInflater;
    protected final Context mContext;

    /**
     * Held by reference as passed to setData; only String entries get their text and marks bound
     * in getView.
     */
    protected ArrayList<Object> mItems;
    protected String mSelectedItem;

    public SimpleListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Does not call notifyDataSetChanged, so a list already on screen shows new data only after
     * the caller notifies.
     */
    public void setData(ArrayList<Object> items, String selectedItem) {
        mItems = items;
        mSelectedItem = selectedItem;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for a position.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems == null ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only a new row is inflated, with no parent.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.dialog_bottom_list_item, null);
        }
        ImageView selected = (ImageView) ViewHolder.get(convertView, R.id.selected);
        TextView text = (TextView) ViewHolder.get(convertView, R.id.text);
        View line = ViewHolder.get(convertView, R.id.line);

        // Items that are not Strings are returned without binding, so the row keeps whatever text
        // and marks it was inflated or recycled with.
        Object object = mItems.get(position);
        if (object instanceof String) {
            String item = (String) object;
            text.setText(item);
            // Compared with TextUtils.equals, so null matches null; with items "A","B" and
            // selection "B", only position 1 shows the check mark.
            selected.setVisibility(TextUtils.equals(item, mSelectedItem) ? View.VISIBLE : View.GONE);
            // no divider below the last item
            line.setVisibility(position == mItems.size() - 1 ? View.GONE : View.VISIBLE);
        }

        return convertView;
    }
}
