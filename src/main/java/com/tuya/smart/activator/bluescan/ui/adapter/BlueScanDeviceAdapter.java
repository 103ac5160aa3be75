/*
 * Rows enter through addData, which records each bean's index so the tick can redraw just that
 * row, and onBindViewHolder turns the bean's state into the button, progress bar and status text,
 * sending taps to ChildClickListener. startUiRefresh and stopUiRefresh control one runnable on the
 * main looper that changes bean progress in place, reposts itself every second and reports
 * finished rows through ItemDeviceTimeOutListener. The adapter holds the list and its display
 * only. The beans are shared with whoever built them, so state set on a bean shows at its row's
 * next bind.
 */
package com.tuya.smart.activator.bluescan.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.activator.bluescan.api.bean.TyDeviceStateEnum;
import com.tuya.smart.activator.bluescan.ui.R;
import com.tuya.smart.activator.bluescan.ui.bean.TyDisplayActiveBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices found by a scan, one row each with its state: an add (or retry) button, the
 * activation progress, the error, or added. While a row is being activated its progress advances
 * once a second over the activation time; a row that reaches the end is reported as timed out.
 */
public class BlueScanDeviceAdapter extends RecyclerView.Adapter<BlueScanDeviceAdapter.ViewHolder> {

    /**
     * Both calls pass the very bean the row was bound with, and fire only while a listener is set.
     */
    public interface ChildClickListener {
        /** The add or retry button of a row. */
        void onAddClick(TyDisplayActiveBean bean);

        /** A failed row, to see why. */
        void onFailureClick(TyDisplayActiveBean bean);
    }

    /**
     * Called from the tick on the main thread for every row at 100 that is still in the process
     * state, so it fires again on each later tick until that row's state changes.
     */
    public interface ItemDeviceTimeOutListener {
        void onDeviceTimeOut(TyDisplayActiveBean bean);
    }

    private static final long TICK_MS = 1000;
    /**
     * Progress gained per tick: 100/120 ≈ 0.83, so a row starting at 1 reaches 100 after 119
     * ticks, about two minutes at one tick per second.
     */
    private static final float STEP = 100f / 120;

    private final Context mContext;
    private final List<TyDisplayActiveBean> mDataList = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ChildClickListener mChildClickListener;
    private ItemDeviceTimeOutListener mTimeOutListener;
    /**
     * Keeps startUiRefresh from posting mTick twice, which would advance progress twice per
     * second.
     */
    private boolean mRefreshing;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Loops over a copy so that a timeout listener calling addData during the loop cannot
            // break the iteration.
            for (TyDisplayActiveBean bean : new ArrayList<>(mDataList)) {
                // A row at 0 is left alone and shows the waiting text instead, so its progress
                // must first be set above 0 elsewhere before the tick moves it.
                if (bean.getDeviceState() == TyDeviceStateEnum.DEVICE_PROCESS_STATE && bean.getProcess() > 0) {
                    bean.setProcess(Math.min(100f, bean.getProcess() + STEP));
                    // Redraws by the stored positionInList, which addData set to the row's index
                    // when it was appended.
                    notifyItemChanged(bean.getPositionInList());
                    if (bean.getProcess() >= 100f && mTimeOutListener != null) {
                        mTimeOutListener.onDeviceTimeOut(bean);
                    }
                }
            }
            // Reposts whether or not any row is activating; only stopUiRefresh ends the loop.
            mHandler.postDelayed(this, TICK_MS);
        }
    };

    public BlueScanDeviceAdapter(Context context) {
        mContext = context;
    }

    /**
     * The live list, not a copy; changes made through it notify nothing.
     */
    public List<TyDisplayActiveBean> getDataList() {
        return mDataList;
    }

    public void addData(TyDisplayActiveBean bean) {
        mDataList.add(bean);
        // After the add, size - 1 is the new row's index.
        bean.setPositionInList(mDataList.size() - 1);
        notifyItemInserted(mDataList.size() - 1);
    }

    public void setOnChildClickListener(ChildClickListener listener) {
        mChildClickListener = listener;
    }

    public void setItemDeviceTimeOutListener(ItemDeviceTimeOutListener listener) {
        mTimeOutListener = listener;
    }

    /** Progress advances from now on, until stopUiRefresh. */
    public void startUiRefresh() {
        // The first tick comes one second after the call, not at once.
        if (!mRefreshing) {
            mRefreshing = true;
            mHandler.postDelayed(mTick, TICK_MS);
        }
    }

    public void stopUiRefresh() {
        mRefreshing = false;
        // Clearing the flag as well as the pending tick lets a later startUiRefresh begin again.
        mHandler.removeCallbacks(mTick);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the parent's layout params
        // and leaves attaching to RecyclerView.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.activator_item_blue_scan_device, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TyDisplayActiveBean bean = mDataList.get(position);
        holder.name.setText(bean.getDeviceName());
        TyDeviceStateEnum state = bean.getDeviceState();
        // The button's visibility follows isAddible alone, whatever the state; the label reads
        // retry only in the retry state.
        holder.add.setVisibility(bean.isAddible() ? View.VISIBLE : View.GONE);
        holder.add.setText(state == TyDeviceStateEnum.DEVICE_RETRY_STATE ? R.string.ty_activator_retry : R.string.ty_activator_add);
        // The listener is read at click time, so one set after binding still gets the tap.
        holder.add.setOnClickListener(v -> {
            if (mChildClickListener != null) mChildClickListener.onAddClick(bean);
        });
        boolean activating = state == TyDeviceStateEnum.DEVICE_PROCESS_STATE;
        holder.progress.setVisibility(activating ? View.VISIBLE : View.GONE);
        // The cast truncates: 41.67 shows as 41.
        holder.progress.setProgress((int) bean.getProcess());
        if (state == TyDeviceStateEnum.DEVICE_COMPLETE_STATE) {
            holder.status.setText(R.string.ty_activator_device_added);
        } else if (activating) {
            // From 1, three ticks give 3.5, shown as "3%"; at 0 the waiting string shows instead.
            holder.status.setText(bean.getProcess() > 0 ? (int) bean.getProcess() + "%" : mContext.getString(R.string.ty_bluetooth_activate_waiting));
        } else {
            // isEmpty also covers null, so setText gets "" rather than null for a state with no
            // message.
            holder.status.setText(TextUtils.isEmpty(bean.getErrorMsg()) ? "" : bean.getErrorMsg());
        }
        // Clearing the click for other states keeps a recycled holder from carrying an earlier
        // row's failure tap.
        holder.itemView.setOnClickListener(state == TyDeviceStateEnum.DEVICE_FAIL_STATE ? v -> {
            if (mChildClickListener != null) mChildClickListener.onFailureClick(bean);
        } : null);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView status;
        final TextView add;
        final ProgressBar progress;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_device_name);
            status = itemView.findViewById(R.id.tv_device_status);
            add = itemView.findViewById(R.id.tv_device_add);
            progress = itemView.findViewById(R.id.pb_device_activate);
        }
    }
}
