/*
 * Shows a list of role choices and option rows in a RecyclerView, all inflated from one row
 * layout. Rows of types 0 to 2 show a title, subtitle and check mark, while types 3 and 4 hide
 * those and show a footer text and icon instead. MenuItem.get builds the role rows and pre-selects
 * the one whose code matches jurisdictionLink. A tap on a role row clears every other selection
 * and selects the tapped row, so exactly one row ends up selected. The click listener is then told
 * about the tapped row whatever its type. switchCustomOptions shows or hides the type 3 and 4 rows
 * in place.
 */
package com.tuya.smart.familymember.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.family.base.utils.ThemeAdaptUtils;
import com.tuya.smart.family.ui.kit.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

/**
 * adapterType only changes behaviour for ADAPTER_TYPE_ADD, which adds content descriptions to the
 * manager and ordinary member rows; the other modes bind identically.
 */
public class FamilyRightAdapter extends RecyclerView.Adapter<FamilyRightAdapter.ItemViewHolder> {
    private Context context;
    /**
     * The list is held by reference, so selection changes made by taps are visible through
     * getMenuItems and in the caller's own copy of the list.
     */
    private List<MenuItem> menuItems;
    private int adapterType;
    private OnItemClickListener onItemClickListener;
    public static final int ADAPTER_TYPE_ADD = 0;
    public static final int ADAPTER_TYPE_LINK = 1;
    public static final int ADAPTER_TYPE_EDIT = 2;

    public FamilyRightAdapter(Context context, int adapterType, List<MenuItem> menuItems, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.adapterType = adapterType;
        this.menuItems = menuItems;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.family_recycle_item_right_item, null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int position) {
        MenuItem menuItem = menuItems.get(position);
        // A type outside the five constants matches no case, so the row's child views stay as they
        // were last bound.
        switch (menuItem.type) {
            case MenuItem.ITEM_TYPE_MANAGER:
            case MenuItem.ITEM_TYPE_NORMAL_MEMBER:
            case MenuItem.ITEM_TYPE_CUSTOM_MEMBER:
                itemViewHolder.tvTitle.setText(menuItem.title);
                itemViewHolder.tvSubTitle.setText(menuItem.subTitle);
                itemViewHolder.tvSubTitle.setVisibility(View.VISIBLE);
                // The check image is redrawn from the item's selected flag on every bind, so a
                // notifyItemChanged after setSelected is enough to update it.
                ThemeAdaptUtils.adaptCheckBox(itemViewHolder.ivCheck, menuItem.isSelected());
                itemViewHolder.ivCheck.setVisibility(View.VISIBLE);
                itemViewHolder.tvFoot.setVisibility(View.GONE);
                itemViewHolder.ivFoot.setVisibility(View.GONE);
                break;
            case MenuItem.ITEM_TYPE_AVAILABLE_ROOMS:
            case MenuItem.ITEM_TYPE_AVAILABLE_SCENES:
                itemViewHolder.tvTitle.setText(menuItem.title);
                itemViewHolder.tvSubTitle.setVisibility(View.GONE);
                itemViewHolder.ivCheck.setVisibility(View.GONE);
                itemViewHolder.tvFoot.setVisibility(View.VISIBLE);
                itemViewHolder.ivFoot.setVisibility(View.VISIBLE);
                break;
        }
        // Content descriptions are set only in ADD mode and only for the manager and ordinary
        // member rows.
        if (adapterType == ADAPTER_TYPE_ADD) {
            if(menuItem.type == MenuItem.ITEM_TYPE_MANAGER) {
                itemViewHolder.itemView.setContentDescription(context.getResources().getString(R.string.auto_test_addfamily_setCharacter_setadmin));
            } else if(menuItem.type == MenuItem.ITEM_TYPE_NORMAL_MEMBER) {
                itemViewHolder.itemView.setContentDescription(context.getResources().getString(R.string.auto_test_addfamily_setCharacter_setordinary));
            }
        }
        // INVISIBLE rather than GONE keeps the hidden row's space in the list. Disabling the view
        // stops a hidden row from reacting to taps.
        itemViewHolder.itemView.setVisibility(menuItem.display?View.VISIBLE:View.INVISIBLE);
        itemViewHolder.itemView.setEnabled(menuItem.display);
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item type doubles as the view type, so recycled holders are pooled per type even
        // though onCreateViewHolder inflates the same layout for all of them.
        return menuItems.get(position).type;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivCheck;
        final TextView tvTitle;
        final TextView tvSubTitle;
        final TextView tvFoot;
        final ImageView ivFoot;
        ItemViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubTitle = itemView.findViewById(R.id.tv_sub_title);
            tvFoot = itemView.findViewById(R.id.tv_foot);
            ivFoot = itemView.findViewById(R.id.iv_foot);
            ivCheck = itemView.findViewById(R.id.iv_check);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() can be NO_POSITION (-1) during layout changes. Such a
                    // tap is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    MenuItem menuItem = menuItems.get(position);
                    // The holder's view type is the type of the item it was last bound to, which
                    // is the same value as menuItem.type.
                    int type = getItemViewType();
                    switch (type) {
                        case MenuItem.ITEM_TYPE_MANAGER:
                        case MenuItem.ITEM_TYPE_NORMAL_MEMBER:
                        case MenuItem.ITEM_TYPE_CUSTOM_MEMBER:
                            // Every selected row is cleared and rebound before the tapped row is
                            // selected. For example, with [manager(selected), ordinary], tapping
                            // ordinary at index 1 clears and refreshes index 0, then selects and
                            // refreshes index 1. Tapping the row that is already selected clears
                            // it and sets it again, leaving it selected.
                            int size = menuItems.size();
                            for (int i = 0; i < size; i++) {
                                MenuItem item = menuItems.get(i);
                                if (item.isSelected()) {
                                    item.setSelected(false);
                                    notifyItemChanged(i);
                                }
                            }
                            menuItem.setSelected(true);
                            notifyItemChanged(getAdapterPosition());
                            break;
                    }
                    // The listener runs after the selection has been updated, and it also runs for
                    // room and scene rows, which skip the selection step.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(FamilyRightAdapter.this, menuItem);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(FamilyRightAdapter adapter, MenuItem menuItem);
    }

    /**
     * Each row's data. type, title and subTitle are fixed at construction, while selected and
     * display change as the user taps or as switchCustomOptions runs. The adapter reads the
     * private display field directly because MenuItem is nested inside it.
     */
    public static class MenuItem {
        public static final int ITEM_TYPE_MANAGER = 0;
        public static final int ITEM_TYPE_NORMAL_MEMBER = 1;
        public static final int ITEM_TYPE_CUSTOM_MEMBER = 2;
        public static final int ITEM_TYPE_AVAILABLE_ROOMS = 3;
        public static final int ITEM_TYPE_AVAILABLE_SCENES = 4;

        @IntDef({ITEM_TYPE_MANAGER, ITEM_TYPE_NORMAL_MEMBER, ITEM_TYPE_CUSTOM_MEMBER, ITEM_TYPE_AVAILABLE_ROOMS, ITEM_TYPE_AVAILABLE_SCENES})
        @Retention(RetentionPolicy.SOURCE)
        @Target({ElementType.FIELD, ElementType.PARAMETER})
        public @interface MenuItemType {
        }

        MenuItem(@MenuItemType int itemType,
                 String title, String subTitle,
                 String footTitle, boolean display) {
            this.type = itemType;

            this.title = title;
            this.subTitle = subTitle;

            this.foot = footTitle;
            this.display = display;
        }
        @MenuItemType
        public final int type;

        public final String title;
        public final String subTitle;
        public String foot;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        private boolean selected;

        private boolean display;

        /**
         * Builds only role rows, in the order manager, ordinary, custom. A row is selected only
         * when jurisdictionLink matches its code: 1 for manager, 0 for ordinary, -1 for custom.
         * For example, jurisdictionAdmin=2, customEnable=true and jurisdictionLink=1 give
         * [manager(selected), ordinary, custom]. jurisdictionAdmin=0 with jurisdictionLink=1 gives
         * just [ordinary] with nothing selected, because no manager row is built for the link to
         * match.
         */
        public static List<MenuItem> get(Context context, boolean customEnable, int jurisdictionAdmin, int jurisdictionLink, boolean inFamily) {
            List<MenuItem> menuItems = new ArrayList<>();
            // Only an editor with role 2 may grant the manager role
            if (jurisdictionAdmin == 2) {
                MenuItem menuItem = new MenuItem(ITEM_TYPE_MANAGER, context.getString(R.string.ty_manager),
                        context.getString(R.string.family_member_jurisdiction_manager_sub)
                        , "", true);
                menuItem.selected = (jurisdictionLink == 1);
                menuItems.add(menuItem);
            }
            MenuItem menuItem = new MenuItem(ITEM_TYPE_NORMAL_MEMBER, context.getString(R.string.family_ordinary_member),
                    context.getString(R.string.family_member_jurisdiction_normal_sub),
                    "", true);
            menuItem.selected = (jurisdictionLink == 0);
            menuItems.add(menuItem);
            if (customEnable) {
                menuItem = new MenuItem(ITEM_TYPE_CUSTOM_MEMBER, context.getString(R.string.family_member_jurisdiction_custom),
                        context.getString(R.string.family_member_jurisdiction_custom_sub),
                        "", true);
                menuItem.selected = (jurisdictionLink == -1);
                menuItems.add(menuItem);
            }
            return menuItems;
        }
    }

    /**
     * Only rows of types 3 and 4 change their display flag; role rows and their selection are left
     * alone. notifyDataSetChanged then rebinds every row, so each row's visibility and enabled
     * state follow its flag.
     */
    public void switchCustomOptions(boolean show) {
        for (MenuItem menuItem : menuItems) {
            switch (menuItem.type){
                case MenuItem.ITEM_TYPE_AVAILABLE_ROOMS:
                case MenuItem.ITEM_TYPE_AVAILABLE_SCENES:
                    menuItem.display = show;
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Returns the live list, not a copy. Changes made to it appear only after a notify call.
     */
    public List<MenuItem> getMenuItems() {
        return menuItems;
    }

}
