/*
 * Shows rooms as a checkable list under one section header, giving each room row a background
 * chosen from its position in the group. The static get converts RoomAuthBean objects into
 * RoomItem rows; the result must be handed to setRoomItems, because the adapter starts with an
 * empty list. A tap on a room flips the auth flag on the bean itself, rebinds that row and tells
 * the selection listener. getSelectedRoomAuthBeans later collects the beans whose flag is set.
 */
package com.tuya.smart.familymember.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.family.base.api.bean.RoomAuthBean;
import com.tuya.smart.family.base.utils.ThemeAdaptUtils;
import com.tuya.smart.family.ui.kit.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

public class RoomPickAdapter extends RecyclerView.Adapter<RoomPickAdapter.RoomViewHolder> {

    private List<RoomItem> roomItems = new ArrayList<>();
    private Context context;
    private OnSelectionChangeListener onSelectionChangeListener;

    public RoomPickAdapter(Context context) {
        this.context = context;
    }

    @Override
    @NonNull
    public RoomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A section header gets its own layout, and the four room types share the room-pick
        // layout, which is why the item type is also the view type.
        if (viewType == RoomItem.RoomItemType.SECTION_TITLE) {
            return new RoomViewHolder(View.inflate(context, R.layout.family_recycle_item_section_title, null));
        } else {
            return new RoomViewHolder(View.inflate(context, R.layout.family_recycle_item_room_pick, null));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RoomViewHolder holder, int position) {
        RoomItem roomItem = roomItems.get(position);
        holder.tv.setText(roomItem.title);
        // iv is null when the inflated layout has no iv_check view, and section headers carry no
        // bean, so either case skips the check mark.
        if (holder.iv != null && roomItem.roomAuthBean != null) {
            ThemeAdaptUtils.adaptCheckBox(holder.iv, roomItem.roomAuthBean.isAuth());
        }
        // Single, top, bottom and middle rooms each get a different background, so a run of rooms
        // is drawn as one visual group. Any other type leaves the background as it was.
        switch (roomItem.type) {
            case RoomItem.RoomItemType.SECTION_TITLE:
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.family_themed_page_bg_color));
                break;
            case RoomItem.RoomItemType.SINGLE_ROOM:
                holder.itemView.setBackgroundResource(R.drawable.family_room_bg_single);
                break;
            case RoomItem.RoomItemType.TOP_ROOM:
                holder.itemView.setBackgroundResource(R.drawable.family_room_bg_top);
                break;
            case RoomItem.RoomItemType.BOTTOM_ROOM:
                holder.itemView.setBackgroundResource(R.drawable.family_room_bg_bottom);
                break;
            case RoomItem.RoomItemType.MIDDLE_ROOM:
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.family_themed_list_item_bg_color));
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return roomItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return roomItems.get(position).type;
    }

    public List<RoomItem> getRoomItems() {
        return roomItems;
    }

    /**
     * Returns the same bean objects held by the rows, not copies, in list order. Headers and
     * unchecked rooms are skipped, and an empty list gives an empty result.
     */
    public ArrayList<RoomAuthBean> getSelectedRoomAuthBeans() {
        if (roomItems == null || roomItems.isEmpty()) {
            return new ArrayList<>();
        }
        ArrayList<RoomAuthBean> roomAuthBeans = new ArrayList<>();
        for (RoomItem roomItem : roomItems) {
            if (roomItem.roomAuthBean != null && roomItem.roomAuthBean.isAuth()) {
                roomAuthBeans.add(roomItem.roomAuthBean);
            }
        }
        return roomAuthBeans;
    }

    class RoomViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView tv;

        RoomViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv_check);
            tv = itemView.findViewById(R.id.tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(@NonNull View v) {
                    // A tap on a section header finds no bean, so nothing toggles, but the row is
                    // still rebound and the listener still fires.
                    RoomItem roomItem = roomItems.get(getAdapterPosition());
                    if (roomItem != null && roomItem.roomAuthBean != null) {
                        // The flag lives on the shared RoomAuthBean, so the toggle is seen by
                        // anyone holding that bean and by getSelectedRoomAuthBeans.
                        roomItem.roomAuthBean.setAuth(!roomItem.roomAuthBean.isAuth());
                    }
                    notifyItemChanged(getAdapterPosition());
                    if (onSelectionChangeListener != null) {
                        onSelectionChangeListener.onSelectionChanged();
                    }
                }
            });
        }
    }

    public static class RoomItem {
        public RoomAuthBean roomAuthBean;

        @IntDef({RoomItemType.SECTION_TITLE, RoomItemType.SINGLE_ROOM, RoomItemType.TOP_ROOM, RoomItemType.BOTTOM_ROOM, RoomItemType.MIDDLE_ROOM})
        @Retention(RetentionPolicy.SOURCE)
        @Target({ElementType.PARAMETER, ElementType.FIELD})
        public @interface RoomItemType {
            // These values are also the RecyclerView view types returned by getItemViewType.
            int SECTION_TITLE = 0;
            int SINGLE_ROOM = 1;
            int TOP_ROOM = 2;
            int BOTTOM_ROOM = 3;
            int MIDDLE_ROOM = 4;
        }

        @RoomItemType
        private final int type;
        public final String title;

        RoomItem(@RoomItemType int type, String title) {
            this.title = title;
            this.type = type;
        }

        static RoomItem getSectionTitle(String title) {
            return new RoomItem(RoomItemType.SECTION_TITLE, title);
        }

        static RoomItem getSingleItem(String name) {
            return new RoomItem(RoomItemType.SINGLE_ROOM, name);
        }

        static RoomItem getItem(String name, @RoomItemType int type) {
            return new RoomItem(type, name);
        }
    }

    /**
     * Beans of type 2 are dropped. The remaining beans, in input order, follow one header and are
     * marked single, or top, middle and bottom, by position. For example, A(type 0), B(type 2),
     * C(type 1) and D(type 0) give [header, A top, C middle, D bottom]. Two rooms give top then
     * bottom with no middle. A null or empty input, or one where every bean has type 2, yields an
     * empty list with no header.
     */
    public static List<RoomItem> get(Context context, List<RoomAuthBean> roomAuthBeans) {
        List<RoomItem> roomItems = new ArrayList<>();
        if (roomAuthBeans == null || roomAuthBeans.isEmpty()) {
            return roomItems;
        }

        List<RoomAuthBean> roomList = new ArrayList<>();
        List<RoomAuthBean> unassignedList = new ArrayList<>();

        // Rooms of type 2 are kept apart and not listed
        for (RoomAuthBean roomBean : roomAuthBeans) {
            if (roomBean.getType() == 2) {
                unassignedList.add(roomBean);
            } else {
                roomList.add(roomBean);
            }
        }

        if (!roomList.isEmpty()) {
            RoomItem sectionTitle = RoomItem.getSectionTitle(context.getString(R.string.family_device_assigned));
            roomItems.add(sectionTitle);
            if (roomList.size() == 1) {
                RoomAuthBean roomBean = roomList.get(0);
                RoomItem roomItem = RoomItem.getSingleItem(roomBean.getName());
                roomItem.roomAuthBean = roomBean;
                roomItems.add(roomItem);
            } else {
                RoomItem roomItem;
                int size = roomList.size();
                for (int i = 0; i < size; i++) {
                    RoomAuthBean roomBean = roomList.get(i);
                    if (i == 0) {
                        roomItem = RoomItem.getItem(roomBean.getName(), RoomItem.RoomItemType.TOP_ROOM);
                    } else if (i == size - 1) {
                        roomItem = RoomItem.getItem(roomBean.getName(), RoomItem.RoomItemType.BOTTOM_ROOM);
                    } else {
                        roomItem = RoomItem.getItem(roomBean.getName(), RoomItem.RoomItemType.MIDDLE_ROOM);
                    }
                    roomItem.roomAuthBean = roomBean;
                    roomItems.add(roomItem);
                }

            }
        }
        return roomItems;
    }

    public interface OnSelectionChangeListener {
        void onSelectionChanged();
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener onSelectionChangeListener) {
        this.onSelectionChangeListener = onSelectionChangeListener;
    }

    /**
     * Replaces the list without notifying the RecyclerView, so the caller has to trigger a refresh
     * itself.
     */
    public void setRoomItems(List<RoomItem> roomItems) {
        this.roomItems = roomItems;
    }

}
