/*
 * Hosts the auto-scan screen. Once the activity exists, it fetches the activity-scoped
 * AutoScanViewModel and hands it, with this fragment, to a new AutoScanNewPresenter. It then
 * forwards pause, resume and destroy to that presenter. A permission result for request code 274
 * whose first entry is granted sets the view model's Bluetooth state to 3.
 */
package com.tuya.smart.activator.auto.ui.discover.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.tuya.smart.activator.auto.ui.R;
import com.tuya.smart.activator.auto.ui.discover.presenter.AutoScanNewPresenter;
import com.tuya.smart.activator.ui.kit.data.model.AutoScanViewModel;

public class AutoscanFragmentNew extends Fragment {

    /**
     * Assigned only in onActivityCreated, so the permission callback depends on that having run
     * first.
     */
    private AutoScanViewModel mViewModel;

    /**
     * Null until onActivityCreated runs, which is why each lifecycle callback checks it before
     * forwarding.
     */
    public AutoScanNewPresenter presenter;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.autoscan_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoping to the activity rather than this fragment lets other fragments of the same
        // activity get this same view model instance.
        mViewModel = new ViewModelProvider(getActivity()).get(AutoScanViewModel.class);
        presenter = new AutoScanNewPresenter();
        presenter.init(this, mViewModel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onPause() {
        // The presenter is paused before the fragment's own pause handling and resumed before
        // super.onResume.
        if (presenter != null) {
            presenter.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (presenter != null) {
            presenter.onResume();
        }
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length check guards the read of index 0, because Android delivers empty result
        // arrays when a permission request is cancelled.
        if (274 == requestCode && grantResults.length > 0) {
            if (PackageManager.PERMISSION_GRANTED == grantResults[0]) {
                mViewModel.getBluetoothState().setValue(3);
            }
        }
    }
}
