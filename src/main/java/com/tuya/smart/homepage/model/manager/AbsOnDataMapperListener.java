/*
 * Forwards each of the three data-mapping callbacks (before, during and after mapping) to an
 * optional operation bridge. A subclass only needs to call setOperationBridge to send the
 * manager's mapping lifecycle elsewhere. When no bridge is set, every callback does nothing.
 */
package com.tuya.smart.homepage.model.manager;

public abstract class AbsOnDataMapperListener<T>
        implements AbsHomeDataManager.OnDataMapperListener<T> {

    private AbsHomeDataManager.IOperationBridge<T> mOperationBridge;

    public void setOperationBridge(AbsHomeDataManager.IOperationBridge<T> operation) {
        mOperationBridge = operation;
    }

    public AbsHomeDataManager.IOperationBridge<T> getOperationBridge() {
        return mOperationBridge;
    }

    @Override
    public void onBeforeDataMap() {
        if (mOperationBridge != null) {
            mOperationBridge.operationOnBeforeDataMap();
        }
    }

    @Override
    public void onDataMapping(AbsHomeDataManager<T> manager, T data) {
        if (mOperationBridge != null) {
            mOperationBridge.operationOnDataMapping(manager,data);
        }
    }

    @Override
    public void onDataMapped() {
        if (mOperationBridge != null) {
            mOperationBridge.operationOnDataMapped();
        }
    }

}
