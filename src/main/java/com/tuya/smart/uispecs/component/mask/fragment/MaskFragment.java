/*
 * Shows a queue of full-screen guide masks one at a time, in a dialog that swallows every key
 * event and ignores outside touches. Masks are queued with their dismiss listeners before the
 * dialog is shown, and the LinkedHashMap's insertion order is the display order. On creation the
 * head mask's layout is inflated into the root view. A tap on a tagged view, or on the background
 * when the current mask allows it, retires the head entry by running its listener and the shared
 * callback, then inflates the next mask. The dialog dismisses itself once the queue is empty.
 */
package com.tuya.smart.uispecs.component.mask.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.mask.bean.MaskBean;
import com.tuya.smart.uispecs.component.mask.listener.DismissListener;
import com.tuya.smart.uispecs.component.mask.listener.MaskDismissCallback;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MaskFragment extends AlertDialog implements View.OnClickListener {

    /**
     * Views inside a mask layout carrying this string tag retire the current mask when clicked,
     * even if that mask is not cancelable.
     */
    public static final String CLICK_VIEW_TAG = "click_and_dismiss_view";
    /**
     * Pending masks in display order; the head entry is always the one on screen. Putting a key
     * equal to an existing one only replaces its listener and keeps its place in the order.
     */
    private LinkedHashMap<MaskBean, DismissListener> maskBeans;
    private ViewGroup rootView;
    private MaskDismissCallback callback;
    /**
     * Mirrors the current mask's own flag and only gates background taps; it starts true and is
     * separate from the dialog's cancelable setting, which onCreate turns off.
     */
    private boolean cancelable;

    public MaskFragment(Context context) {
        super(context, R.style.UiSpec_Dialog_FullScreen);
        maskBeans = new LinkedHashMap<>();
        cancelable = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uispec_guide_mask_fragment);
        initView();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming every key event keeps the back key from closing the dialog while masks
                // remain.
                return true;
            }
        });
    }

    private void initView() {
        rootView = findViewById(R.id.root_view);
        rootView.setOnClickListener(this);
        // Masks queued before this point are shown from the head; an empty queue dismisses the
        // dialog at once.
        loopNext();
    }


    public void addMaskDismissCallback(MaskDismissCallback callback) {
        this.callback = callback;
    }

    public MaskFragment addMask(MaskBean maskBean, DismissListener dismissListener) {
        maskBeans.put(maskBean, dismissListener);
        return this;
    }



    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.root_view) {
            onMaskClick(true);
            loopNext();
        } else if (v.getTag() != null && TextUtils.equals((String) v.getTag(), CLICK_VIEW_TAG)) {
            onMaskClick(false);
            loopNext();
        }
    }

    private void onMaskClick(boolean isRootView) {
        // A blocked background tap removes nothing, so the loopNext that follows it inflates the
        // same mask again.
        if (isRootView && !cancelable) {
            return;
        }
        Iterator<Map.Entry<MaskBean, DismissListener>> iterator = maskBeans.entrySet().iterator();
        if (!iterator.hasNext()) {
            dismiss();
        } else {
            Map.Entry<MaskBean, DismissListener> next = iterator.next();
            // 取出头walkThrough ，执行
            if (next.getValue() != null) next.getValue().onMaskDismiss();
            // callback
            if (callback != null) {
                callback.onMaskDismiss(next.getKey().getLayoutId());
            }
            // remove
            maskBeans.remove(next.getKey());
        }
    }

    private void loopNext() {
        if (maskBeans.size() <= 0) {
            dismiss();
        } else {
            rootView.removeAllViews();
            // 取出头
            Iterator<Map.Entry<MaskBean, DismissListener>> iterator = maskBeans.entrySet().iterator();
            if (!iterator.hasNext()) {
                dismiss();
            } else {
                Map.Entry<MaskBean, DismissListener> next = iterator.next();
                // 取出头  addview
                MaskBean maskBean = next.getKey();
                // Inflating with a null parent means the mask's root layout params are not
                // resolved against rootView.
                View maskView = LayoutInflater.from(getContext()).inflate(maskBean.getLayoutId(), null);
                if (maskView != null) {
                    rootView.addView(maskView);
                    findClickView(maskView);
                }
                cancelable = maskBean.isCancelable();
            }
        }
    }


    private void findClickView(View view) {
        // Walks the whole inflated tree depth-first, so tagged views at any nesting depth get this
        // dialog as their click listener.
        if (view.getTag() != null && TextUtils.equals((String) view.getTag(), CLICK_VIEW_TAG)) {
            view.setOnClickListener(this);
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = viewGroup.getChildAt(i);
                findClickView(child);
            }
        }
    }
}
