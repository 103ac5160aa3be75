/*
 * A FragmentActivity hosting one DiscoverFragment that mirrors TyDeviceDiscoverManager's current
 * device list. The fragment registers itself as the manager's data listener and reloads the full
 * list on every found or updated device; the activity drops that listener in onDestroy. Confirm
 * takes a copy of the list, tells the manager to add, and jumps to the config page with the copy.
 * Cancel tells the manager not to add. Both then close the activity.
 */
package com.tuya.smart.activator.auto.ui.discover.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.tuya.smart.activator.auto.ui.R;
import com.tuya.smart.activator.auto.ui.discover.fragment.NewDiscoverDeviceFragment;
import com.tuya.smart.activator.auto.ui.discover.presenter.TyDeviceDiscoverManager;
import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean;
import com.tuya.smart.activator.core.api.bean.TyActivatorScanFailureBean;
import com.tuya.smart.activator.core.api.inter.TyActivatorScanCallback;
import com.tuya.smart.activator.ui.kit.data.model.AutoScanViewModel;
import com.tuya.smart.activator.ui.kit.utils.AutoScanUIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The popup over the host's page listing the devices the discovery found. Adding them stops the
 * discovery and opens their pairing; closing it marks their kinds as declined.
 */
public class TyDeviceDiscoverActivity extends FragmentActivity {

    public static void startDiscoverAction(Activity activity) {
        activity.startActivity(new Intent(activity, TyDeviceDiscoverActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activator_activity_device_discover);
        // Only a fresh start adds the fragment. After recreation the fragment manager restores the
        // old one, so no second copy is stacked on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_discover_content, new DiscoverFragment())
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        // The fragment registers a listener but never removes it. The activity removes it here,
        // before super.onDestroy tears the fragment down.
        TyDeviceDiscoverManager.getInstance().removeDataChangedListener();
        super.onDestroy();
    }

    /** Shows the discovered devices, kept up to date while the popup is open. */
    public static class DiscoverFragment extends NewDiscoverDeviceFragment {

        @Override
        public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The list is loaded once before listening starts, so devices found before the popup
            // opened show at once. Each later event reloads the whole current list rather than
            // adding only the bean it carries.
            addItemList(TyDeviceDiscoverManager.getInstance().getCurrentData());
            TyDeviceDiscoverManager.getInstance().registerDataChangedListener(new TyActivatorScanCallback() {
                @Override
                public void deviceFound(TyActivatorScanDeviceBean deviceBean) {
                    addItemList(TyDeviceDiscoverManager.getInstance().getCurrentData());
                }

                @Override
                public void deviceUpdate(TyActivatorScanDeviceBean deviceBean) {
                    addItemList(TyDeviceDiscoverManager.getInstance().getCurrentData());
                }

                @Override
                public void scanFailure(TyActivatorScanFailureBean failureBean) {
                }

                @Override
                public void scanFinish() {
                }
            });
        }

        @Override
        public void onClickConfirm() {
            FragmentActivity activity = requireActivity();
            // The list is copied before operateAdd, so the devices handed to the config page stay
            // fixed even if the manager changes its list afterwards.
            List<TyActivatorScanDeviceBean> devices = new ArrayList<>(TyDeviceDiscoverManager.getInstance().getCurrentData());
            TyDeviceDiscoverManager.getInstance().operateAdd();
            // This view model is scoped to the activity, which finish ends right after the jump.
            AutoScanViewModel viewModel = new ViewModelProvider(activity).get(AutoScanViewModel.class);
            AutoScanUIUtil.getInstance().jumpToConfigPage(activity, viewModel, devices);
            activity.finish();
        }

        @Override
        public void onCLickCancel() {
            TyDeviceDiscoverManager.getInstance().operateNotAdd();
            requireActivity().finish();
        }
    }
}
