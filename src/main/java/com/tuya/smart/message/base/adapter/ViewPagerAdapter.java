/*
 * Pager adapter that builds one message list fragment per bean in a list. Each fragment gets the
 * bean's tag, title and red-dot flag as its arguments. The page count follows the list size, and
 * tabs show an image built from the bean's image resource instead of a text title.
 */
package com.tuya.smart.message.base.adapter;

import android.net.Uri;
import android.text.Spanned;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tuya.smart.message.base.activity.message.MessageFragment;
import com.tuya.smart.message.base.bean.MessageContainerBean;
import com.tuya.smart.uispecs.component.tab.ITabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter implements ITabPagerAdapter {
    private List<MessageContainerBean> fragmentTags = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<MessageContainerBean> list) {
        // Replaces the list reference as passed, without copying; the caller must notify the
        // adapter after a change.
        fragmentTags = list;
    }

    public List<MessageContainerBean> getData() {
        return fragmentTags;
    }

    @Override
    public Fragment getItem(int position) {
        MessageContainerBean messageContainerBean = fragmentTags.get(position);
        // A fresh fragment is made whenever the pager asks for this position; the state adapter
        // can restore saved state into it.
        return MessageFragment.newInstance(messageContainerBean.getFragmentTag(), messageContainerBean.getTitle(), messageContainerBean.isShowRedDot());
    }


    @Override
    public int getCount() {
        return fragmentTags.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public Spanned getPageImage(int position) {
        return null;
    }

    @Override
    public Uri getPageImageUri(int position) {
        return Uri.parse("res:///" + fragmentTags.get(position).getImgRes());
    }
}
