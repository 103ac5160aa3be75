/*
 * Base activity for editing a family member's role and permissions. showRightSettingDialog opens a
 * bottom dialog, half the display height, whose RecyclerView lists menu items. Tapping a role row
 * records the role and calls onRoleSelected. Tapping a room or scene row starts a picker activity,
 * passing any earlier picks. Picker results reach onGetRightsResult only when a subclass forwards
 * them; it stores the lists and calls the matching hook. Footer buttons pass the dialog and
 * current role to overridable handlers. Every hook here is empty or returns false.
 */
package com.tuya.smart.familymember.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.family.base.api.bean.RoomAuthBean;
import com.tuya.smart.family.ui.kit.R;
import com.tuya.smart.familymember.adapter.FamilyRightAdapter;
import com.tuya.smart.familymember.view.IRightSettingView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.ContentCustomManager;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.dialog.FamilyDialog;
import com.tuya.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;
import com.tuya.smart.uispecs.component.dialog.IFooterManager;
import com.tuya.smart.uispecs.component.dialog.TitleManager;
import com.tuya.smart.uispecs.component.util.Utils;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRightSettingActivity extends BaseActivity implements IRightSettingView {
    /**
     * Handed unchanged to FamilyRightAdapter on every dialog build.
     */
    private int adapterType;

    public BaseRightSettingActivity(int adapterType) {
        this.adapterType = adapterType;
    }

    @Override
    public void showRightSettingDialog(final Context context, final long homeId, final long memberId, int editorRole, int memberRole, boolean functionOpen, boolean hasAccount) {
        // The member's existing role is the starting value, so confirming without tapping a role
        // reports that role.
        this.currentSelectedRole = memberRole;
        RecyclerView recyclerView = new RecyclerView(context);

        FamilyDialog.Builder builder = FamilyDialog.Builder.create();
        builder = builder
                .TitleBuild(new TitleManager(context, context.getString(R.string.family_role_setting), false))
                .ContentBuild(new ContentCustomManager(context, recyclerView));

        // An override returning null builds the dialog without a footer.
        IFooterManager footerManager = getFooterManager(context, context.getString(R.string.cancel), context.getString(R.string.save));
        if (null != footerManager) {
            builder.FooterBuild(footerManager);
        }

        FamilyDialog familyDialog = builder.isFromBottom(true).CancelBuild(true)
                .setFixedHeight(Utils.getScreenDispalyHeight(context) / 2)
                .build();
        // The dialog is kept in a field so item clicks, footer callbacks and
        // cancelRightSettingDialog reach the latest one; a second call replaces the reference.
        customDialog = familyDialog.show(context);

        List<FamilyRightAdapter.MenuItem> menuItem = FamilyRightAdapter.MenuItem.get(context, functionOpen, editorRole, memberRole, hasAccount);
        FamilyRightAdapter.OnItemClickListener listener = new FamilyRightAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(FamilyRightAdapter adapter, FamilyRightAdapter.MenuItem item) {
                // Item types map to roles: 0 gives role 1, 1 gives role 0, and 2 gives role -1 and
                // turns the custom options on. Types 3 and 4 open the room and scene pickers.
                switch (item.type) {
                    case 0:
                        currentSelectedRole = 1;
                        adapter.switchCustomOptions(false);
                        onRoleSelected(customDialog, currentSelectedRole);
                        break;
                    case 1:
                        currentSelectedRole = 0;
                        adapter.switchCustomOptions(false);
                        onRoleSelected(customDialog, currentSelectedRole);
                        break;
                    case 2:
                        currentSelectedRole = -1;
                        adapter.switchCustomOptions(true);
                        onRoleSelected(customDialog, currentSelectedRole);
                        break;
                    case 3:
                        // A homeId of 0 starts no picker.
                        if (homeId == 0) {
                            return;
                        }
                        toSelectRooms(homeId, memberId);
                        break;
                    case 4:
                        if (homeId == 0) {
                            return;
                        }
                        toSelectScenes(homeId, memberId);
                        break;
                    default:
                }
            }
        };

        FamilyRightAdapter familyRightAdapter = new FamilyRightAdapter(context, adapterType, menuItem, listener);
        // The adapter is attached after show; the RecyclerView was already placed in the dialog
        // content, so its rows fill in afterwards.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(familyRightAdapter);
    }

    private CustomDialog customDialog;

    protected void onRoleSelected(CustomDialog dialog, int roleId) {

    }

    protected void onRulesSelected(List<String> pickUpSceneIds) {

    }

    protected void onRoomsSelected(List<RoomAuthBean> pickUpRoomsAuths) {

    }

    /**
     * Nothing in this class calls this, so a subclass must forward activity results here. Results
     * that are not RESULT_OK, or that carry other request codes, leave the stored selections
     * unchanged.
     */
    protected void onGetRightsResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_GET_SCENES && Activity.RESULT_OK == resultCode) {
            selectedRuleIds = data.getStringArrayListExtra("extra_args_scene_auth_ids");
            onRulesSelected(selectedRuleIds);
        } else if (requestCode == REQ_GET_ROOMS && Activity.RESULT_OK == resultCode) {
            selectedRooms = data.getParcelableArrayListExtra("extra_args_auth_rooms");
            onRoomsSelected(selectedRooms);
        }
    }

    /**
     * These request codes let onGetRightsResult tell room results from scene results.
     */
    public static final int REQ_GET_ROOMS = 2004;
    public static final int REQ_GET_SCENES = 2005;

    private int currentSelectedRole;
    protected int[] footImages = new int[]{R.drawable.family_arrow, R.drawable.family_add_icon};
    /**
     * Both lists stay null until a picker returns; after that they are sent back as preselections
     * on the next launch.
     */
    protected List<String> selectedRuleIds = null;
    protected List<RoomAuthBean> selectedRooms = null;

    @Override
    public void toSelectRooms(long homeId, long memberId) {
        Intent intent = new Intent(this, RoomPickActivity.class);
        intent.putExtra("extra_args_home_id", homeId);
        intent.putExtra("extra_args_member_id", memberId);
        if (selectedRooms != null) {
            // Room ids are copied into a long array, for example rooms 11 and 12 become [11, 12].
            long[] ids = new long[selectedRooms.size()];
            for (int i = 0, len = selectedRooms.size(); i < len; i++) {
                ids[i] = selectedRooms.get(i).getRoomId();
            }
            intent.putExtra("extra_args_selections", ids);
        }
        ActivityUtils.startActivityForResult(BaseRightSettingActivity.this, intent, REQ_GET_ROOMS, 3, false);
    }

    @Override
    public void toSelectScenes(long homeId, long memberId) {
        Intent intent = new Intent(this, ScenePickActivity.class);
        intent.putExtra("extra_args_home_id", homeId);
        intent.putExtra("extra_args_member_id", memberId);
        if (selectedRuleIds != null) {
            // The copy is needed because putStringArrayListExtra takes an ArrayList, while the
            // field is typed as List.
            ArrayList<String> ids = new ArrayList<>(selectedRuleIds);
            intent.putStringArrayListExtra("extra_args_selections", ids);
        }
        ActivityUtils.startActivityForResult(BaseRightSettingActivity.this, intent, REQ_GET_SCENES, 3, false);
    }

    protected IFooterManager getFooterManager(Context context, String leftText, String rightText) {
        // The listener reads customDialog and currentSelectedRole when a button is pressed, so it
        // sees the latest dialog and role tap.
        FooterConfirmAndCancelManager confirmAndCancelManager = new FooterConfirmAndCancelManager(context, leftText, rightText, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object o) {
                return onRightSettingConfirm(customDialog, currentSelectedRole, o);
            }

            @Override
            public boolean onCancel(Object o) {
                return onRightSettingCancel(customDialog, currentSelectedRole, o);
            }
        });

        return confirmAndCancelManager;
    }

    /**
     * By default neither footer handler does anything; both return false.
     */
    protected boolean onRightSettingConfirm(CustomDialog dialog, int currentSelectedRole, Object o) {
        return false;
    }

    protected boolean onRightSettingCancel(CustomDialog dialog, int currentSelectedRole, Object o) {
        return false;
    }

    /**
     * Dismisses the last dialog shown, and does nothing before the first showRightSettingDialog.
     */
    protected void cancelRightSettingDialog() {
        if (customDialog != null) {
            customDialog.dismiss();
        }
    }

    /**
     * These four IRightSettingView callbacks are empty here; subclasses override them to react to
     * authorization counts or failures.
     */
    @Override
    public void getRoomAuthSuc(int authCount) {

    }

    @Override
    public void getRoomAuthFail(String message, String code) {

    }

    @Override
    public void getSceneAuthSuc(int authCount) {

    }

    @Override
    public void getSceneAuthFail(String message, String code) {

    }
}
