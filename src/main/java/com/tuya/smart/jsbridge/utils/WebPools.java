/*
 * Keeps one ready webview so a page can open without building a new one. Pooled webviews are
 * created on a MutableContextWrapper so their base context can be switched. Acquiring points it at
 * the requesting activity; recycling points it back at the application context and blanks the
 * page. After handing out a pooled view, acquire schedules a fresh one to be built and recycled
 * 200 ms later, refilling the pool. A process-wide singleton owns the queue.
 */
package com.tuya.smart.jsbridge.utils;

import android.app.Activity;
import android.content.MutableContextWrapper;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.jsbridge.view.TuyaWebview;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class WebPools {
    private final static String TAG = WebPools.class.getSimpleName();
    /**
     * Holds at most one webview, because recycleInternal only offers a view when the queue is
     * empty.
     */
    private final Queue<TuyaWebview> mTuyaWebviews = new LinkedBlockingQueue<>();

    private WebPools() {
    }

    /**
     * Singleton holder.
     */
    private static class WebPoolsHolder{
        /**
         * Class initialization of the holder creates the instance once, on the first getInstance
         * call.
         */
        public static final WebPools INSTANCE
                = new WebPools();
    }

    /**
     * Returns the singleton pool instance.
     * @return WebPools
     */
    public static WebPools getInstance() {
        return WebPools.WebPoolsHolder.INSTANCE;
    }

    /**
     * Recycle a TuyaWebview into the pool.
     */
    public void recycle(final TuyaWebview kitRunnable) {

        recycleInternal(kitRunnable);
    }

    public TuyaWebview acquireTuyaWebview(final Activity activity) {
        return acquireTuyaWebviewInternal(activity);
    }

    private TuyaWebview acquireTuyaWebviewInternal(Activity activity) {
        // When the pool is empty, a new view is built directly on the activity and no refill is
        // scheduled.
        TuyaWebview mTuyaWebview = mTuyaWebviews.poll();
        L.i(TAG, "acquireTuyaWebviewInternal  TuyaWebview:" + mTuyaWebview);
        if(mTuyaWebview == null){
            return new TuyaWebview(new MutableContextWrapper(activity));
        }else{
            // The cast holds because only views whose context is a MutableContextWrapper are ever
            // enqueued.
            MutableContextWrapper mMutableContextWrapper = (MutableContextWrapper) mTuyaWebview.getContext();
            mMutableContextWrapper.setBaseContext(activity);
            // Runs on the UI thread after 200 ms. The new view is built on the application context
            // and goes through recycle, so it is blanked before entering the pool.
            ThreadEnv.ui().executeDelay(new Runnable() {
                @Override
                public void run() {
                    WebPools.getInstance().recycle(new TuyaWebview(new MutableContextWrapper(TuyaSdk.getApplication().getApplicationContext())));
                }
            },200);
            return mTuyaWebview;
        }
    }

    private void recycleInternal(final TuyaWebview kitRunnable) {

        try {
            // Views not built on a MutableContextWrapper are dropped rather than pooled.
            if(kitRunnable.getContext() instanceof MutableContextWrapper){
                MutableContextWrapper mContext = (MutableContextWrapper) kitRunnable.getContext();
                // Switching the base context means the pooled view's context no longer points at
                // the activity, and about:blank clears the old page. If the pool already holds a
                // view, this one is cleaned but not kept.
                mContext.setBaseContext(mContext.getApplicationContext());
                kitRunnable.loadUrl("about:blank");
                if (mTuyaWebviews.isEmpty()) {
                    L.i(TAG, "enqueue  TuyaWebview:" + kitRunnable);
                    mTuyaWebviews.offer( kitRunnable);
                }
            }
        } catch (Exception e) {
            // Any exception, including one from a null view, is printed and the view is not
            // pooled.
            e.printStackTrace();
        }



    }
}
