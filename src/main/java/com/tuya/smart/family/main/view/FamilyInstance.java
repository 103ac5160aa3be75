/*
 * Lazily created singleton holding one HomeInviteListener. On a home invitation the listener logs
 * it and shows an InvitationDialog, with the home id and name, on the current foreground activity.
 * The holder class defers building the instance until getInstance is first called.
 */
package com.tuya.smart.family.main.view;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.family.listener.HomeInviteListener;
import com.tuya.smart.family.widget.InvitationDialog;
import com.syteno.stencil.app.Constant;

public final class FamilyInstance {
    private static final String TAG = "FamilyInstance";
    private FamilyInstance() {
    }

    public static final FamilyInstance getInstance() {
        return FamilyInstanceHolder.INSTANCE;
    }

    private static class FamilyInstanceHolder {
        private static final FamilyInstance INSTANCE = new FamilyInstance();
    }

    /**
     * Assigned when the singleton is constructed, so getInviteListener normally returns this
     * object. Its null branch builds a listener with the same behaviour.
     */
    private HomeInviteListener mInviteListener = new HomeInviteListener() {
        @Override
        public void onHomeInvite(long homeId, String homeName) {
            L.d(TAG, "mInviteListener onHomeInvite=" + homeId + " homeName=" + homeName);
            // The dialog binds to whatever activity Constant reports as foreground at the moment
            // the invite arrives, not to an activity stored earlier.
            InvitationDialog.newBuilder()
                    .with(Constant.getForeActivity())
                    .homeId(homeId)
                    .homeName(homeName)
                    .show();
        }
    };

    public HomeInviteListener getInviteListener() {
        if (mInviteListener == null) {
            mInviteListener = new HomeInviteListener() {
                @Override
                public void onHomeInvite(long homeId, String homeName) {
                    L.d(TAG, "mInviteListener onHomeInvite=" + homeId + " homeName=" + homeName);
                    InvitationDialog.newBuilder()
                            .with(Constant.getForeActivity())
                            .homeId(homeId)
                            .homeName(homeName)
                            .show();
                }
            };
        }
        return mInviteListener;
    }
}
