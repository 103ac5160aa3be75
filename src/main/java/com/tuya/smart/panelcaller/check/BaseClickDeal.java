/*
 * Chain-of-responsibility base for the checks run before opening a panel. Each step's onDeal
 * returns one of the DEAL_ codes, and deal passes the same data to the next step only on
 * DEAL_WAITING_NEXT.
 */
package com.tuya.smart.panelcaller.check;

public abstract class BaseClickDeal<T> {

    //交由回调处理，由该业务处理方决定何时接着顺序执行下一个处理业务。
    public static final int DEAL_WAITING_FOR = 0;

    //检测通过，开启面板，该业务视为结束，可能会收到onCancel回调。
    public static final int DEAL_OVER_OPEN_PANEL = 1;

    //该业务条件都满足了，进入下一个检测项
    public static final int DEAL_WAITING_NEXT = 2;

    //流程结束，没有下一个检测项
    public static final int DEAL_FLOW_OVER = 3;

    //检测失败，不能开启面板
    public static final int DEAL_OPEN_ERROR = 4;

    private BaseClickDeal nextIClickDeal;

    /**
     * Only stored and exposed here; nothing in this class reads it.
     */
    private boolean customDeal = false;

    public BaseClickDeal getNextDeal() {
        return nextIClickDeal;
    }

    public BaseClickDeal setNextDeal(BaseClickDeal iClickDeal) {
        this.nextIClickDeal = iClickDeal;
        return nextIClickDeal;
    }

    public boolean isCustomDeal() {
        return customDeal;
    }

    public void setCustomDeal(boolean customDeal) {
        this.customDeal = customDeal;
    }

    public int deal(T data) {
        int dealResult = onDeal(data);
        // Example: take a chain A→B with no step after B. A returns WAITING_NEXT and B returns
        // WAITING_NEXT, so B's deal yields FLOW_OVER and A returns it. Any other code stops the
        // chain at the step that produced it.
        if (dealResult == DEAL_WAITING_NEXT) {
            if (getNextDeal() != null) {
                dealResult = getNextDeal().deal(data);
            } else {
                dealResult = DEAL_FLOW_OVER;
            }
        }

        //委托下游或者自己处理完毕，交还控制权或者Over
        return dealResult;
    }

    /**
     * Cancels this step first, then every later step in order.
     */
    public void cancel() {
        onCancel();
        if (getNextDeal() != null) {
            getNextDeal().cancel();
        }
    }

    /**
     * @return DEAL_WAITING_NEXT 将会委托给下游去处理；其他结果不会委托下游处理
     */
    public abstract int onDeal(T data);

    /**
     * 取消回调
     */
    public abstract void onCancel();
}
