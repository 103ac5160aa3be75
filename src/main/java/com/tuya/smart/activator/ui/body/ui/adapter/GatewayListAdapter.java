package com.tuya.smart.activator.ui.body.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.tuya.smart.activator.ui.body.R;

/**
 * Gateway list adapter that, on each bind, gives the activate button a content description taken
 * from a string resource. All other behaviour comes from GatewayAdapter.
 */
public class GatewayListAdapter extends GatewayAdapter {
    private Context mContext;

    public GatewayListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public GatewayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(GatewayViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Set on every bind because holders are recycled between positions.
        holder.mActivateBtn.
                setContentDescription(mContext.getString(R.string.auto_test_zigbee_gateway_add));
    }
}
