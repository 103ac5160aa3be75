/*
 * Builds the three message-center tabs and keeps their has-new flags current. requestMessageNew
 * asks PersonalBusiness for the server's has-new state and stores the three flags in
 * PreferencesUtil. It then rebuilds the tab list with getMessageList, which reads those same
 * preference keys, and posts the list to the caller's LiveData. One PersonalBusiness instance is
 * created in the constructor, used by the request and destroyed by cancelAll.
 */
package com.tuya.smart.message.base.lifecycle.repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.commonbiz.api.family.FamilyConfigUtil;
import com.tuya.smart.message.R;
import com.tuya.smart.message.base.bean.MessageContainerBean;
import com.tuya.smart.message.base.bean.MessageHasNew;
import com.tuya.smart.message.base.business.PersonalBusiness;

import java.util.ArrayList;
import java.util.List;

public class MessageContainerRepositoryImpl implements MessageContainerRepository {

    private PersonalBusiness mPersonalBusiness;

    public MessageContainerRepositoryImpl() {
        mPersonalBusiness = new PersonalBusiness();
    }

    @Override
    public void requestMessageNew(final Context context, final MutableLiveData<List<MessageContainerBean>> beans) {
        mPersonalBusiness.requestMessageNew(new Business.ResultListener<MessageHasNew>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, MessageHasNew messageHasNew, String s) {

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, MessageHasNew messageHasNew, String s) {
                // The three flags must be written before getMessageList runs, because it reads
                // them back from preferences. A null body leaves both the preferences and the
                // LiveData untouched.
                if(messageHasNew != null) {
                    PreferencesUtil.set("message_alarm_has_new", messageHasNew.isAlarm());
                    PreferencesUtil.set("message_family_has_new", messageHasNew.isFamily());
                    PreferencesUtil.set("message_notification_has_new", messageHasNew.isNotification());
                    List<MessageContainerBean> mList = getMessageList(context);
                    // postValue can be called from any thread, and observers receive the value on
                    // the main thread, so the list can be handed over from inside the network
                    // callback.
                    beans.postValue(mList);
                }
            }
        });
    }

    // Tab types: 1 alarm, 2 family/device, 3 notification
    @Override
    public List<MessageContainerBean> getMessageList(Context context) {
        List<MessageContainerBean> mList = new ArrayList<>();
        // The list always holds three entries in the order alarm (1), family or device (2),
        // notification (3). A flag that was never stored reads as false.
        mList.add(new MessageContainerBean(context.getString(R.string.message_center_alarm), 1, PreferencesUtil.getBoolean("message_alarm_has_new", false), context.getString(R.string.auto_test_message_tag_alarm), "4lPNGV7FJd0TytMWAIlYq", R.drawable.personal_message_icon_tab_alarm));
        // Only the second tab's title and icon depend on home-manager support. Its type, has-new
        // key and tag are the same in both branches.
        if(FamilyConfigUtil.isSupportHomeManager()) {
            mList.add(new MessageContainerBean(context.getString(R.string.message_center_family), 2, PreferencesUtil.getBoolean("message_family_has_new", false), context.getString(R.string.auto_test_message_tag_family), "44NhlNmZYtiAkePW4MFus", R.drawable.personal_message_icon_tab_family));
        } else {
            mList.add(new MessageContainerBean(context.getString(R.string.ty_message_center_device), 2, PreferencesUtil.getBoolean("message_family_has_new", false), context.getString(R.string.auto_test_message_tag_family), "44NhlNmZYtiAkePW4MFus", R.drawable.personal_message_icon_tab_device));
        }
        mList.add(new MessageContainerBean(context.getString(R.string.message_center_notify), 3, PreferencesUtil.getBoolean("message_notification_has_new", false), context.getString(R.string.auto_test_message_tag_notify), "4iaqCi29r7orQ4GCrnENN", R.drawable.personal_message_icon_tab_notification));
        return mList;
    }

    @Override
    public void cancelAll() {
        mPersonalBusiness.onDestroy();
    }
}
