/*
 * Coordinates guide masks through one shared instance. It lazily creates a MaskFragment for an
 * activity, queues MaskBeans on it keyed by layout id, and shows the fragment once. The fragment
 * is held weakly. A set of layout ids tracks what is queued, and a flag records whether the masks
 * are on screen. The fragment reports each dismissed mask, and its id is dropped; once none
 * remain, the flag resets and the reference is cleared, so the next addMask builds a new fragment.
 */
package com.tuya.smart.uispecs.component;

import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.uispecs.component.mask.bean.MaskBean;
import com.tuya.smart.uispecs.component.mask.fragment.MaskFragment;
import com.tuya.smart.uispecs.component.mask.listener.DismissListener;
import com.tuya.smart.uispecs.component.mask.listener.MaskDismissCallback;

import java.lang.ref.WeakReference;
import java.util.HashSet;

/**
 * 遮罩管理类
 */
public final class GuideMaskManager {

    private WeakReference<MaskFragment> maskFragment = null;

    /**
     * Layout ids already queued; the set stops the same layout being added twice and shows when
     * the last mask has gone.
     */
    private HashSet<Integer> layoutIds = new HashSet<>();

    private static final GuideMaskManager instance = new GuideMaskManager();

    /**
     * Set by show and cleared on dismissal; while it is true, further show calls do nothing.
     */
    private boolean display = false;

    public static GuideMaskManager getInstance() {
        return instance;
    }


    public GuideMaskManager addMask(FragmentActivity fragmentActivity, MaskBean maskBean, DismissListener dismissListener) {
        checkFragment(fragmentActivity);
        MaskFragment mask = maskFragment.get();
        // Nothing is added while the fragment is showing, and an already queued layout id is
        // skipped; adding two beans with layout 5 queues only the first.
        if (mask == null || mask.isShowing() || maskBean == null || layoutIds.contains(maskBean.getLayoutId())) {
            return this;
        }
        // A layout id of 0 is never queued.
        if (maskBean == null || maskBean.getLayoutId() == 0) {
            return this;
        }
        layoutIds.add(maskBean.getLayoutId());
        mask.addMask(maskBean, dismissListener);
        return this;
    }

    /**
     * 显示遮罩
     */
    public void show() {
        if (display) {
            return;
        }
        // maskFragment stays null until the first addMask, and its referent is cleared on
        // dismissal, so show does nothing unless a mask was added since then.
        MaskFragment mask = maskFragment == null ? null : maskFragment.get();
        if (mask == null) {
            return;
        }

        display = true;
        mask.show();
    }

    /**
     * The activity argument is not used; this behaves exactly like show().
     */
    @Deprecated
    public void show(FragmentActivity fragmentActivity) {
        if (display) {
            return;
        }
        MaskFragment mask = maskFragment == null ? null : maskFragment.get();
        if (mask == null) {
            return;
        }
        display = true;
        mask.show();
    }


    private void checkFragment(FragmentActivity fragmentActivity) {
        // A fragment is built only when none exists or the old one was cleared or collected, so
        // masks added in a row share one fragment even if different activities are passed.
        if (maskFragment == null || maskFragment.get() == null) {
            MaskFragment fragment = new MaskFragment(fragmentActivity);
            maskFragment = new WeakReference<>(fragment);
            fragment.setOwnerActivity(fragmentActivity);
            fragment.addMaskDismissCallback(new MaskDismissCallback() {
                @Override
                public void onMaskDismiss(int layoutId) {
                    layoutIds.remove(layoutId);
                    // Only the last dismissal resets the flag and the reference; earlier ones just
                    // shrink the set.
                    if (layoutIds.size() == 0) {
                        display = false;
                        maskFragment.clear();
                    }
                }
            });
        }
    }

    /**
     * 隐藏当前所有遮罩
     */
    public void dismiss() {
        dismiss(null);
    }

    /**
     * 隐藏指定遮罩
     *
     * @param maskBean
     */
    public void dismiss(MaskBean maskBean) {
        if (maskFragment == null || maskFragment.get() == null) {
            display = false;
            return;
        }
        try {
            if (maskFragment.get().isShowing()) {
                maskFragment.get().dismiss();
            }

            display = false;
            // The reference is cleared whether one mask or all were asked for, so the next addMask
            // starts a new fragment.
            maskFragment.clear();

            if (maskBean == null) {
                layoutIds.clear();
            } else {
                // For a single bean only its layout id leaves the set; the fragment as a whole was
                // already dismissed above.
                if (layoutIds.contains(maskBean.getLayoutId())) {
                    layoutIds.remove(maskBean.getLayoutId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 关闭布局id 所关联的遮罩层
     *
     * @param layoutid id
     */
    public void dismiss(int layoutid) {
        // The bean only carries the id, since dismiss(MaskBean) reads nothing but its layout id.
        MaskBean maskBean = new MaskBean(layoutid, "", true);
        dismiss(maskBean);
    }
}
