/*
 * Package-private View, Presenter and Model roles. The model is keyed by a gwPid rather than a
 * device id, and results reach the view either as a full ArrayList of CategoryLevelThirdBean or as
 * toast text.
 */
package com.tuya.smart.activator.auto.ui.sub.help;

import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean;

import java.util.ArrayList;

/**
 * The help list of the sub-device kinds a gateway can pair.
 */
interface Contract {
    interface View {
        void onQueryListSuccess(ArrayList<CategoryLevelThirdBean> list);

        void showToast(String msg);
    }

    interface Presenter {
        /** Loads the kinds for the gateway with this device id. */
        void queryList(String id);
    }

    interface Model {
        ArrayList<CategoryLevelThirdBean> getList();

        void queryList(String gwPid);
    }
}
