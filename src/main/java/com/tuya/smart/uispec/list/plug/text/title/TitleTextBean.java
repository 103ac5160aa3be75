/*
 * A text bean for title rows that adds nothing to TextBean's fields or behaviour.
 */
package com.tuya.smart.uispec.list.plug.text.title;

import com.tuya.smart.uispec.list.plug.text.TextBean;

public class TitleTextBean extends TextBean {
}
