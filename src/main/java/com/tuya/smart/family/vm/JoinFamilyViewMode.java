/*
 * Lets the UI join a family by share code. onJoinFamilyByCode passes the code, a Context and this
 * view model's SingleLiveEvent to JoinFamlyRepository, which is left to publish the result there.
 * Views observe that same event through getAddFamilyObserver. The event is created once, in the
 * constructor.
 */
package com.tuya.smart.family.vm;

import android.app.Application;
import android.content.Context;

import com.tuya.smart.family.bean.JoinFamilyResultBean;
import com.tuya.smart.family.repository.JoinFamlyRepository;
import com.tuya.smart.family.vmlib.BaseViewModel;
import com.tuya.smart.family.vmlib.SingleLiveEvent;

public class JoinFamilyViewMode extends BaseViewModel {

    JoinFamlyRepository mRepo;
    SingleLiveEvent<JoinFamilyResultBean> mAddFamilyResultObserver;

    public JoinFamilyViewMode(Application application) {
        super(application);
        mAddFamilyResultObserver = new SingleLiveEvent<>();
        mRepo = new JoinFamlyRepository();
    }

    public SingleLiveEvent<JoinFamilyResultBean> getAddFamilyObserver() {
        return mAddFamilyResultObserver;
    }

    /**
     * add family by share code
     *
     * @param shareCode
     */
    public void onJoinFamilyByCode(Context contex, String shareCode) {
        mRepo.addFamilyByCode(contex, shareCode, mAddFamilyResultObserver);
    }
}
