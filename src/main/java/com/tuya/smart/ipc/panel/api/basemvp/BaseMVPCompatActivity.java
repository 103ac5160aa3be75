/*
 * Activity base that creates a presenter during onCreate and binds itself to it as both view and
 * lifecycle owner. It then forwards resume, pause and destroy to that presenter.
 */
package com.tuya.smart.ipc.panel.api.basemvp;

public abstract class BaseMVPCompatActivity<P extends IBasePresenter> extends
        BaseCompatActivity implements IBaseView {

    protected P mPresenter;

    @Override
    protected void attach() {
        super.attach();
        // A null presenter is allowed; every later forwarding step then does nothing.
        mPresenter = (P) initPresenter();
        if (mPresenter != null) {
            mPresenter.attachMV(this, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // onDestroy runs before detachMV, so the presenter still holds its model while tearing
            // down.
            mPresenter.onDestroy();
            mPresenter.detachMV();
        }
    }
}
