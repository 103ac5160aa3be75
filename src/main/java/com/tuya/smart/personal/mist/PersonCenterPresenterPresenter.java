/*
 * Connects a person-center view to the SDK event bus. The constructor registers on the bus and
 * hands itself to the view. Each FragmentRefreshModel event makes the view refresh, and
 * refreshRedDot posts a PersonalRefreshRedDotModel. onDestroy has to be called to unregister.
 */
package com.tuya.smart.personal.mist;

import android.content.Context;

import com.tuya.smart.personal.ui.base.contract.PersonCenterContract;
import com.tuya.smart.personal.ui.base.event.FragmentRefreshEvent;
import com.tuya.smart.personal.ui.base.event.FragmentRefreshModel;
import com.tuya.smart.personal.ui.base.event.PersonalRefreshRedDotModel;
import com.tuya.smart.sdk.TuyaSdk;

public class PersonCenterPresenterPresenter implements FragmentRefreshEvent, PersonCenterContract.Presenter {

    private PersonCenterContract.View mView;

    public PersonCenterPresenterPresenter(Context context, PersonCenterContract.View view) {
        mView = view;
        TuyaSdk.getEventBus().register(this);
        mView.setPresenter(this);
    }


    @Override
    public void onDestroy() {
        // Without this the bus keeps delivering events to this presenter and holding its view.
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(FragmentRefreshModel model) {
        mView.refreshView();
    }

    @Override
    public void refreshRedDot() {
        TuyaSdk.getEventBus().post(new PersonalRefreshRedDotModel());
    }


}
