/*
 * Guides the user to grant Bluetooth and location permission through one shared singleton that
 * owns the current dialog and its state. show() checks both permissions and builds one of three
 * bottom dialogs: Bluetooth only, location only, or a combined dialog with one row per permission.
 * It records which style is showing and registers an activity lifecycle callback. After a settings
 * button has been used, each start of the same activity class calls updateView(), which re-checks
 * the permissions and either dismisses the dialog or refreshes its rows. The public entry points
 * attach a dismiss listener that unregisters the callback and resets all state through
 * onDestory(); the panel variant first opens the device panel for a UI id.
 */
package com.tuya.smart.homepage.common.block;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.start.LauncherApplicationAgent;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.home.service.R;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.trigger.api.AbsHomepageTriggerService;
import com.tuya.smart.homepage.utils.LocationPermissionUtils;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.ContentCustomManager;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.dialog.FamilyDialog;
import com.tuya.smart.uispecs.component.dialog.IContentManager;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

/**
 * @description:蓝牙和定位权限引导
 */
public class BlueAndLocationPermissionGudieManager{

    /**
     * Created lazily by getInstance(), so all callers share the dialog, the style and the
     * lifecycle callback below.
     */
    private static BlueAndLocationPermissionGudieManager sInstance;

    private static final String TAG ="BlueAndLocationPermissionGudieManager";
    public static final String HAS_SHOW_FIRST_GUIDE_LOCATION_PERMISSION = "hasShowFirstGuideLocationPermission";

    /**
     * Used as the context for permission checks, resources and starting the settings page, and its
     * class name identifies which started activity triggers updateView(). onDestory() does not
     * clear it.
     */
    private Activity mActivity;




    /**
     * Style codes stored in mCurrentDialogStyle, and updateView() switches on them; 0 means no
     * dialog. In this file show() only ever assigns 1 to 3, while updateView() handles 4 the same
     * way as 2.
     */
    private static final int PERMISSION_GUIDE_BLUE_DIALOG =1;
    private static final int PERMISSION_GUIDE_LOCATION_DIALOG =2;
    private static final int PERMISSION_GUIDE_BLUE_AND_LOCATION_DIALOG =3;
    private static final int PERMISSION_FIRST_GUIDE_LOCATION_DIALOG =4;

    private int mCurrentDialogStyle;
    /**
     * The dialog currently tracked. Dismiss listeners compare against it so that only the latest
     * dialog triggers cleanup.
     */
    private Dialog mDialog;

    /**
     * Starts as an empty string but becomes null after onDestory(), so
     * getCurrentCheckPermissionUid() can return either.
     */
    private String mCurrentCheckPermissionUid ="";

    /**
     * Set only after a settings activity has started. It is never reset in updateView(), so every
     * later start of the activity re-checks permissions until onDestory() runs.
     */
    private boolean isGoToSettingPage;


    //弹窗的view
    LinearLayout layoutGoSettingBlue;
    /**
     * Row views of the combined dialog only. They stay null for the single-permission dialogs,
     * which is why updatePermissionView() bails out when they are null.
     */
    LinearLayout layoutGoSettingLocation;
    TextView tvLocationPermissionTip;
    TextView tvGoSettingBlue;
    TextView tvGoSettingLocation;
    ImageView ivGoSettingBlue;
    ImageView ivGoSettingLocation;

    /**
     * Created once and kept after unregistering, so each registerListener() call registers the
     * same instance again.
     */
    private Application.ActivityLifecycleCallbacks lifecycleListener = null;


    /**
     * Service lookups done lazily on first dismiss; only panelCallerService is used in this file.
     */
    private AbsHomepageTriggerService homepageTriggerService;
    private AbsPanelCallerService panelCallerService;


    private BlueAndLocationPermissionGudieManager(){

    }

    /**
     * Double-checked lazy creation: the outer check avoids taking the class lock once the instance
     * exists, and the inner check stops two threads from each creating one.
     */
    public static BlueAndLocationPermissionGudieManager getInstance(){

        if (sInstance == null) {
            synchronized (BlueAndLocationPermissionGudieManager.class) {
                if (sInstance == null) {
                    sInstance = new BlueAndLocationPermissionGudieManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * Called at the end of each show(), even when no dialog was built.
     */
    private void registerListener() {
        if (lifecycleListener == null) {
            lifecycleListener = new LauncherApplicationAgent.AbstractActivityLifecycleCallbacks() {
                @Override
                public void onActivityStarted(Activity activity) {
                    super.onActivityStarted(activity);
                    L.d(TAG, "onActivityStarted");
                    // Matches by class name rather than instance, so a new instance of the same
                    // activity class also triggers a refresh.
                    if (activity.getLocalClassName().equals(mActivity.getLocalClassName())) {
                        if(isGoToSettingPage){
                            updateView();
                        }

                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    super.onActivityResumed(activity);
                    L.d(TAG, "onActivityResumed");
                }
            };
        }
        MicroContext.getApplication().registerActivityLifecycleCallbacks(lifecycleListener);
    }

    /**
     * Also wipes the dialog, style, views and uid, so it must run only after the tracked dialog is
     * finished with.
     */
    private void unRegisterListener() {
        if (lifecycleListener != null) {
            MicroContext.getApplication().unregisterActivityLifecycleCallbacks(lifecycleListener);
        }
        onDestory();
    }

    /**
     * Stored for callers only; nothing in this class reads it.
     */
    public void setCurrentCheckPermissionUid(String uid){
        mCurrentCheckPermissionUid = uid;
    }

    public String getCurrentCheckPermissionUid(){
        return mCurrentCheckPermissionUid;
    }


    private void onDestory(){
        mDialog =null;
        mCurrentDialogStyle=0;
        isGoToSettingPage=false;

        layoutGoSettingBlue=null;
        layoutGoSettingLocation=null;
        tvLocationPermissionTip=null;
        tvGoSettingBlue=null;
        tvGoSettingLocation=null;
        ivGoSettingBlue=null;
        ivGoSettingLocation=null;


        mCurrentCheckPermissionUid=null;
    }




    /**
     * Runs on the calling thread, so it must be called on the UI thread. If show() returns no
     * dialog (both permissions granted or the activity finishing), no listener is attached and the
     * panel is not opened.
     */
    public void panelGiduePermission(Activity activity, String uid){
        L.d(TAG, "panelGiduePermission");
        show(activity);

        if(mDialog!=null){
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    L.d(TAG, "panelGiduePermission onDismiss");
                    // Resolved on first use and then reused for later dismissals.
                    if(panelCallerService ==null){
                        panelCallerService =MicroContext.findServiceByInterface(AbsPanelCallerService.class.getName());
                    }
                    // Only device entries open a panel; any other object type for this uid is
                    // ignored.
                    Object object = FamilyHomeDataManager.getInstance().getOriginalDataByUIId(uid);
                    if(object instanceof DeviceBean){
                        panelCallerService.goPanel(activity, (DeviceBean) object);
                    }

                    // A dismiss from a dialog that show() has already replaced must not tear down
                    // its successor. Otherwise onDestory() would clear the new dialog, its views
                    // and the uid.
                    if (mDialog == null || mDialog == dialog) {
                        unRegisterListener();
                    }
                }
            });

        }

    }

    /**
     * Same flow as panelGiduePermission, but posted to the UI thread, so it can be called from any
     * thread, and no panel is opened on dismiss.
     */
    public void showGiduePermission(Activity activity){
        L.d(TAG, "showGiduePermission");
        ThreadEnv.ui().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        show(activity);

                        if(mDialog!=null){
                            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (mDialog == null || mDialog == dialog) {
                                        unRegisterListener();
                                    }
                                    L.d(TAG, "showGiduePermission onDismiss");
                                }
                            });

                        }
                    }
                }
        );
    }




    /**
     * Chooses a dialog from the two permission checks. For example, location granted and Bluetooth
     * denied gives createBlueDialog with style 1, and both denied gives the combined dialog with
     * style 3. Returns null when the activity is finishing or both permissions are held.
     */
    private Dialog show(Activity activity){
        L.d(TAG, "show");
        mActivity =activity;
        // A finishing activity cannot host a dialog, so state is reset and nothing is shown. A
        // null activity skips this check.
        if(activity !=null && activity.isFinishing()){
            L.d(TAG, "isDestroyed");
            onDestory();
            return null;
        }

        // Unregisters the callback before dismissing the old dialog so no refresh runs against the
        // old style. The style and dialog are reset next anyway, and show() registers the callback
        // again.
        if(mDialog!=null&& mDialog.isShowing()){
            if (lifecycleListener != null) {
                MicroContext.getApplication().unregisterActivityLifecycleCallbacks(lifecycleListener);
            }
            mDialog.dismiss();
        }
        mDialog =null;
        mCurrentDialogStyle =0;
        boolean hasLocationPremission = LocationPermissionUtils.hasLocationPermission(activity);
        boolean hasBluePremission = LocationPermissionUtils.hasBlePermission(activity);
        // mDialog was set to null just above, so this branch leaves it null and falls through to
        // registerListener() and return null.
        if(hasLocationPremission &&hasBluePremission){
            L.d(TAG, "hasLocationPremission,hasBluePremission");
            if(mDialog!=null&& mDialog.isShowing()){
                mDialog.dismiss();
                mDialog =null;
                mCurrentDialogStyle =0;
                return null;
            }

        }else if(hasLocationPremission &&!hasBluePremission){
            mDialog = createBlueDialog(activity);
            mCurrentDialogStyle =PERMISSION_GUIDE_BLUE_DIALOG;
        }else if(!hasLocationPremission &&hasBluePremission){
            mDialog = createLocationDialog(activity);
            mCurrentDialogStyle =PERMISSION_GUIDE_LOCATION_DIALOG;
        }
        else if(!hasLocationPremission &&!hasBluePremission){
            mDialog = createBlueAndLocationDialog(activity);
            mCurrentDialogStyle =PERMISSION_GUIDE_BLUE_AND_LOCATION_DIALOG;
        }

        registerListener();
        return mDialog;
    }

    /**
     * Invoked after a return from a settings page. For example, with style 3 and only location now
     * granted, the dialog stays and updatePermissionView() marks the location row as set; once
     * both are granted, the dialog is dismissed and its listener runs cleanup.
     */
    private void updateView(){
        L.d(TAG, "updateView:"+mCurrentDialogStyle);
        switch (mCurrentDialogStyle){
            // Single-permission dialogs have no rows to refresh, so they are only dismissed once
            // that permission is held.
            case PERMISSION_FIRST_GUIDE_LOCATION_DIALOG:
            case PERMISSION_GUIDE_LOCATION_DIALOG:
                boolean hasLocationPremission = LocationPermissionUtils.hasLocationPermission(mActivity);
                if(hasLocationPremission){
                    if(mDialog!=null&& mDialog.isShowing()){
                        mDialog.dismiss();
                    }
                }


                break;
            case PERMISSION_GUIDE_BLUE_DIALOG:
                boolean hasBluePremission = LocationPermissionUtils.hasBlePermission(mActivity);
                if(hasBluePremission){
                    if(mDialog!=null&& mDialog.isShowing()){
                        mDialog.dismiss();
                    }
                }

                break;
            case PERMISSION_GUIDE_BLUE_AND_LOCATION_DIALOG:
                boolean hasBlueLocationPremission = LocationPermissionUtils.hasBlePermission(mActivity)&&LocationPermissionUtils.hasLocationPermission(mActivity);
                if(hasBlueLocationPremission){
                    if(mDialog!=null&& mDialog.isShowing()){
                        mDialog.dismiss();
                    }
                }else {
                    updatePermissionView();
                }


                break;
        }

    }


    /**
     * Inflates the combined layout and keeps its row views in fields so updatePermissionView() can
     * restyle them later, including after a return from settings.
     */
    private Dialog createBlueAndLocationDialog(Activity activity){
        View v = View.inflate(activity, R.layout.dialog_home_guide_blue_and_location_permission,null);

        ImageView imvClose = (ImageView) v.findViewById(R.id.iv_close);

        layoutGoSettingLocation = v.findViewById(R.id.layout_set_location);
        tvGoSettingLocation = v.findViewById(R.id.tvGoSettingLocation);
        ivGoSettingLocation = v.findViewById(R.id.ivGoSettingLocation);
        tvLocationPermissionTip = v.findViewById(R.id.tvLocationPermissionTip);

        layoutGoSettingBlue = v.findViewById(R.id.layout_set_blue);
        tvGoSettingBlue = v.findViewById(R.id.tvGoSettingBlue);
        ivGoSettingBlue = v.findViewById(R.id.ivGoSettingBlue);



        // Run before the dialog is built so the rows already show the current state when it
        // appears.
        updatePermissionView();


        imvClose.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the field, not the local declared below; show() assigns the returned
                // dialog to it. CancelBuild and BackCancelBuild are false, so this button is the
                // way to dismiss from within the dialog.
                if(mDialog !=null){
                    mDialog.dismiss();
                }
            }
        });

        IContentManager contentManager = new ContentCustomManager(activity,
                v);
        CustomDialog mDialog = FamilyDialog.Builder
                .create()
                .TitleBuild(null)
                .FooterBuild(null)
                .ContentBuild(contentManager)
                .CancelBuild(false)
                .BackCancelBuild(false)
                .hasSpace(false)
                .isFromBottom(true)
                .build()
                .show(activity);



        return mDialog;
    }

    /**
     * Reads both permissions again, then sets each row to a "set" state with its click cleared, or
     * a "go set" state whose click opens app settings.
     */
    private void updatePermissionView(){

        boolean hasBluePremission = LocationPermissionUtils.hasBlePermission(mActivity);
        boolean hasLocationPremission = LocationPermissionUtils.hasLocationPermission(mActivity);

        // Null for single-permission dialogs and after onDestory(), so a late call does nothing.
        if(layoutGoSettingBlue==null||layoutGoSettingLocation==null||tvLocationPermissionTip==null){
            return;
        }
        // Above API 30 (Android 12 and later) the tip asks for fine location instead of the
        // general location text.
        tvLocationPermissionTip.setText(mActivity.getText(Build.VERSION.SDK_INT > 30?R.string.ty_home_dialog_go_fine_location_permission_tip:R.string.ty_home_dialog_go_location_permission_tip));

        if(hasLocationPremission){
            tvGoSettingLocation.setText(mActivity.getText(R.string.ty_home_dialog_setted_permission));
            tvGoSettingLocation.setTextColor(mActivity.getResources().getColor(R.color.ty_theme_color_b4_n3));
            ivGoSettingLocation.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ty_permission_enable));
            layoutGoSettingLocation.setOnClickListener(null);
        }else {
            tvGoSettingLocation.setText(mActivity.getText(R.string.ty_home_dialog_go_set_permission));
            tvGoSettingLocation.setTextColor(mActivity.getResources().getColor(R.color.ty_theme_color_m4));
            ivGoSettingLocation.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ty_permission_unenable));
            layoutGoSettingLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSettingLocation();
                }
            });
        }

        if(hasBluePremission){
            tvGoSettingBlue.setText(mActivity.getText(R.string.ty_home_dialog_setted_permission));
            tvGoSettingBlue.setTextColor(mActivity.getResources().getColor(R.color.ty_theme_color_b4_n3));
            ivGoSettingBlue.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ty_permission_enable));
            layoutGoSettingBlue.setOnClickListener(null);
        }else {
            tvGoSettingBlue.setText(mActivity.getText(R.string.ty_home_dialog_go_set_permission));
            tvGoSettingBlue.setTextColor(mActivity.getResources().getColor(R.color.ty_theme_color_m4));
            ivGoSettingBlue.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ty_permission_unenable));
            layoutGoSettingBlue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSettingBlue();
                }
            });
        }

    }

    /**
     * Opens this app's details page in system settings. The flag is set only if startActivity did
     * not throw; on failure it is logged and the flag stays unchanged.
     */
    private void openSettingLocation(){
        try {
            Intent localIntent = new Intent(
                    "android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", mActivity.getApplicationContext().getPackageName(), null);
            localIntent.setData(uri);
            mActivity.startActivity(localIntent);
            isGoToSettingPage =true;
        } catch (Exception e) {
            L.e(TAG, "open setting exception"+e.toString());
        }
    }

    /**
     * Opens the same app details page as openSettingLocation(); Bluetooth is granted there too.
     */
    private void openSettingBlue(){
        try {
            Intent localIntent = new Intent(
                    "android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", mActivity.getApplicationContext().getPackageName(), null);
            localIntent.setData(uri);
            mActivity.startActivity(localIntent);
            isGoToSettingPage =true;
        } catch (Exception e) {
            L.e(TAG, "open setting exception"+e.toString());
        }
    }


    /**
     * Built by FamilyDialogUtils with skip and go-set buttons. After confirm opens settings, the
     * dialog is still tracked in mDialog, so updateView() can dismiss it once the user returns
     * with permission granted.
     */
    private Dialog createBlueDialog(Activity activity) {
        String title = activity.getString(R.string.ty_home_guide_no_blue_permission_title);
        String content = activity.getString(R.string.ty_home_guide_no_blue_permission_title_tip);
        String confirm = activity.getString(R.string.ty_home_dialog_go_set_permission);
        String cancel = activity.getString(R.string.ty_home_guide_dialog_no_permission_go_skip);
        int confirmColor = ContextCompat.getColor(activity, R.color.ty_theme_color_b4_n1);
        int cancelColor = ContextCompat.getColor(activity, R.color.ty_theme_color_b4_n2);

        Dialog dialog = FamilyDialogUtils.showBottomConfirmAndCancelDialog(activity, title, content, confirm, cancel, confirmColor, cancelColor, true, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object obj) {
                L.d(TAG, "BlueDialog onConfirm");
                openSettingBlue();
                // Confirm returns false and cancel returns true; these values go to
                // FamilyDialogUtils.
                return false;
            }

            @Override
            public boolean onCancel(Object obj) {
                L.d(TAG, "BlueDialog onCancel");
                return true;
            }
        });

        return dialog;
    }

    private Dialog createLocationDialog(Activity activity) {
        // Above API 30 the title and body ask for fine location; older versions use the general
        // location wording.
        String title = activity.getString(Build.VERSION.SDK_INT > 30?R.string.ty_home_guide_no_fine_location_permission_title:R.string.ty_home_guide_no_location_permission_title);
        String content = activity.getString(Build.VERSION.SDK_INT > 30?R.string.ty_home_guide_no_fine_location_permission_title_tip:R.string.ty_home_guide_no_location_permission_title_tip);
        String confirm = activity.getString(R.string.ty_home_dialog_go_set_permission);
        String cancel = activity.getString(R.string.ty_home_guide_dialog_no_permission_go_skip);
        int confirmColor = ContextCompat.getColor(activity, R.color.ty_theme_color_b4_n1);
        int cancelColor = ContextCompat.getColor(activity, R.color.ty_theme_color_b4_n2);

        Dialog dialog = FamilyDialogUtils.showBottomConfirmAndCancelDialog(activity, title, content, confirm, cancel, confirmColor, cancelColor, true, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object obj) {
                L.d(TAG, "LocationDialog onConfirm");
                openSettingLocation();
                return false;
            }

            @Override
            public boolean onCancel(Object obj) {
                L.d(TAG, "LocationDialog onCancel");
                return true;
            }
        });

        return dialog;
    }

}
