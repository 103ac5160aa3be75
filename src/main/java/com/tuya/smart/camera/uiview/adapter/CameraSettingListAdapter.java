/*
 * Builds a RecyclerView adapter with the AdapterDelegates library. Every row kind except the
 * red-dot one uses RowDelegate, which matches an item by its exact class and inflates one shared
 * layout. Holder.bind then shows or hides that layout's parts to suit the row. User actions flow
 * back through Holder: a row tap goes through onRowClick, and a pressed switch goes to onSwitched.
 * A slider updates its value text while it is dragged but tells the listener only when the drag
 * ends. Switch and slider changes are written into the item itself, so rebinding keeps what the
 * user set.
 */
package com.tuya.smart.camera.uiview.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;
import com.tuya.smart.camera.uiview.adapter.item.ButtonItem;
import com.tuya.smart.camera.uiview.adapter.item.ButtonMessageItem;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.delegate.ClickTitleAndIconWithRedDotDelegate;
import com.tuya.smart.camera.uiview.adapter.item.CheckItem;
import com.tuya.smart.camera.uiview.adapter.item.ClickItem;
import com.tuya.smart.camera.uiview.adapter.item.GridListItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.uiview.adapter.item.ProgressItem;
import com.tuya.smart.camera.uiview.adapter.item.SeekBarWithTitleItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.uiview.adapter.item.SwitchItem;
import com.tuya.smart.camera.uiview.adapter.item.TitleItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a camera settings list, one delegate per row kind; a row's click, switch, check or
 * slide reaches the listener with the row's id.
 */
public class CameraSettingListAdapter extends ListDelegationAdapter<List<IDisplayableItem>> {

    public CameraSettingListAdapter(Context context, OnItemOperateListener listener) {
        // RowDelegate compares exact classes, so a ClickItem, though a CheckClickItem subclass, is
        // matched only by its own delegate.
        delegatesManager.addDelegate(new RowDelegate<>(context, SpaceItem.class, listener));
        delegatesManager.addDelegate(new RowDelegate<>(context, TitleItem.class, listener));
        delegatesManager.addDelegate(new RowDelegate<>(context, SwitchItem.class, listener));
        delegatesManager.addDelegate(new RowDelegate<>(context, CheckItem.class, listener));
        delegatesManager.addDelegate(new RowDelegate<>(context, CheckClickItem.class, listener));
        delegatesManager.addDelegate(new RowDelegate<>(context, ButtonItem.class, listener));
        delegatesManager.addDelegate(new RowDelegate<>(context, ButtonMessageItem.class, listener));
        delegatesManager.addDelegate(new RowDelegate<>(context, SeekBarWithTitleItem.class, listener));
        delegatesManager.addDelegate(new RowDelegate<>(context, ProgressItem.class, listener));
        delegatesManager.addDelegate(new RowDelegate<>(context, ClickItem.class, listener));
        delegatesManager.addDelegate(new RowDelegate<>(context, GridListItem.class, listener));
        delegatesManager.addDelegate(new ClickTitleAndIconWithRedDotDelegate(context, listener));
        // Starts with an empty, mutable list, so getItems() is never null before the first
        // setItems.
        setItems(new ArrayList<IDisplayableItem>());
    }

    /**
     * All RowDelegates share one layout and one Holder, so the row kind only changes which parts
     * bind shows.
     */
    private static class RowDelegate<T extends IDisplayableItem> extends AdapterDelegate<List<IDisplayableItem>> {
        private final LayoutInflater mInflater;
        private final Class<T> mType;
        private final OnItemOperateListener mListener;

        RowDelegate(Context context, Class<T> type, OnItemOperateListener listener) {
            mInflater = LayoutInflater.from(context);
            mType = type;
            mListener = listener;
        }

        @Override
        protected boolean isForViewType(@NonNull List<IDisplayableItem> items, int position) {
            // Exact class rather than instanceof, so a subclass without its own delegate matches
            // none of these.
            return items.get(position).getClass() == mType;
        }

        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
            // The listener is handed to each holder once, at creation, and stays the same across
            // rebinds.
            return new Holder(mInflater.inflate(R.layout.camera_setting_list_item, parent, false), mListener);
        }

        @Override
        protected void onBindViewHolder(@NonNull List<IDisplayableItem> items, int position,
                                        @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
            ((Holder) holder).bind(items.get(position));
        }
    }

    /**
     * The item field is the row last bound; the listeners read it when an event fires, so a
     * recycled holder always acts on its current row.
     */
    private static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subTitle;
        final TextView value;
        final SwitchCompat switchView;
        final CheckBox check;
        final SeekBar seek;
        final ProgressBar progress;
        final OnItemOperateListener listener;
        IDisplayableItem item;

        Holder(View view, OnItemOperateListener listener) {
            super(view);
            this.listener = listener;
            title = view.findViewById(R.id.camera_setting_item_title);
            subTitle = view.findViewById(R.id.camera_setting_item_sub_title);
            value = view.findViewById(R.id.camera_setting_item_value);
            switchView = view.findViewById(R.id.camera_setting_item_switch);
            check = view.findViewById(R.id.camera_setting_item_check);
            seek = view.findViewById(R.id.camera_setting_item_seek);
            progress = view.findViewById(R.id.camera_setting_item_progress);
            // A tap anywhere on the row goes to onRowClick, which decides by the bound item's
            // kind.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRowClick();
                }
            });
            switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // isPressed filters out the setChecked done by bind, so only a user's touch
                    // reaches the listener; the item is updated first so a rebind keeps the new
                    // state.
                    if (buttonView.isPressed() && item instanceof SwitchItem && listener != null) {
                        ((SwitchItem) item).setChecked(isChecked);
                        listener.onSwitched(((SwitchItem) item).getId(), isChecked);
                    }
                }
            });
            seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                    // Only user drags update the item and its text; a position set by bind arrives
                    // with fromUser false and is ignored.
                    if (fromUser && item instanceof SeekBarWithTitleItem) {
                        SeekBarWithTitleItem seekItem = (SeekBarWithTitleItem) item;
                        seekItem.setProgress(toProgress(seekItem, value));
                        Holder.this.value.setText(seekItem.getShowText());
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The listener hears one final value when the drag ends, not every
                    // intermediate step.
                    if (item instanceof SeekBarWithTitleItem && listener != null) {
                        SeekBarWithTitleItem seekItem = (SeekBarWithTitleItem) item;
                        listener.onProgressChanged(seekItem.getId(), seekItem.getProgress());
                    }
                }
            });
        }

        /** A slider position (0 to its max) as the item's progress: min plus whole steps. */
        static int toProgress(SeekBarWithTitleItem item, int position) {
            // The inverse of bind's mapping: min 10, step 5 and slider position 3 give 25. With a
            // values list the position is the index itself, and a step below 1 counts as 1.
            return item.getValues() != null ? position : item.getMin() + position * Math.max(1, item.getStep());
        }

        void onRowClick() {
            if (listener == null) {
                return;
            }
            if (item instanceof CheckItem) {
                // Asks for the opposite of the current state without changing the item, so the
                // tick follows the item on the next bind.
                listener.onChecked(((CheckItem) item).getId(), !((CheckItem) item).isChecked());
            } else if (item instanceof CheckClickItem && ((CheckClickItem) item).isClickable()) {
                // This branch also takes ClickItem rows. Unclickable rows, and switch, slider,
                // title, space, progress and grid rows, do nothing on a tap.
                listener.onClick(((CheckClickItem) item).getId());
            } else if (item instanceof ButtonItem) {
                listener.onClick(((ButtonItem) item).getId());
            } else if (item instanceof ButtonMessageItem && ((ButtonMessageItem) item).isClickable()) {
                listener.onClick(((ButtonMessageItem) item).getId());
            }
        }

        void bind(IDisplayableItem row) {
            item = row;
            boolean space = row instanceof SpaceItem;
            float density = itemView.getResources().getDisplayMetrics().density;
            // Spaces take their own height in dp, and every other row is at least 52 dp; e.g. a
            // SpaceItem of 12 at density 3 gives 36 px.
            itemView.setMinimumHeight((int) ((space ? ((SpaceItem) row).getHeight() : 52) * density));
            // Spaces and titles are transparent and other rows opaque white; for a space the
            // title's grandparent container is then hidden, so only the height shows.
            itemView.setBackgroundColor(space || row instanceof TitleItem ? 0x00000000 : 0xFFFFFFFF);
            ((View) title.getParent().getParent()).setVisibility(space ? View.GONE : View.VISIBLE);
            // Every kind but SpaceItem is a NormaItem, so only spaces get an empty title.
            title.setText(row instanceof NormaItem ? ((NormaItem) row).getTitle() : "");
            title.setTypeface(null, row instanceof ButtonItem && ((ButtonItem) row).isBold() ? Typeface.BOLD : Typeface.NORMAL);
            // Only CheckItem has a line under its title; show hides it when it is null or empty.
            show(subTitle, row instanceof CheckItem ? ((CheckItem) row).getSubTitle() : null);
            String valueText = null;
            // The right-hand value comes from whichever field the kind uses, and ClickItem takes
            // its CheckClickItem subtitle here. Kinds not listed leave it null, which hides it.
            if (row instanceof CheckClickItem) {
                valueText = ((CheckClickItem) row).getSubTitle();
            } else if (row instanceof ButtonMessageItem) {
                valueText = ((ButtonMessageItem) row).getMessage();
            } else if (row instanceof SeekBarWithTitleItem) {
                valueText = ((SeekBarWithTitleItem) row).getShowText();
            } else if (row instanceof ProgressItem) {
                valueText = ((ProgressItem) row).getText();
            }
            show(value, valueText);
            // Each widget's visibility is set on every bind, since a recycled holder may have
            // shown it for another kind.
            switchView.setVisibility(row instanceof SwitchItem ? View.VISIBLE : View.GONE);
            if (row instanceof SwitchItem) {
                // The switch listener ignores this call because the switch isn't pressed; item
                // already points to the new row.
                switchView.setChecked(((SwitchItem) row).isChecked());
            }
            check.setVisibility(row instanceof CheckItem ? View.VISIBLE : View.GONE);
            if (row instanceof CheckItem) {
                check.setChecked(((CheckItem) row).isChecked());
            }
            seek.setVisibility(row instanceof SeekBarWithTitleItem ? View.VISIBLE : View.GONE);
            if (row instanceof SeekBarWithTitleItem) {
                SeekBarWithTitleItem seekItem = (SeekBarWithTitleItem) row;
                int step = Math.max(1, seekItem.getStep());
                boolean indexed = seekItem.getValues() != null;
                // The slider runs in whole steps from 0: min 0, max 100 and step 10 give a max of
                // 10, and progress 35 shows at position 3. With values, max and progress are used
                // directly as indexes.
                seek.setMax(indexed ? seekItem.getMax() : (seekItem.getMax() - seekItem.getMin()) / step);
                seek.setProgress(indexed ? seekItem.getProgress() : (seekItem.getProgress() - seekItem.getMin()) / step);
            }
            progress.setVisibility(row instanceof ProgressItem ? View.VISIBLE : View.GONE);
            if (row instanceof ProgressItem) {
                progress.setProgress(((ProgressItem) row).getPercent());
            }
        }

        /**
         * Null and empty text both hide the view, so bind can pass null for kinds that lack that
         * text.
         */
        private static void show(TextView view, String text) {
            view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
            view.setText(text);
        }
    }
}
