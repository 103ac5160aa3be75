/*
 * Shows a full-screen popup holding a room list that slides down from above while a backdrop fades
 * in, and slides back up before the window really closes. The constructor sizes the list from the
 * room count, inflates the layout and wires up the adapter. show marks the current room, displays
 * the window, starts the open animation and scrolls the current room into view. dismiss and taps
 * on the backdrop run the close animation, and the end of that animation calls the base dismiss;
 * destroy closes at once without animating. The popup and its adapter share the same room list.
 */
package com.tuya.smart.ipc.camera.multipanel.windows;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.List;

public class MultiRoomPopupWindow extends PopupWindow {
    /**
     * These bounds limit how many rows the list's fixed height can hold; longer lists scroll
     * inside that height.
     */
    public static final int PAGE_MAX_SIZE = 6;
    public static final int PAGE_MIN_SIZE = 3;
    private static final String TAG = MultiRoomPopupWindow.class.getSimpleName();
    public static final int ANIM_TIME = 300;
    private RecyclerView rvMain;
    private View viewBg;

    private List<RoomBean> mRooms;
    private RoomItemAdapter mRoomItemAdapter;
    private OnItemClickListener onItemClickListener;
    private ValueAnimator mValueAnimator;

    /**
     * Fixed list height in pixels. It is also the slide distance for both animations and the
     * divisor for the backdrop alpha.
     */
    private int rvHeight;
    private int itemHeight;


    public MultiRoomPopupWindow(Context context, List<RoomBean> rooms, OnItemClickListener onItemClickListener) {
        this.mRooms = rooms;
        this.onItemClickListener = onItemClickListener;
        itemHeight = (int) context.getResources().getDimension(R.dimen.dp_54);
        // A null list counts as zero rooms, and the clamp below then gives 3 rows, while 10 rooms
        // give 6.
        int rvItemSize = rooms == null ? 0 : rooms.size();
        //最少显示PAGE_MIN_SIZE个，最多PAGE_MAX_SIZE个
        rvItemSize = Math.min(Math.max(rvItemSize, PAGE_MIN_SIZE), PAGE_MAX_SIZE);

        // The adapter adds a leading row, so with 4 rooms there are 5 rows but the list is 4 item
        // heights tall, and the last row is reached by scrolling.
        this.rvHeight = rvItemSize * itemHeight;

        View contentView = LayoutInflater.from(context).inflate(R.layout.multi_room_popup_window, null);
        // The window covers the whole parent so that the backdrop view can catch taps outside the
        // list.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(contentView);

        findView(contentView);
        initView(context);

    }

    public void show(RoomBean cur_room_id, View parent) {
        mRoomItemAdapter.show(cur_room_id);
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        doAnim(true);
        final List<RoomBean> roomBeanList = mRooms;
        int index = roomBeanList == null ? -1 : roomBeanList.indexOf(cur_room_id);
        if (index != -1) {
            // The scroll is posted so that it runs after the RecyclerView has laid out inside the
            // newly shown window.
            rvMain.post(new Runnable() {
                @Override
                public void run() {
                    //滚动使选中的项可见
                    int showPosition = index + PAGE_MAX_SIZE - 1;
                    // The room at index i sits at adapter row i+1, and aiming five rows further
                    // down pulls it into the visible rows. The cap keeps the target inside the
                    // adapter's count+1 rows: index 8 of 10 rooms gives 13, which is capped to 10,
                    // the last row.
                    showPosition = Math.min(showPosition, roomBeanList.size());
                    rvMain.scrollToPosition(showPosition);
                }
            });
        }
    }

    private void findView(final View contentView) {
        viewBg = contentView.findViewById(R.id.view_bg);
        rvMain = (RecyclerView) contentView.findViewById(R.id.rv_main);
    }

    private void initView(final Context context) {
        mRoomItemAdapter = new RoomItemAdapter(context, mRooms, onItemClickListener);
        rvMain.setLayoutManager(new LinearLayoutManager(context));
        rvMain.setAdapter(mRoomItemAdapter);
        // The list starts shifted up by its full height, so the first open animation runs from
        // -rvHeight to 0.
        rvMain.setTranslationY(-rvHeight);
        viewBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The height is set here so the list takes rvHeight instead of the height given in the
        // layout.
        ViewGroup.LayoutParams layoutParams = rvMain.getLayoutParams();
        layoutParams.height = rvHeight;
        rvMain.setLayoutParams(layoutParams);
    }


    /**
     * Closes immediately through the base class and skips the slide-out animation in dismiss.
     */
    public void destroy() {
        super.dismiss();
    }

    /**
     * Defers the real close until the slide-up ends. A call made while the open animation runs
     * reverses from the current offset.
     */
    @Override
    public void dismiss() {
        doAnim(false);
    }

    /**
     * Cancels any running animator and starts from the list's current translation, so a reversal
     * part-way through does not jump.
     */
    private void doAnim(boolean isOpen) {
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }
        int startValue = (int) rvMain.getTranslationY();
        int endValue = isOpen ? 0 : -rvHeight;
        mValueAnimator = ValueAnimator.ofInt(startValue, endValue);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                rvMain.setTranslationY(value);
                // Maps the offset to backdrop opacity: an offset of 0 gives 1, -rvHeight gives 0,
                // and -rvHeight/2 gives 0.5.
                float alpha = (rvHeight + value) * 1.0f / rvHeight;
                Log.d(TAG, "onAnimationUpdate: value: " + value + " alpha: " + alpha);
                viewBg.setAlpha(alpha);
            }
        });
        // Only the closing animator gets this end listener, which calls the base dismiss to remove
        // the window.
        if (!isOpen) {
            mValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    MultiRoomPopupWindow.super.dismiss();
                }
            });
        }
        mValueAnimator.setDuration(ANIM_TIME);
        mValueAnimator.start();

    }


    /**
     * Lists a leading all-cameras row followed by one row per room, and puts a check mark on the
     * selected row.
     */
    static class RoomItemAdapter extends RecyclerView.Adapter<RoomItemAdapter.ViewHolder> {

        private RoomBean curRoomBean;
        private final Context mContext;
        private final List<RoomBean> mRooms;
        private final OnItemClickListener onItemClickListener;

        public RoomItemAdapter(Context context, List<RoomBean> rooms, OnItemClickListener onItemClickListener) {
            this.mContext = context;
            this.mRooms = rooms;
            this.onItemClickListener = onItemClickListener;

        }

        public void show(RoomBean roomBean) {
            this.curRoomBean = roomBean;
        }

        @Override
        public RoomItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.multi_room_item_layout, parent, false);
            RoomItemAdapter.ViewHolder holder = new RoomItemAdapter.ViewHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(RoomItemAdapter.ViewHolder holder, final int position) {

            final RoomBean bean;
            // Row 0 stands for no room: it binds a null bean and shows the check mark when no room
            // is selected.
            if (position == 0) {
                bean = null;
                holder.ivChecked.setVisibility(curRoomBean == null ? View.VISIBLE : View.INVISIBLE);
                holder.tvName.setText(mContext.getString(R.string.ipc_multi_view_all_cam));
            } else {
                bean = mRooms.get(position - 1);
                // The comparison is by reference, so the check mark appears only when the selected
                // bean is the same object as the list entry.
                holder.ivChecked.setVisibility(bean == curRoomBean ? View.VISIBLE : View.INVISIBLE);
                holder.tvName.setText(bean.getName());
            }
            // Passes the tapped bean to the listener (null for row 0), then moves the check mark
            // and rebinds every row. The popup stays open.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(bean);
                    }
                    curRoomBean = bean;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The extra one is the leading row, so a null or empty list still shows it.
            return 1 + (mRooms == null ? 0 : mRooms.size());
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivChecked;
            TextView tvName;

            public ViewHolder(View itemView) {
                super(itemView);
                ivChecked = (ImageView) itemView.findViewById(R.id.iv_checked);
                tvName = (TextView) itemView.findViewById(R.id.tv_name);

            }
        }
    }


    public interface OnItemClickListener {
        void onItemClick(RoomBean bean);
    }

}
