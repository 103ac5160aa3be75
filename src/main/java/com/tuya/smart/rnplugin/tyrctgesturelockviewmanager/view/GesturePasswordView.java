/*
 * Hosts the gesture grid. On its first measure it creates a ContentView, adds that view's Drawl
 * and then the ContentView itself, and passes on any callback set earlier. It always measures
 * itself as a square of the given width.
 */
package com.tuya.smart.rnplugin.tyrctgesturelockviewmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GesturePasswordView extends FrameLayout {
    private ContentView content;
    /**
     * Kept so that a callback set before the first measure reaches the content once the content
     * exists.
     */
    private Drawl.GestureCallBack mCallBack;

    public ContentView getContent() {
        return content;
    }

    public GesturePasswordView(Context context) {
        super(context);
    }

    public GesturePasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setGestureCallBack(Drawl.GestureCallBack callBack) {
        mCallBack = callBack;
        if(content!=null){
            content.setGestureCallBack(callBack);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (content == null) {
            content = new ContentView(getContext());
            // The Drawl is added first, so FrameLayout draws the node grid above it.
            addView(content.getDrawl());
            addView(content);
            content.setGestureCallBack(mCallBack);
        }
        if (content !=null){
            content.measure(widthMeasureSpec, widthMeasureSpec);
        }
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }
}
