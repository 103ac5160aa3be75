/*
 * A React Native view manager for a top bar built from an inflated layout. Its props toggle a back
 * button, set the title and right-side text or image, and wire click handlers. Every click goes
 * through sendEvent, which wraps an action name in a map, and then onChange, which emits it to
 * JavaScript as a topChange event keyed by the view's id. The manager keeps the context of the
 * most recently created view in one field, which the padding, the drawable lookup and event
 * emission all read.
 */
package com.tuya.smart.rnplugin.tyrctnewtopbar;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tuya.smart.utils.DensityUtil;

public class TYRCTNewTopBar extends SimpleViewManager<RelativeLayout> implements ITYRCTNewTopBarSpec<RelativeLayout> {
    /**
     * Each createViewInstance overwrites this field, so every bar handled by this manager shares
     * the latest context.
     */
    private ReactContext mReactContext;

    @Override
    public String getName() {
        return "TYRCTNewTopBar";
    }

    public ReactContext getReactApplicationContext() {
        return mReactContext;
    }

    @Override
    protected RelativeLayout createViewInstance(ThemedReactContext reactContext) {
        mReactContext = reactContext;
        // The right image gets its click handler here, so it reports rightBtn even before any
        // right-side prop is set.
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(reactContext).inflate(R.layout.panel_tabs_toolbar, null);
        ImageView btnMore = relativeLayout.findViewById(R.id.right_image);
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEvent(relativeLayout, "rightBtn");
            }
        });

        return relativeLayout;
    }

    @ReactProp(name = "isLeftBack")
    @Override
    public void setIsLeftBack(RelativeLayout view, boolean isLeftBack) {
        ViewGroup leftButton = (ViewGroup) view.findViewById(R.id.left_button);
        View titleBar = view.findViewById(R.id.title);
        // The title's left padding is 5 dp with the back button shown and 16 dp without it,
        // converted to pixels with the stored context.
        if (isLeftBack) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendEvent(view, "leftBtn");
                }
            });
            titleBar.setPadding(DensityUtil.dip2px(mReactContext, 5), 0, 0, 0);

        } else {
            leftButton.setVisibility(View.GONE);
            titleBar.setPadding(DensityUtil.dip2px(mReactContext, 16), 0, 0, 0);

        }
    }

    @ReactProp(name = "centerText")
    @Override
    public void setCenterText(RelativeLayout view, String centerText) {
        TextView mTitle = view.findViewById(R.id.title);
        mTitle.setText(centerText);

        // The title itself is clickable and reports centerBtn; the handler is attached again each
        // time the text is set.
        mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEvent(view, "centerBtn");
            }
        });
    }

    @ReactProp(name = "rightText")
    @Override
    public void setRightText(RelativeLayout view, String rightText) {
        TextView mRightText = view.findViewById(R.id.right_text);
        mRightText.setText(rightText);

        View rightTextButton = view.findViewById(R.id.right_text_button);
        // Any rightText value, even an empty one, makes the text button visible.
        rightTextButton.setVisibility(View.VISIBLE);

        View rightButton = view.findViewById(R.id.right_button);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEvent(view, "rightBtn");
            }
        });
    }

    @ReactProp(name = "rightImage")
    @Override
    public void setRightImage(RelativeLayout view, String rightImage) {
        // An empty or null name hides only the image view and leaves right_image_button as it was.
        if (TextUtils.isEmpty(rightImage)) {
            view.findViewById(R.id.right_image).setVisibility(View.GONE);
            return;
        }
        // Returns before the drawable lookup when there is no context or the React instance is not
        // active, which leaves the previous image in place.
        if (mReactContext == null || !mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        Resources resources = mReactContext.getResources();
        // The drawable is found by name with a panel_ prefix, so "more" resolves to panel_more;
        // getIdentifier returns 0 when no such drawable exists.
        int resId = resources.getIdentifier("panel_" + rightImage, "drawable", mReactContext.getPackageName());

        ImageView mRightImage = view.findViewById(R.id.right_image);
        mRightImage.setImageResource(resId);
        view.findViewById(R.id.right_image).setVisibility(View.VISIBLE);
        view.findViewById(R.id.right_image_button).setVisibility(View.VISIBLE);

        view.findViewById(R.id.right_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEvent(view, "rightBtn");
            }
        });
    }

    @Override
    public void onChange(View view, WritableMap param) {
        // Events are dropped when no view has been created yet or the view is null.
        if (getReactApplicationContext() == null || view == null) {
            return;
        }

        // receiveEvent addresses the view by the React tag from getId and uses the event name
        // topChange.
        getReactApplicationContext().getJSModule(RCTEventEmitter.class).receiveEvent
                (view.getId(), "topChange", param
                );
    }

    private void sendEvent(RelativeLayout view, String s) {
        // The payload is a single clickedAction entry, which callers set to leftBtn, centerBtn or
        // rightBtn.
        WritableMap event = Arguments.createMap();
        event.putString("clickedAction", s);
        onChange(view, event);
    }


}
