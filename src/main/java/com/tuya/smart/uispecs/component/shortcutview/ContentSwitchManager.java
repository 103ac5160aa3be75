/*
 * Shows one on/off switch inside a dialog page and keeps the local chooseStatus in step with the
 * ContentTypeSwitchBean. The constructor inflates the layout through the superclass, then initView
 * binds the views, copies the bean's starting state and draws it. A tap flips the state, writes it
 * back to the bean, records whether it now differs from the bean's first value, and reports it to
 * a ConfirmReturnListener. setData lets outside code push a new state, which only redraws and does
 * not notify the listener.
 */
package com.tuya.smart.uispecs.component.shortcutview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.IDialogListener;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSwitchBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class ContentSwitchManager extends IShortcutContentManager {

    private boolean  chooseStatus;//选中状态
    private LinearLayout llSwitch;
    private FrameLayout flSwitch;
    private ContentTypeSwitchBean bean;
    private ImageView ivSwitchCenter;
    private TextView tvStatus;//状态文案显示
    private IDialogListener listener;


    public ContentSwitchManager(Context mContext,ContentTypeSwitchBean bean,IDialogListener listener) {
        super(mContext, R.layout.uipsecs_layout_family_dialog_content_switch, null);
        this.bean=bean;
        this.listener=listener;
        // initView must run after bean and listener are assigned, because it reads the bean's
        // state and the click handler uses the listener.
        initView();
    }

    private void initView() {
        llSwitch=(LinearLayout)mContentView.findViewById(R.id.ll_switch);
        flSwitch=(FrameLayout)mContentView.findViewById(R.id.fl_switch);
        ivSwitchCenter=(ImageView)mContentView.findViewById(R.id.iv_switch_center);
        tvStatus=(TextView)mContentView.findViewById(R.id.tv_status);
        chooseStatus=bean.isChooseStatus();
        setSwitchStatus();
        llSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing unless the listener is a ConfirmReturnListener, so with any
                // other listener, or none, the switch never toggles.
                if(listener!=null&&listener instanceof FamilyDialogUtils.ConfirmReturnListener){
                    //更改状态
                    chooseStatus=!chooseStatus;
                    bean.setChooseStatus(chooseStatus);
                    // The bean carries a current object only while the state differs from its
                    // first value: with first true, a tap to false stores false, and a second tap
                    // back to true stores null.
                    if(bean.getFirst()!=(boolean)getData()){
                        bean.setCurrentObject(getData());
                    }else{
                        bean.setCurrentObject(null);
                    }
                    ((FamilyDialogUtils.ConfirmReturnListener)listener).onChange(bean.getPosition(),getData());
                    setSwitchStatus();
                }
            }
        });
    }

    @Override
    public void setData(Object obj, IDpParseBean bean) {
        // Only a non-null Boolean changes the state, and the IDpParseBean argument is not read.
        if(obj!=null){
            if(obj instanceof Boolean){
                Boolean status=(Boolean)obj;
                setSwitchStatus(status);
            }
        }
    }

    public void setSwitchStatus(boolean status){
        this.chooseStatus=status;
        setSwitchStatus();
    }

    /**
     * Redraws the frame's selected state, the knob tint and the label. The text is looked up in
     * the bean's switchStatus map by the current boolean, and a missing map or an empty entry
     * leaves the label blank.
     */
    private void setSwitchStatus() {
        flSwitch.setSelected(chooseStatus);
        ivSwitchCenter.setColorFilter(chooseStatus? TyTheme.INSTANCE.M3().getN1(): TyTheme.INSTANCE.B4().getN3(), PorterDuff.Mode.SRC_IN);
        //控制switch的状态
        if(bean.getSwitchStatus()!=null&&!TextUtils.isEmpty(bean.getSwitchStatus().get(chooseStatus))){
            tvStatus.setText(bean.getSwitchStatus().get(chooseStatus));
        }else{
            tvStatus.setText("");
        }
    }

    @Override
    public Object getData() {
        return chooseStatus;
    }
}
