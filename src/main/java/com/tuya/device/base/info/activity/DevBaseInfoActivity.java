/*
 * Shows the info page for a device or group: a header image above a menu list of MenuBean rows.
 * The rows come from DevBaseInfoPresenter through setList, after which the presenter calls
 * updateData. Later updates arrive via updateDeviceImg, updateDeviceLocation or the rename
 * listener. Each one edits subtitles of matching rows in place and asks the presenter to redraw. A
 * row is identified by its target, the string form of an R.id value. The filter flag drops the
 * image row from the list and disables the header image's click. Activity result, permission and
 * destroy callbacks are passed on to the presenter.
 */
package com.tuya.device.base.info.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.device.base.info.R;
import com.tuya.device.base.info.adapter.DevBaseInfoAdapter;
import com.tuya.device.base.info.callback.DevInfoChangeListener;
import com.tuya.device.base.info.presenter.DevBaseInfoPresenter;
import com.tuya.device.base.info.view.IDevBaseInfoView;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.uispecs.component.util.ViewUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 设备信息页面
 *
 *
 */
public class DevBaseInfoActivity extends BaseActivity implements IDevBaseInfoView {

    private RecyclerView mRecyclerView;
    private SimpleDraweeView mDevImg;
    private DevBaseInfoAdapter mAdapter;
    private static final String TAG = "DevInfoActivity";
    private DevBaseInfoPresenter mDevBaseInfoPresenter;
    /**
     * Replaced by setList. Copies made for the adapter share the same MenuBean objects, so
     * subtitle edits here appear after the next refresh.
     */
    private List<MenuBean> list=new ArrayList<>();
    public final static String INTENT_DEVID="intent_devid";
    /**
     * When true, image rows are removed from the displayed list and clicks on the header image are
     * ignored.
     */
    private Boolean filter = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_dev_info);
        hideTitleBarLine();
        initToolbar();
        initMenu();
        initView();
        initPresenter();
        initClick();
        initData();

    }

    private void initData(){
        mDevBaseInfoPresenter.updateData();
    }

    private void initMenu(){
        setDisplayHomeAsUpEnabled();
    }

    private void initView(){
        mRecyclerView=(RecyclerView) findViewById(R.id.rv_recycler_dev_info);
        mDevImg = (SimpleDraweeView) findViewById(R.id.sd_panel_base_info_dev_img);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new DevBaseInfoAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        RecyclerViewUtils.initRecycler(mRecyclerView);

    }

    private void initPresenter(){
        // The presenter receives the launching intent. getBaseInfo, updateDataTool and
        // registerListener run before initData requests the menu data.
        mDevBaseInfoPresenter = new DevBaseInfoPresenter(this,getIntent(),this);
        mDevBaseInfoPresenter.getBaseInfo();
        mDevBaseInfoPresenter.updateDataTool();
        mDevBaseInfoPresenter.registerListener();
        mDevBaseInfoPresenter.setDevInfoChangeListener(new DevInfoChangeListener() {
            @Override
            public void onDevInfoChange(String name) {
                // Subtitles change in place, and the presenter redraws via showSelectedChangeIcon.
                for (MenuBean data : list) {
                    IMenuBean iMenuBean = data.getData();
                    if (iMenuBean!=null) {
                        // Both the device and the group rename rows take the new name, so one
                        // listener serves either kind of page.
                        if (String.valueOf(R.id.action_rename).equals(iMenuBean.getTarget()) ||String.valueOf(R.id.action_group_rename).equals(iMenuBean.getTarget())) {
                            iMenuBean.setSubTitle(name);
                        }
                    }
                }
                mDevBaseInfoPresenter.showSelectedChangeIcon();
            }
        });
    }

    private void initClick(){
        mAdapter.setmOnItemClickListener(new DevBaseInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(IMenuBean bean) {
                // Targets are R.id ints stored as strings and parsed back here; a non-numeric
                // target would throw NumberFormatException.
                int targetId = Integer.parseInt(bean.getTarget());
                mDevBaseInfoPresenter.onItemClick(targetId);
            }
        });
        // A header image click reaches the presenter like a menu row, with the image view's own id
        // as the target, and goes through preventRepeatedClick.
        ViewUtil.preventRepeatedClick(mDevImg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!filter)
                    mDevBaseInfoPresenter.onItemClick(R.id.sd_panel_base_info_dev_img);
            }
        });
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void updateData() {
        if(list!=null&&list.size()>0){
            // Shallow copy: the adapter gets its own list while sharing the row beans with list.
            ArrayList<MenuBean> menuList = new ArrayList<>();
            menuList.addAll(list);
            for (MenuBean data : list) {
                IMenuBean iMenuBean = data.getData();
                // The image row's subtitle holds the image URI. It is loaded into the header with
                // 20 px rounded corners and a 2000 ms fade.
                if (String.valueOf(R.id.action_show_dev_img).equals(iMenuBean.getTarget())|| String.valueOf(R.id.action_show_group_img).equals(iMenuBean.getTarget())){
                    GenericDraweeHierarchyBuilder builder = GenericDraweeHierarchyBuilder.newInstance(getResources());
                    GenericDraweeHierarchy hierarchy = builder
                            .setRoundingParams(RoundingParams.fromCornersRadius(20.0f))
                            .setFadeDuration(2000)
                            .build();
                    mDevImg.setHierarchy(hierarchy);
                    mDevImg.setImageURI(iMenuBean.getSubTitle());
                }
            }
            L.e("DevBaseInfoActivity list", "list" + list.size());
            L.e("DevBaseInfoActivity menuList","menuList" + menuList.size());
            // With filter on, hideDeviceChangeMenu builds the trimmed list, sets it and calls
            // notifyDataSetChanged. The other branch only calls setData with menuList.
            if(filter)
                hideDeviceChangeMenu(filter);
            else
                mAdapter.setData(menuList);

        }
    }

    @Override
    public void setList(List<MenuBean> list) {
        this.list = list;
    }

    @Override
    public String getDefaultUrl() {
        // Returns the image row's subtitle, or "" when no row targets an image id; isDefault only
        // feeds the log.
        boolean isDefault = true;
        for (MenuBean data : list) {
            IMenuBean iMenuBean  = data.getData();
            if (String.valueOf(R.id.action_show_dev_img).equals(iMenuBean.getTarget())||String.valueOf(R.id.action_show_group_img).equals(iMenuBean.getTarget())){
                return iMenuBean.getSubTitle();
            }
        }
        L.e("DevBaseInfoActivity","isDefault: " + isDefault);
        return "";
    }

    @Override
    public void setFilter(Boolean isUpdate) {
        filter = isUpdate;
    }

    @Override
    public void updateDeviceImg(String devId, String data) {
        // Null or empty data is ignored, so a blank value never replaces the current image URI.
        if (!TextUtils.isEmpty(data)){
            if (list!=null&&list.size()>0) {
                for (MenuBean l : list) {
                    IMenuBean iMenuBean = l.getData();
                    if (iMenuBean != null) {
                        if (String.valueOf(R.id.action_show_dev_img).equals(iMenuBean.getTarget()) || String.valueOf(R.id.action_show_group_img).equals(iMenuBean.getTarget())) {
                            iMenuBean.setSubTitle(data);
                        }
                    }
                }
                mDevBaseInfoPresenter.showSelectedChangeIcon();
            }
        }
    }
    @Override
    public void hideDeviceChangeMenu(Boolean isUpdate) {
        // Works on a copy so that removing image rows leaves list intact. getDefaultUrl and
        // updateDeviceImg can still find the image row later.
        List<MenuBean> menuList  = new ArrayList<>();
        menuList.addAll(list);
        // An empty list skips the adapter update entirely, leaving whatever rows it already shows.
        if(!menuList.isEmpty()){
            if(isUpdate) {
                Iterator<MenuBean> iterator = menuList.iterator();
                while (iterator.hasNext()) {
                    MenuBean bean = iterator.next();
                    IMenuBean data = bean.getData();
                    if (String.valueOf(R.id.action_show_dev_img).equals(data.getTarget()) || String.valueOf(R.id.action_show_group_img).equals(data.getTarget()))
                        iterator.remove();
                }
                L.e("DevBaseInfoActivity",menuList.size() + "ababa");
            }
            mAdapter.setData(menuList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateDeviceLocation(String room) {
        for (MenuBean data : list) {
            IMenuBean iMenuBean = data.getData();
            if (iMenuBean!=null) {

                // Both the device and the group position rows show the new room name.
                if (String.valueOf(R.id.action_dev_position).equals(iMenuBean.getTarget())||String.valueOf(R.id.action_group_position).equals(iMenuBean.getTarget())) {
                    iMenuBean.setSubTitle(room);
                }
            }
        }
        mDevBaseInfoPresenter.showSelectedChangeIcon();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on unchanged; the presenter decides what each request code means.
        mDevBaseInfoPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDevBaseInfoPresenter.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mDevBaseInfoPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void showIcon() {
        // Called by the presenter; nothing in this class hides the image again.
        mDevImg.setVisibility(View.VISIBLE);
    }
}
