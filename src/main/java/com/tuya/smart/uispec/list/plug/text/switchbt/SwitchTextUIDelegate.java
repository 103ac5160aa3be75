/*
 * Binds rows that pair a title with an on/off switch. The operator gives this delegate's single
 * OnCheckedChangeListener to each SwitchTextViewHolder. The holder tags its switch with the bound
 * SwitchTextBean. When the switch toggles, the listener reads that bean back from the tag, stores
 * the new state and the button on it, and passes it to the OnSwitchListener if one is set.
 */
package com.tuya.smart.uispec.list.plug.text.switchbt;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.operate.IOperator;
import com.tuya.smart.uispecs.R;

/**
 * 带开关的Cell
 */
public class SwitchTextUIDelegate extends BaseUIDelegate<SwitchTextBean, SwitchTextViewHolder> {

    /**
     * mSwitchListener is read only when listenerBind runs, not while this field is built, so it is
     * visible here even though it is declared further down.
     */
    private IOperator mOperator = new IOperator<SwitchTextViewHolder>() {
        @Override
        public void listenerBind(SwitchTextViewHolder switchTextViewHolder) {
            if (mSwitchListener != null)
                switchTextViewHolder.updateSwitchListener(mSwitchListener);
        }
    };

    /**
     * Null by default; toggles still update the bean, but nothing is notified until a listener is
     * set. onCheckedChanged reads this field on every toggle, so it can be replaced at any time.
     */
    private OnSwitchListener mOnSwitchListener = null;

    public void setOnSwitchListener(OnSwitchListener mOnSwitchListener) {
        this.mOnSwitchListener = mOnSwitchListener;
    }

    public SwitchTextUIDelegate(Context context) {
        super(context);
    }


    private CompoundButton.OnCheckedChangeListener mSwitchListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Precondition: SwitchTextViewHolder.update must have tagged the switch with its bean
            // before the switch can fire this callback.
            SwitchTextBean textBean = (SwitchTextBean) buttonView.getTag();
            textBean.setOpen(isChecked);
            // The bean also keeps the button that fired, alongside its new open state, before the
            // OnSwitchListener is called.
            textBean.setmButton(buttonView);
            if (mOnSwitchListener != null) {
                mOnSwitchListener.onSwitchChanged(textBean);
            }
        }
    };

    @Override
    protected boolean isUIItemBeanYouT(IUIItemBean bean) {
        return bean instanceof SwitchTextBean;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.baselist_delegate_text_switch;
    }

    @Override
    protected void updateViewHolder(SwitchTextViewHolder viewHolder, SwitchTextBean dataBean) {
        viewHolder.update(dataBean);
    }

    @Override
    protected SwitchTextViewHolder generateViewHolder(View view) {
        return new SwitchTextViewHolder(view);
    }

    @Override
    protected IOperator generateOperator() {
        return mOperator;
    }
}
