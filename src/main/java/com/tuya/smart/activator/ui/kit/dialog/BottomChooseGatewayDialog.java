/*
 * Bottom sheet that lists the given gateways and reports the user's choice through a
 * GatewayChooseListener that the caller sets. The row adapter uses the same interface, but only
 * its choose callback is forwarded; cancel and skip come from their own buttons. The dialog never
 * dismisses itself after a choice or a skip, so the caller's listener must close it. Only cancel
 * with no listener set closes the sheet directly. Every click reads the current listener, so
 * setGatewayChooseListener works before or after show.
 */
package com.tuya.smart.activator.ui.kit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.activator.ui.kit.R;
import com.tuya.smart.activator.ui.kit.adapter.BottomChooseGatewayAdatper;
import com.tuya.smart.activator.ui.kit.bean.DeviceGatewayBean;

import java.util.List;

/**
 * A sheet at the bottom listing the home's gateways to pair through. Skip is offered only when not
 * every device to pair is a Zigbee sub-device, so the others can be paired without a gateway.
 */
public class BottomChooseGatewayDialog extends Dialog {

    public interface GatewayChooseListener {
        void onGatewayChoose(String gatewayId, String gatewayName);

        void onCancel();

        void onSkip();
    }

    /**
     * Kept as passed; the constructor does not copy it.
     */
    private final List<DeviceGatewayBean> mGatewayList;
    private final boolean mIsAllZigbeeSub;
    private GatewayChooseListener mListener;

    public BottomChooseGatewayDialog(Context context, List<DeviceGatewayBean> gatewayList, boolean isAllZigbeeSub) {
        super(context);
        mGatewayList = gatewayList;
        mIsAllZigbeeSub = isAllZigbeeSub;
    }

    public void setGatewayChooseListener(GatewayChooseListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android refuses window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activator_dialog_bottom_choose_gateway);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Applied to the window after the content is set, so the sheet spans the screen width
            // and sits at the bottom instead of a centred default dialog.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        RecyclerView list = findViewById(R.id.rv_gateway_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        BottomChooseGatewayAdatper adapter = new BottomChooseGatewayAdatper(getContext(), mGatewayList);
        // The adapter reports row taps here with the row's gateway id and name. Only those taps
        // matter, so the cancel and skip methods do nothing.
        adapter.setOnItemClickListener(new GatewayChooseListener() {
            @Override
            public void onGatewayChoose(String gatewayId, String gatewayName) {
                if (mListener != null) {
                    mListener.onGatewayChoose(gatewayId, gatewayName);
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onSkip() {
            }
        });
        list.setAdapter(adapter);
        findViewById(R.id.tv_gateway_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCancel();
                } else {
                    // With no listener there is nobody else to close the sheet, so it closes
                    // itself.
                    dismiss();
                }
            }
        });
        View skip = findViewById(R.id.tv_gateway_skip);
        // When every device is a Zigbee sub-device a gateway is required, so skipping is hidden.
        skip.setVisibility(mIsAllZigbeeSub ? View.GONE : View.VISIBLE);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping without a listener does nothing, and the sheet stays open.
                if (mListener != null) {
                    mListener.onSkip();
                }
            }
        });
    }
}
