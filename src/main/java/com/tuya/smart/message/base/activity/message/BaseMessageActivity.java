/*
 * Base screen for message pages. It listens on the SDK event bus only between onResume and
 * onPause, so edit-mode events reach it only while it is in the foreground. Toolbar menu clicks go
 * to a list of listeners, tried in order until one handles the click. Subclasses add listeners and
 * call setOnMenuItemClickListener to install that dispatcher. A "done" text in the toolbar posts
 * an edit-complete event, and an incoming in-edit event retitles the screen before the subclass
 * hook runs.
 */
package com.tuya.smart.message.base.activity.message;

import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.message.R;
import com.tuya.smart.message.base.event.MessageEditComplete;
import com.tuya.smart.message.base.event.MessageInEdit;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.theme.TyTheme;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMessageActivity extends BaseActivity {

    /**
     * Created on the first add and kept in the order listeners were added, with no duplicates by
     * equals; onDestroy drops it to null.
     */
    private List<Toolbar.OnMenuItemClickListener> mOnMenuItemClickListenerList;

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so onEvent is delivered only while the screen is
        // resumed and is not registered twice.
        TuyaSdk.getEventBus().register(this);
    }

    protected void addOnMenuItemClickListener(Toolbar.OnMenuItemClickListener l) {
        if (mOnMenuItemClickListenerList == null) {
            mOnMenuItemClickListenerList = new ArrayList<>();
        }
        // Adding the same listener again keeps one entry, so it is not called twice for one click.
        if (!mOnMenuItemClickListenerList.contains(l)) {
            mOnMenuItemClickListenerList.add(l);
        }
    }

    protected void setOnMenuItemClickListener() {
        if (getToolBar()!=null) {
            // The list is read at click time, so listeners added after this call still get clicks;
            // with no list or an empty one the click returns false, meaning unhandled.
            getToolBar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (mOnMenuItemClickListenerList != null && mOnMenuItemClickListenerList.size() > 0) {
                        for (Toolbar.OnMenuItemClickListener l : mOnMenuItemClickListenerList) {
                            // The first listener returning true ends the walk, and later listeners
                            // never see the item.
                            if (l.onMenuItemClick(item)) {
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
        }
    }


    /**
     * Each call sets the text, color and click handler of the toolbar's right-hand text again,
     * then shows or hides it. A tap posts MessageEditComplete on the event bus rather than calling
     * a method here.
     */
    protected void setMenuItemDoneVisible(boolean isVisible) {
        if (getToolBar()!=null) {
            TextView saveText = getToolBar().findViewById(R.id.tv_right_color);
            saveText.setText(R.string.done);
            saveText.setTextColor(TyTheme.INSTANCE.getColor(this, R.color.ty_theme_color_m1));
            saveText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TuyaSdk.getEventBus().post(new MessageEditComplete());
                }
            });
            saveText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * An id not found in the menu gives a null item, which the overload below ignores.
     */
    protected void setMenuItemVisible(@IdRes int id, boolean isVisible) {
        setMenuItemVisible(getToolBar().getMenu().findItem(id), isVisible);
    }

    protected void setMenuItemVisible(MenuItem item, boolean isVisible) {
        // Visibility is written only when it differs from the item's current state.
        if (item != null && item.isVisible() != isVisible) {
            item.setVisible(isVisible);
        }
    }

    protected void dismissNavigation() {
        if (getToolBar()!=null) {
            getToolBar().setNavigationIcon(null);
        }
    }


    /**
     * Example: selectedNum 3 fills the selected-count format string with 3, while 0 or less falls
     * back to the plain edit title; messageInEdit runs after the title is set.
     */
    public void onEvent(MessageInEdit msg) {
        setTitle(msg.selectedNum > 0 ? String.format(getResources().getString(R.string.ty_message_item_selected), msg.selectedNum) : getString(R.string.edit));
        messageInEdit();
    }

    protected abstract void messageInEdit();


    @Override
    protected void onPause() {
        super.onPause();
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mOnMenuItemClickListenerList != null) {
            mOnMenuItemClickListenerList = null;
        }
    }
}
