/*
 * Keeps a process-wide queue of pop-up views and decides which one is on screen, by priority. add
 * hooks each view's show and dismiss callbacks to flags on its PopViewParam, so the queue itself
 * records which entry is showing and which is waiting to come back. show(param) queues a view and
 * shows it at once when the queue was empty; otherwise maybeShow lets it appear only over a
 * lower-priority visible view. A dismiss that is not a crowd-out drops the entry and calls
 * showNext. Most public methods lock on the instance.
 */
package com.tuya.smart.homepage.popview;

import android.text.TextUtils;

import com.tuya.smart.homepage.popview.api.IPopView;
import com.tuya.smart.homepage.popview.api.OnPopViewDismissListener;
import com.tuya.smart.homepage.popview.api.OnPopViewShowListener;
import com.tuya.smart.homepage.popview.api.PopViewParam;

import java.util.ArrayList;
import java.util.List;

public class PopViewManager {
    /**
     * Built lazily by getInstance; release sets it back to null, so the next getInstance builds a
     * fresh manager with an empty queue.
     */
    private static PopViewManager mDefaultInstance;
    /**
     * Null until the first add, which is why every reader checks for null first; kept in insertion
     * order, and that order breaks priority ties.
     */
    private List<PopViewParam> mDialogs;

    private PopViewManager() {

    }

    public static PopViewManager getInstance() {
        // Double-checked locking: the common path takes no lock, and the second check inside the
        // lock stops two threads from each building an instance.
        if (mDefaultInstance == null) {
            synchronized (PopViewManager.class) {
                if (mDefaultInstance == null)
                    mDefaultInstance = new PopViewManager();
            }
        }
        return mDefaultInstance;
    }

    /**
     * Null params and params without a view are ignored. There is no duplicate check: adding the
     * same param twice lists it twice.
     */
    public synchronized void add(final PopViewParam popViewParam) {
        if (popViewParam == null || popViewParam.getPopView() == null) {
            return;
        }

        if (mDialogs == null) {
            mDialogs = new ArrayList<>();
        }

        //设置dialog 的监听
        popViewParam.getPopView().setOnShowListener(new OnPopViewShowListener() {
            @Override
            public void onShow() {
                popViewParam.setShowing(true);
                popViewParam.setPrepareShow(false);
            }
        });
        popViewParam.getPopView().setOnDismissListener(new OnPopViewDismissListener() {
            @Override
            public void onDismiss(boolean crowdOut) {

                popViewParam.setShowing(false);

                // A crowded-out view stays queued and is marked as waiting, so showNext can bring
                // it back once the view that pushed it out closes.
                if (crowdOut) {
                    //需要继续显示
                    popViewParam.setPrepareShow(true);
                } else {
                    // Removed before showNext so the view that just closed cannot be picked again
                    // as the top entry.
                    mDialogs.remove(popViewParam);
                    showNext();
                }
            }
        });

        mDialogs.add(popViewParam);

    }

    public synchronized void show(final PopViewParam popViewParam) {
        if (popViewParam == null || popViewParam.getPopView() == null) {
            return;
        }
        // With nothing queued the view is queued and shown directly, so its listeners track it.
        if (mDialogs == null || mDialogs.isEmpty()) {
            add(popViewParam);
            if (popViewParam.getPopView().isCanShow()) {
                popViewParam.getPopView().show();
            }
            return;
        }
        // Queued first, so the listeners exist before maybeShow can show the view.
        add(popViewParam);
        maybeShow(popViewParam);
    }

    /**
     * Returns the first queued entry whose uid matches; an empty uid or a queue never created
     * gives null.
     */
    public synchronized PopViewParam find(String uid) {
        if (!TextUtils.isEmpty(uid) && mDialogs != null) {
            for (PopViewParam _dialog : mDialogs) {
                if (uid.equals(_dialog.getUid())) {
                    return _dialog;
                }
            }
        }
        return null;
    }

    /**
     * 移除
     *
     * @param uid
     */
    public synchronized void remove(String uid) {
        // Only takes the entry off the queue; the view itself is not dismissed.
        PopViewParam popViewParam = find(uid);
        if (popViewParam != null && popViewParam.getPopView() != null) {
            mDialogs.remove(popViewParam);
        }
    }

    /**
     * 移除
     *
     * @param dialog
     */
    public synchronized void remove(PopViewParam dialog) {
        if (dialog != null && dialog.getPopView() != null && mDialogs != null) {
            mDialogs.remove(dialog);
        }
    }

    /**
     * Shows the top-priority entry whether or not it is marked as waiting, unlike showNext.
     */
    public synchronized void show() {
        PopViewParam popViewParam = getMaxPriorityDialog();
        if (popViewParam != null) {
            IPopView dialog = popViewParam.getPopView();
            if (dialog != null && dialog.isCanShow()) {
                dialog.show();
            }
        }
    }

    public synchronized void clear() {
        if (mDialogs != null) {
            // Waiting flags are cleared first, so the showNext run by each dismiss callback finds
            // nothing marked as waiting to bring back.
            int size = mDialogs.size();
            for (int i = 0; i < size; i++) {
                if (mDialogs.get(i) != null) {
                    mDialogs.get(i).setPrepareShow(false);
                }
            }
            // A copy is walked because each dismiss callback can remove its entry from mDialogs,
            // which would break iteration over the live list.
            List<PopViewParam> snapshot = new ArrayList<>(mDialogs);
            for (PopViewParam param : snapshot) {
                if (param != null) {
                    IPopView dialog = param.getPopView();
                    if (dialog != null)
                        dialog.dismiss(false);
                }
            }
            mDialogs.clear();
        }
    }

    /**
     * With dismiss false the queue is only emptied; views stay on screen, and when they later
     * close their callbacks find nothing to remove.
     */
    public synchronized void clear(boolean dismiss) {
        if (mDialogs != null) {
            int size = mDialogs.size();
            for (int i = 0; i < size; i++) {
                if (mDialogs.get(i) != null) {
                    mDialogs.get(i).setPrepareShow(false);
                }
            }
            if (dismiss) {
                List<PopViewParam> snapshot = new ArrayList<>(mDialogs);
                for (PopViewParam param : snapshot) {
                    if (param != null) {
                        IPopView dialog = param.getPopView();
                        if (dialog != null)
                            dialog.dismiss(false);
                    }
                }
            }
            mDialogs.clear();
        }
    }

    /**
     * Only an entry marked as waiting is shown, and that flag is set on crowd-out. If the
     * top-priority entry is not waiting, nothing is shown.
     */
    private synchronized void showNext() {
        PopViewParam dialog = getMaxPriorityDialog();
        if (dialog != null && dialog.isPrepareShow() && dialog.getPopView().isCanShow()) {
            dialog.getPopView().show();
        }
    }

    /**
     * Nothing showing: the new view is shown. Otherwise it must have strictly higher priority:
     * against a visible priority 2, a new priority 2 stays queued and a 3 is shown.
     */
    private void maybeShow(PopViewParam popViewParam) {
        if (popViewParam == null || popViewParam.getPopView() == null) {
            return;
        }
        PopViewParam showParam = getShowingDialog();
        if (showParam == null) {
            if (popViewParam.getPopView().isCanShow()) {
                popViewParam.getPopView().show();
            }
        } else {
            int priority = popViewParam.getPriority();
            if (priority > showParam.getPriority()) {
                if (popViewParam.getPopView().isCanShow()) {
                    popViewParam.getPopView().show();
                    if (popViewParam.isCrowdOutOtherView()) {
                        // The new view is already shown before the old one is dismissed with
                        // crowdOut true.
                        showParam.getPopView().dismiss(true);
                        // Sets the waiting flag at once rather than waiting for the dismiss
                        // callback.
                        showParam.setPrepareShow(true);
                    }
                }
            }
        }
    }

    /**
     * The first entry seeds the search, and >= lets later entries win ties. For example,
     * priorities [1, 3, 3] return index 2. An empty list returns null.
     */
    private synchronized PopViewParam getMaxPriorityDialog() {
        if (mDialogs != null) {
            int topPriority = -1;
            int position = -1;
            int size = mDialogs.size();

            for (int i = 0; i < size; i++) {
                PopViewParam _dialog = mDialogs.get(i);
                if (i == 0) {
                    topPriority = _dialog.getPriority();
                    position = 0;
                } else {
                    if (_dialog.getPriority() >= topPriority) {
                        topPriority = _dialog.getPriority();
                        position = i;
                    }
                }
            }
            if (position != -1) {
                return mDialogs.get(position);
            }
        }
        return null;
    }

    /**
     * Returns the first entry in list order whose showing flag is set, or null.
     */
    public synchronized PopViewParam getShowingDialog() {
        if (mDialogs != null) {
            int size = mDialogs.size();
            for (int i = 0; i < size; i++) {
                PopViewParam _dialog = mDialogs.get(i);
                if (_dialog != null && _dialog.getPopView() != null && _dialog.isShowing()) {
                    return _dialog;
                }
            }
        }
        return null;
    }

    /**
     * Dismisses and empties the queue, then drops the instance.
     */
    public void release() {
        clear();
        mDefaultInstance = null;
    }
}
