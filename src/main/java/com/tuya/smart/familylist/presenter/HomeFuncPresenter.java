/*
 * Connects IHomeFuncView to HomeFuncModel. View actions go to the model, and the model's replies
 * return as messages on the handler inherited from BasePresenter, which handleMessage turns into
 * view updates.
 */
package com.tuya.smart.familylist.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.familylist.IHomeFuncView;
import com.tuya.smart.familylist.model.HomeFuncModel;
import com.tuya.smart.familylist.model.IHomeFuncModel;
import com.tuya.smart.familylist.ui.adapter.item.FamilyItem;

public class HomeFuncPresenter extends BasePresenter{

    private IHomeFuncView mView;
    private IHomeFuncModel mModel;

    public HomeFuncPresenter(Context context, IHomeFuncView view) {
        super(context);
        mView = view;
        mModel = new HomeFuncModel(context, mHandler);
    }

    public boolean familyChoosed(FamilyItem familyItem) {
        return mModel.familyChoose(familyItem);
    }

    public void familyRequest() {
        mModel.requestHomeFuncData();
    }

    /**
     * 10102 refreshes the list and shows the dialog, and 10101 redraws the cached list. 10100
     * expects a Result carrying errorCode and error. Handled codes return true; other codes go to
     * BasePresenter.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10102:
                mView.updateList(mModel.getShowItems());
                mView.showDialog();
                break;

            case 10101:
                mView.updateList(mModel.getShowItems());
                break;

            case 10100:
                Result result = (Result) msg.obj;
                mView.getListFailed(result.errorCode, result.error);
                break;

            default:
                return  super.handleMessage(msg);
        }

        return true;
    }

    /**
     * The cast to BaseModel holds because the constructor creates mModel as a HomeFuncModel.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((BaseModel) mModel).onDestroy();
    }
}
