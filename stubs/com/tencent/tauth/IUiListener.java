/* Stand-in for the QQ open SDK (a share and sign-in service that no registry serves): only the members the share code calls. */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
