/*
 * Holds the texture records for a map and loads their icons through its own TextureBitmapManager.
 * It asks the ITextureView to attachTexture once loading ends, when the list is cleared, or when
 * map data arrives while isDraw is false. It registers itself with the SweeperMapStateManager
 * singleton as soon as it is constructed.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.texture;

import android.content.Context;

import com.tuya.reactnativesweeper.bean.TextureData;
import com.tuya.reactnativesweeper.manager.SweeperMapStateManager;

import java.util.ArrayList;
import java.util.List;

public class TexturesModel implements SweeperMapStateManager.LaserMapRefreshListener {
    private Context context;
    private Object lock = new Object();
    private boolean isDraw = false;
    private String mapId;
    private ITextureView iTextureView;
    public TextureBitmapManager textureBitmapManager;
    public List<TextureData> textureDatas;

    public TexturesModel(Context context, ITextureView view) {
        SweeperMapStateManager.getInstance().registerMapRefreshListener(this);
        this.textureBitmapManager = new TextureBitmapManager();
        this.context = context;
        this.iTextureView = view;
    }

    public boolean isEmptyTexture() {
        return this.textureDatas == null || this.textureDatas.size() == 0;
    }

    /**
     * A null or empty list skips loading and refreshes at once. Otherwise URLs are collected in
     * list order, duplicates included, and the refresh waits for the load callback.
     */
    public void setTextureDatas(List<TextureData> data) {
        this.textureDatas = data;
        if (this.textureDatas == null || this.textureDatas.size() == 0) {
            refreshView();
            return;
        }
        List<String> urls = new ArrayList<>();
        for (TextureData textureData : this.textureDatas) {
            urls.add(textureData.getUrl());
        }
        this.textureBitmapManager.loadTextureBitmap(urls, this.context, new TextureBitmapManager.ILoadTextureBitmap() {
            @Override
            public void onTextureLoadFinish() {
                TexturesModel.this.refreshView();
            }
        });
    }

    public boolean isLoadTextureCompleted() {
        return this.textureBitmapManager.loadFinish;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public void setDraw(boolean draw) {
        this.isDraw = draw;
    }

    @Override
    public void onMapDataReached(String eventPath) {
        if (!this.isDraw) {
            refreshView();
        }
    }

    /**
     * Every attachTexture call in this class goes through this lock, so a load callback and a
     * map-data event cannot run it at the same time.
     */
    public void refreshView() {
        synchronized (this.lock) {
            this.iTextureView.attachTexture();
        }
    }
}
