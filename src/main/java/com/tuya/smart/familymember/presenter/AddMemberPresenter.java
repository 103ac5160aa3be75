/*
 * Drives the add-member screen. It reads the home id, family name and an "rn" flag from the
 * launching intent, shows the current country, and queries the current user's own member info so
 * its role can gate the rights dialog. The view feeds in the name, account and role.
 * generateMemberBean assembles them into a MemberBean, and addMember hands that to the model. The
 * model's replies come back as handler messages in handleMessage. onActivityResult applies the
 * results of the scene, room, country and contact pickers.
 */
package com.tuya.smart.familymember.presenter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.country.select.api.bean.CountryData;
import com.tuya.smart.country.select.api.service.CountrySelectService;
import com.tuya.smart.family.base.api.bean.MemberBean;
import com.tuya.smart.family.base.api.bean.RoomAuthBean;
import com.tuya.smart.family.base.event.AddMemberEventModel;
import com.tuya.smart.family.base.utils.MemberEventUtils;
import com.tuya.smart.family.member.FamilyMemberManager;
import com.tuya.smart.family.member.callback.IFamilyMemberDataCallback;
import com.tuya.smart.family.ui.kit.R;
import com.tuya.smart.familymember.model.IAddMemberModel;
import com.tuya.smart.familymember.model.IRightSettingModel;
import com.tuya.smart.familymember.model.impl.AddMemberModel;
import com.tuya.smart.familymember.view.IAddMemberView;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.utils.UmengHelper;

import java.util.List;

public class AddMemberPresenter extends RightSettingPresenter {

    public static final String KEY_FAMILY_NAME = "familyName";
    public static final String KEY_HOME_ID = "homeId";
    static final String TAG = "AddMemberPresenter";
    public static final String EXTRA_ARGS_SCENE_AUTH_IDS = "extra_args_scene_auth_ids";
    public static final String EXTRA_ARGS_AUTH_ROOMS = "extra_args_auth_rooms";
    public static final int REQ_GET_ROOMS = 2004;
    public static final int REQ_GET_SCENES = 2005;
    private Context mContext;
    private IAddMemberView mView;
    /**
     * These stay null until a scene or room pick returns RESULT_OK in onActivityResult. They are
     * not read anywhere in this class.
     */
    protected List<String> selectedRuleIds = null;
    protected List<RoomAuthBean> selectedRooms = null;
    public static final int COUNTRYLIST_SELECT = 1;
    /**
     * This is 0 when the intent has no home id.
     */
    long homeId = 0L;
    private String mCountryName;
    private String mCountryCode;
    private IAddMemberModel mModel;
    String familyName = "";
    private String memberName = "";
    private String mAccount = "";
    /**
     * Stays 0 until onRoleSelected sets it.
     */
    private int memberRole = 0;
    private MemberBean memberBean;

    public boolean isRN() {
        return isRN;
    }

    boolean isRN;
    /**
     * Boxed so that null means the self-info query has not answered or has failed. onSettingRights
     * does nothing while it is null.
     */
    private Integer editorRole;


    public AddMemberPresenter(Context context, IAddMemberView view, Intent intent) {
        super(context, view);
        this.mContext = context;
        this.mView = view;
        // homeId must be set before queryMemberInfo runs, because that query reads getHomeId().
        homeId = intent.getLongExtra(KEY_HOME_ID, 0L);
        familyName = intent.getStringExtra(KEY_FAMILY_NAME);
        isRN = intent.getBooleanExtra("rn",false);
        // mHandler comes from the superclass, so the model's replies arrive in handleMessage
        // below.
        this.mModel = new AddMemberModel(context, mHandler);
        initCountryInfo();
        queryMemberInfo();
    }

    public int getMemberRole() {
        return memberRole;
    }

    public String getFamilyName() {
        return familyName;
    }

    private void initCountryInfo() {
        // If no country service is registered, the country fields stay null and generateMemberBean
        // falls back to "86".
        CountrySelectService service = MicroContext.getServiceManager().findServiceByInterface(CountrySelectService.class.getName());
        if (service != null) {
            CountryData data = service.getCountryData(mContext);
            mCountryName = data.getCountryName();
            mCountryCode = data.getCountryCode();
            mView.setCountry(mCountryName, mCountryCode, true);
        }
    }

    //重新选择国家
    public void selectCountry() {
        // The analytics event is logged even when the context is null.
        UmengHelper.event(mContext, "login_country");
        if (mContext == null) {
            return;
        }
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "country_list")
                .setRequestCode(COUNTRYLIST_SELECT));
    }

    public void setMemberName(String name) {
        memberName = name;
    }

    public void setAccount(String account) {
        mAccount = account;
        // A non-empty account makes the role picker fully opaque (1.0). Empty or null makes it
        // 0.4.
        if (!TextUtils.isEmpty(account) && null != mView) {
            mView.onPickRoleViewAlpha(1.0f);
        } else {
            if (null != mView) {
                mView.onPickRoleViewAlpha(0.4f);
            }
        }
    }

    public String getAccount() {
        return mAccount;
    }

    public void onSettingRights() {
        // Both an account and a known editor role are required. The last argument is therefore
        // always true when the dialog is shown.
        if (TextUtils.isEmpty(mAccount)) return;
        if (editorRole != null) {
            showRightSettingDialog(mContext, getHomeId(), 0, editorRole, memberRole, !TextUtils.isEmpty(mAccount));
        }
    }

    /**
     * Only the role is kept. ruleIds and authRooms are ignored here.
     */
    public void onRoleSelected(int role, List<String> ruleIds, List<RoomAuthBean> authRooms) {
        memberRole = role;
    }

    public MemberBean generateMemberBean() {
        MemberBean user = new MemberBean();
        // For example, a null or empty mCountryCode gives "86", and "1" gives "1".
        String countryCode = "86";
        if (!TextUtils.isEmpty(mCountryCode)) {
            countryCode = mCountryCode;
        }
        user.setMemberName(memberName);
        user.setHomeId(getHomeId());
        user.setCountryCode(countryCode);
        user.setAccount(mAccount);
        user.setRole(memberRole);
        // The head URL is always sent empty.
        user.setHeadUrl("");
        return user;
    }

    public void addMember(MemberBean user, List<RoomAuthBean> selectRooms, List<String> selectScenes) {
        // Only role -1 is checked for an empty account here. Other roles go to the model as they
        // are.
        if (user.getRole() == -1) {
            if (TextUtils.isEmpty(user.getAccount())) {
                mView.addMemberFail(mContext.getString(R.string.family_custom_member_account_empty), "");
                return;
            }
        }

        // Each add-member result message calls loadFinish to match this loadStart.
        mView.loadStart();
        mModel.addMember(user, selectRooms, selectScenes);
    }

    public MemberBean getMemberBean() {
        return memberBean;
    }

    //获取家庭名称
    public void requestFamilyName(long homeId) {
        mModel.requestFamilyName(homeId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case AddMemberModel.WHAT_ADD_MEMBER_SUC:
                mView.loadFinish();
                Result resultSuccess = (Result) msg.obj;
                // The view is told of success even when obj is null. The home-wide events below
                // are sent only for a non-null bean.
                memberBean = (MemberBean) resultSuccess.obj;
                mView.addMemberSuc(memberBean);
                if (memberBean != null) {
                    TuyaSdk.getEventBus().post(new AddMemberEventModel(memberBean.getHomeId()));
                    MemberEventUtils.sendAddMemberEvent(memberBean.getHomeId(), memberBean.getMemberName(),
                            memberBean.getRole(), memberBean.getMemberId(), memberBean.getHeadUrl(), memberBean.getAccount());
                }

                break;
            case AddMemberModel.WHAT_ADD_MEMBER_FAIL:
                mView.loadFinish();
                Result result = (Result) msg.obj;
                mView.addMemberFail(result.error, result.errorCode);
                break;

            case AddMemberModel.WHAT_REQUEST_FAMILY_NAME_SUC:
                Result nameResult = (Result) msg.obj;
                mView.onGetFamilyName((String) nameResult.obj);
                break;

        }
        // Every message, handled here or not, also goes to RightSettingPresenter.
        return super.handleMessage(msg);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two switches on the same code: this one handles the scene and room pickers, and the next
        // handles the country and contact pickers. The codes are distinct, so at most one case
        // runs.
        switch (requestCode) {
            case REQ_GET_SCENES:
                // Only a confirmed pick replaces the stored selection.
                if (Activity.RESULT_OK == resultCode) {
                    // Replaces any earlier selection rather than merging with it.
                    selectedRuleIds =  data.getStringArrayListExtra(EXTRA_ARGS_SCENE_AUTH_IDS);
                }
                break;
            case REQ_GET_ROOMS:
                if (Activity.RESULT_OK == resultCode) {
                    selectedRooms = data.getParcelableArrayListExtra(EXTRA_ARGS_AUTH_ROOMS);
                }
                break;
        }
        switch (requestCode) {
            case COUNTRYLIST_SELECT:
                if (resultCode == Activity.RESULT_OK) {
                    // The picker returns the dialing code under "PHONE_CODE". The view is told
                    // false here, against true at init.
                    mCountryName = data.getStringExtra("COUNTRY_NAME");
                    mCountryCode = data.getStringExtra("PHONE_CODE");
                    mView.setCountry(mCountryName, mCountryCode, false);
                }
                break;
            // contact picked from the address book
            case 2001:
                if (resultCode == Activity.RESULT_OK) {
                    ContentResolver contentResolver = mContext.getContentResolver();
                    Uri contactData = data.getData();
                    if (null != contactData) {
                        // Reads the contact's _ID from the first row. It is then used to query
                        // that contact's phone rows.
                        Cursor cursor = contentResolver.query(contactData, null, null, null, null);
                        cursor.moveToFirst();
                        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                new String[]{String.valueOf(contactId)}, null);

                        // updateAccount is called once per non-empty number, in cursor order.
                        while (phone.moveToNext()) {
                            String usernumber = phone.getString(phone.getColumnIndex
                                    (ContactsContract.CommonDataKinds.Phone.NUMBER));
                            if (!TextUtils.isEmpty(usernumber)) {
                                mView.updateAccount(usernumber);
                            }

                        }

                        // Both cursors are closed only after every phone row has been read.
                        cursor.close();
                        phone.close();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Changing the home id later does not repeat the self-info query made in the constructor.
     */
    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public long getHomeId() {
        return homeId;
    }

    @Override
    protected IRightSettingModel getModel() {
        // Hands the add-member model to RightSettingPresenter for the rights actions.
        return mModel;
    }

    private void queryMemberInfo() {
        FamilyMemberManager.newInstance().getMemberUseCase().getMemberSelfInfo(getHomeId(), new IFamilyMemberDataCallback<MemberBean>() {
            @Override
            public void onSuccess(MemberBean result) {
                // This is the role that onSettingRights passes to the rights dialog.
                editorRole = result.getRole();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // On error editorRole stays null, so the rights dialog never opens.
                L.e(TAG, "query family member list error " + errorCode + " " + errorMessage);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
