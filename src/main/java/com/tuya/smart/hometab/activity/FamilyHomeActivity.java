/*
 * Hosts the home page fragment in one container and ties the activity to the home page's common
 * logic service: the activity is handed to the service once on creation, and every start runs the
 * service's home_data block with action load and useCache true. Message requests arrive as intent
 * extras and are checked on creation and on every new intent, so a route that reuses this instance
 * still shows its message.
 */
package com.tuya.smart.hometab.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.service.R;
import com.tuya.smart.homepage.api.AbsHomeCommonLogicService;
import com.tuya.smart.hometab.fragment.FamilyHomeFragment;
import com.syteno.stencil.base.activity.BaseActivity;

/**
 * The home page (route "home"): starts the home page's logic blocks on this activity and shows
 * the page ({@link FamilyHomeFragment}, driven by its presenter); the current family's devices
 * load again each time it comes to the front. A route may ask it to show a message
 * ("event_type" "show_dialog" with "dialog_txt").
 */
public class FamilyHomeActivity extends BaseActivity {

    public static final String EXTRA_EVENT_TYPE = "event_type";
    public static final String EXTRA_DIALOG_TXT = "dialog_txt";
    private static final String EVENT_SHOW_DIALOG = "show_dialog";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hometab_activity_family_home);

        AbsHomeCommonLogicService logicService =
                MicroContext.findServiceByInterface(AbsHomeCommonLogicService.class.getName());
        if (logicService != null) {
            // Without the service, neither this hand-off nor the load in onStart happens.
            logicService.onHomeActivityCreated(this);
        }
        // Only on a fresh start: after recreation the fragment manager restores the fragment, and
        // adding another would stack a duplicate. commitNow attaches it before onCreate goes on.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_home_container, new FamilyHomeFragment())
                    .commitNow();
        }
        handleEvent(getIntent());
    }

    /**
     * Each time the page comes to the front its family's devices load again (the blocks are
     * registered once the activity is created).
     */
    @Override
    protected void onStart() {
        super.onStart();
        AbsHomeCommonLogicService logicService =
                MicroContext.findServiceByInterface(AbsHomeCommonLogicService.class.getName());
        if (logicService != null) {
            Bundle load = new Bundle();
            load.putString("action", "load");
            load.putBoolean("useCache", true);
            logicService.executeBlock("home_data", load);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleEvent(intent);
    }

    private void handleEvent(Intent intent) {
        // Both extras are required; a missing or empty text shows nothing.
        if (intent != null && EVENT_SHOW_DIALOG.equals(intent.getStringExtra(EXTRA_EVENT_TYPE))
                && !TextUtils.isEmpty(intent.getStringExtra(EXTRA_DIALOG_TXT))) {
            // The OK button has no listener of its own and only closes the dialog.
            new AlertDialog.Builder(this)
                    .setMessage(intent.getStringExtra(EXTRA_DIALOG_TXT))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
