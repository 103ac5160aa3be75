/*
 * Takes a click listener for text rows and supplies the operator; generateOperator matches
 * BaseUIDelegate's signature.
 */
package com.tuya.smart.uispec.list.plug.text.clickable;

import com.tuya.smart.uispec.list.operate.IOperator;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;

public interface IClickAble {
    void setOnTextItemClickListener(OnTextItemClickListener onTextItemClickListener);

    IOperator generateOperator();
}
