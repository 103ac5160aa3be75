/*
 * Fetches the AI value-added service state for one device and opens the page for buying that
 * service. Both public calls only start work in FaceServiceStatueModel, which reports back through
 * messages on the presenter's handler. handleMessage turns a state result into a view update and a
 * purchase URL into a routed page.
 */
package com.tuya.smart.ipc.recognition.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.base.utils.FamilyManagerUtils;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;
import com.tuya.smart.ipc.recognition.model.FaceServiceStatueModel;
import com.tuya.smart.ipc.recognition.model.IFaceServiceStatueModel;
import com.tuya.smart.ipc.recognition.view.IFaceAddedServiceStatueView;

import java.util.Locale;

public class FaceServiceStatuePresenter extends BasePresenter {

    private IFaceServiceStatueModel model;
    private IFaceAddedServiceStatueView view;
    private String deviceId;

    public FaceServiceStatuePresenter(Context context, IFaceAddedServiceStatueView mView, String deviceId) {
        super(context);
        view = mView;
        this.deviceId = deviceId;
        model = new FaceServiceStatueModel(context, deviceId, mHandler);
    }

    public void getServiceState() {
        model.getServiceState();
    }

    public void gotoBuyAIService() {
        model.getAiAddedServiceUrl();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // service state result
            case 3101:
                // arg1 of 0 marks success; any other value passes null to the view instead of a
                // bean.
                if (msg.arg1 == 0) {
                    FaceServiceStatueBean bean = (FaceServiceStatueBean) msg.obj;
                    view.updateServiceState(bean);
                } else {
                    view.updateServiceState(null);
                }
                break;
            // added-service purchase url received
            case 3102:
                String url = (String) msg.obj;
                // The query starts with '?', so the URL from the model is expected to carry no
                // query of its own; for deviceId d1 under an English locale it appends
                // ...&deviceId=d1&lang=en&serveType=ai_vision&homeId=...
                String param = "?instanceId=" + model.getUUID()
                        + "&deviceId=" + deviceId
                        + "&lang=" + Locale.getDefault().getLanguage()
                        + "&serveType=ai_vision"
                        + "&homeId=" + FamilyManagerUtils.getCurrentHomeId();

                UrlRouter.execute(AppUtils.getContext(), url + param);
                break;
        }
        // Every message, handled here or not, is also passed on to the base class.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        if (model != null) {
            model.onDestroy();
        }
        super.onDestroy();
    }
}
