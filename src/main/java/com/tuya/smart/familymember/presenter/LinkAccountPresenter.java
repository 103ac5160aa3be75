/*
 * Links an account to an existing family member. The launching activity's intent supplies the home
 * and member ids. onLinkAccount checks the account, picks a country code and calls the model,
 * which replies through the handler into handleMessage to update the view. Unlike
 * AddMemberPresenter, the constructor loads neither country nor editor info. initCountryInfo and
 * queryMemberInfo are public and must be called by the owner.
 */
package com.tuya.smart.familymember.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.country.select.api.bean.CountryData;
import com.tuya.smart.country.select.api.service.CountrySelectService;
import com.tuya.smart.family.base.api.bean.MemberBean;
import com.tuya.smart.family.base.api.bean.RoomAuthBean;
import com.tuya.smart.family.ui.kit.R;
import com.tuya.smart.familymember.model.ILinkAccountModel;
import com.tuya.smart.familymember.model.IRightSettingModel;
import com.tuya.smart.familymember.model.impl.LinkAccountModel;
import com.tuya.smart.familymember.view.ILinkAccountView;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

public class LinkAccountPresenter extends RightSettingPresenter {

    public static final String KEY_HOME_ID = "homeId";
    public static final String KEY_MEMBER_ID = "memberId";
    private Context mContext;
    private ILinkAccountView mView;
    private ILinkAccountModel mModel;
    private String mCountryName;
    private String mCountryCode;
    private long homeId;
    private long memberId;

    public LinkAccountPresenter(Activity context, ILinkAccountView view) {
        super(context, view);
        mContext = context;
        Intent intent = context.getIntent();
        // Both ids default to -1 when the extras are missing. queryMemberInfo skips a -1 home id,
        // but onLinkAccount sends the ids as they are.
        homeId = intent.getLongExtra(KEY_HOME_ID, -1);
        memberId = intent.getLongExtra(KEY_MEMBER_ID, -1);
        // Built with the superclass handler, so the model's replies arrive in handleMessage.
        mModel = new LinkAccountModel(context, mHandler);
        mView = view;
    }

    public void initCountryInfo() {
        CountrySelectService service = MicroContext.getServiceManager().findServiceByInterface(CountrySelectService.class.getName());
        if (service != null) {
            // If no country service is registered, the country fields stay null and onLinkAccount
            // falls back to "86".
            CountryData data = service.getCountryData(mContext);
            mCountryName = data.getCountryName();
            mCountryCode = data.getCountryCode();
            mView.setCountry(mCountryName, mCountryCode, true);
        }
    }

    public void onLinkAccount(String account, int role, List<RoomAuthBean> selectRooms, List<String> selectScenes) {
        // An empty account only shows a toast. Neither the view's loading state nor the model is
        // touched.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.shortToast(mContext, mContext.getString(R.string.account_not_empty));
        } else {
            // For example, a null mCountryCode sends "86", and "44" sends "44".
            String countryCode = "86";
            if (!TextUtils.isEmpty(mCountryCode)) {
                countryCode = mCountryCode;
            }
            if (role == -1) {
                if (TextUtils.isEmpty(account)) {
                    mView.linkAccountFail(mContext.getString(R.string.family_custom_member_account_empty), "");
                    return;
                }
            }
            // Both link result messages call loadFinish to match this loadStart.
            mView.loadStart();
            // The rooms and scenes are passed through unchanged.
            mModel.linkAccount(homeId, memberId, countryCode, account, role, selectRooms, selectScenes);
        }
    }

    //获取家庭名称
    public void requestFamilyName(long homeId) {
        mModel.requestFamilyName(homeId);
    }

    public void queryMemberInfo() {
        // Only -1 is skipped. A home id of 0 still queries.
        if (homeId != -1) {
            mModel.queryEditorInfo(homeId);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // country selected
            case 1:
                // The picker returns the dialing code under "PHONE_CODE". The view is told false
                // here, against true in initCountryInfo.
                if (resultCode == Activity.RESULT_OK) {
                    mCountryName = data.getStringExtra("COUNTRY_NAME");
                    mCountryCode = data.getStringExtra("PHONE_CODE");
                    mView.setCountry(mCountryName, mCountryCode, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Link success and link failure both stop the loading indicator; the family name and the
        // editor info do not.
        switch (msg.what) {
            case LinkAccountModel.WHAT_LINK_ACCOUNT_SUC:
                mView.loadFinish();
                Result resultSuccess = (Result) msg.obj;
                // On success, the Result's obj carries a String for the view.
                mView.linkAccountSuc((String) resultSuccess.obj);
                break;

            case LinkAccountModel.WHAT_LINK_ACCOUNT_FAIL:
                mView.loadFinish();
                Result result = (Result) msg.obj;
                mView.linkAccountFail(result.error, result.errorCode);
                break;

            case LinkAccountModel.WHAT_REQUEST_FAMILY_NAME_SUC:
                Result nameResult = (Result) msg.obj;
                mView.onGetFamilyName((String) nameResult.obj);
                break;

            case LinkAccountModel.WHAT_REQUEST_EDITOR_INFO_SUC:
                Result editorResult = (Result) msg.obj;
                // The editor's MemberBean goes straight to the view, which decides what to do with
                // its role.
                mView.onGetEditorInfo((MemberBean) editorResult.obj);
                break;

        }
        // Every message, handled here or not, also goes to RightSettingPresenter.
        return super.handleMessage(msg);
    }

    @Override
    protected IRightSettingModel getModel() {
        // Hands the link model to RightSettingPresenter for the rights actions.
        return mModel;
    }
}
