/*
 * Joins a family with an invitation code and reports the outcome through a single-shot observable
 * event. The family use case from FamilyLogicManager sends the request. Its callback turns success
 * or failure into a JoinFamilyResultBean. The server message travels in the bean only for the two
 * listed invitation-code errors; every other error leaves the message null and shows the generic
 * network error tip instead.
 */
package com.tuya.smart.family.repository;

import android.content.Context;

import com.tuya.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.tuya.smart.family.base.api.domainapi.bean.BizResponseData;
import com.tuya.smart.family.bean.JoinFamilyResultBean;
import com.tuya.smart.family.domainapi.FamilyLogicManager;
import com.tuya.smart.family.domainapi.usecase.IFamilyUseCase;
import com.tuya.smart.family.vmlib.SingleLiveEvent;
import com.tuya.smart.network.error.api.NetworkErrorHandler;

import java.util.Arrays;

public class JoinFamlyRepository {

    /**
     * Error codes whose server message goes to the observer for the caller to show, instead of the
     * generic error tip.
     */
    private final static String [] NOTIFY_ERROR_CODES =
    {"INVITATION_CODE_EXPIRED",
     "INVITATION_CODE_INVALID_OR_NOT_EXIST"
    };

    /**
     * The context is used only to show the generic error tip when an unlisted error code comes
     * back.
     */
    public void addFamilyByCode(Context context,
                                String inviteCodeValue,
                                SingleLiveEvent<JoinFamilyResultBean> observer) {
        IFamilyUseCase familyUseCase = FamilyLogicManager.newInstance().getFamilyUseCase();
        // Without a use case the request is dropped, and the observer never receives a value.
        if (familyUseCase == null) {
            return;
        }
        familyUseCase.joinFamily(inviteCodeValue, new IFamilyDataCallback<BizResponseData>() {
            @Override
            public void onSuccess(BizResponseData result) {
                observer.setValue(new JoinFamilyResultBean(null, true));
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // For example, "INVITATION_CODE_EXPIRED" gives a failed bean that carries
                // errorMsg. Any other code gives a failed bean with a null message and also shows
                // a tip.
                if (Arrays.asList(NOTIFY_ERROR_CODES).contains(errorCode)) {
                    observer.setValue(new JoinFamilyResultBean(errorMsg, false));
                } else {
                    observer.setValue(new JoinFamilyResultBean(null, false));
                    NetworkErrorHandler.showErrorTip(context, errorCode, errorMsg);
                }
            }
        });
    }
}
