/*
 * Sets up the picker from its intent extras. The maximum pick count and this activity as tap
 * listener go into the GalleryPickManager singleton, and this activity is also registered with the
 * VideoPickManager singleton. One loader fills the album list once. A second loader fills the grid
 * with one bucket's items, and that loader is restarted every time an album is chosen. Taps arrive
 * through the two managers at onItemClick. finishWithImages builds the picture result. onDestroy
 * clears the singletons only if they still point at this activity.
 */
package com.tuya.smart.gallery;

import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.gallery.bean.AlbumBean;
import com.tuya.smart.gallery.bean.GalleryBean;
import com.tuya.smart.gallery.fragment.adapter.AlbumListAdapter;
import com.tuya.smart.gallery.fragment.adapter.GalleryAdapter;
import com.tuya.smart.gallery.fragment.loader.AlbumLoader;
import com.tuya.smart.gallery.fragment.loader.GalleryLoader;
import com.tuya.smart.gallery.fragment.manager.GalleryPickManager;
import com.tuya.smart.gallery.fragment.manager.VideoPickManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery picker: the phone's pictures and videos (as the extras of Const.GalleryPickerAct
 * ask) in a grid, album by album. A tapped video comes back as the result's "videoListJson"; a
 * tapped picture, or the pictures checked when "done" is pressed, come back as the result's data
 * and clip data.
 */
public class GalleryPickerAct extends AppCompatActivity implements GalleryPickManager.ImagePickListener,
        VideoPickManager.VideoPickListener, AlbumListAdapter.OnAlbumClickListener {
    /**
     * Used when the intent has no video length extra, and passed to both loaders.
     */
    private static final int DEFAULT_VIDEO_MAX_LENGTH = 60;

    private ArrayList<String> mImageTypes;
    private int mVideoMaxLength;
    private boolean mIsShowImage;
    private boolean mIsShowVideo;
    private GalleryAdapter mGalleryAdapter;
    private TextView mTitle;
    private RecyclerView mAlbumList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_picker_act);
        Intent intent = getIntent();
        // GridLayoutManager needs a span count of at least one. A missing extra gives 4, and 0 or
        // a negative value gives 1.
        int spanCount = Math.max(1, intent.getIntExtra(Const.GalleryPickerAct.SPAN_COUNT, 4));
        // Null when the extra is absent; the null is passed to the loaders as it is.
        mImageTypes = intent.getStringArrayListExtra(Const.GalleryPickerAct.IMG_TYPE_LIST);
        mVideoMaxLength = intent.getIntExtra(Const.GalleryPickerAct.VIDEO_MAX_LENGTH, DEFAULT_VIDEO_MAX_LENGTH);
        mIsShowImage = intent.getBooleanExtra(Const.GalleryPickerAct.IS_SHOW_IMAGE, true);
        mIsShowVideo = intent.getBooleanExtra(Const.GalleryPickerAct.IS_SHOW_VIDEO, false);
        // The manager is a singleton that outlives activities, so the reset drops picks left over
        // from an earlier picker. A maximum of 0 becomes 1.
        GalleryPickManager.getInstance().reset(Math.max(1, intent.getIntExtra(Const.GalleryPickerAct.MAX_PICKER, 1)), this);
        // Both listener interfaces declare the same onItemClick(GalleryBean), so that one method
        // handles taps on pictures and on videos.
        VideoPickManager.getInstance().setVideoPickListener(this);

        mGalleryAdapter = new GalleryAdapter(spanCount);
        RecyclerView grid = findViewById(R.id.gallery_grid);
        grid.setLayoutManager(new GridLayoutManager(this, spanCount));
        grid.setAdapter(mGalleryAdapter);

        AlbumListAdapter albumAdapter = new AlbumListAdapter(this);
        mAlbumList = findViewById(R.id.gallery_album_list);
        mAlbumList.setLayoutManager(new LinearLayoutManager(this));
        mAlbumList.setAdapter(albumAdapter);

        mTitle = findViewById(R.id.gallery_album_title);
        mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title opens or closes the album list.
                mAlbumList.setVisibility(mAlbumList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        findViewById(R.id.gallery_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing "done" with nothing checked ends the picker as canceled.
                finishWithImages(GalleryPickManager.getInstance().getPicked());
            }
        });

        // The album list is loaded once with initLoader. Only the grid's loader is restarted
        // later.
        LoaderManager.getInstance(this).initLoader(Const.ALBUM_LOADER_ID, null,
                new AlbumLoader(this, albumAdapter, mImageTypes, mVideoMaxLength, mIsShowImage, mIsShowVideo));
        // The grid starts on Const.DEFAULT_BUCK_ID before the user has picked an album.
        showAlbum(Const.DEFAULT_BUCK_ID);
    }

    private void showAlbum(String bucketId) {
        // restartLoader drops the previous bucket's query, so the grid only shows the album chosen
        // last.
        LoaderManager.getInstance(this).restartLoader(Const.GALLEY_LOADER_ID, null,
                new GalleryLoader(this, bucketId, mImageTypes, mGalleryAdapter, mVideoMaxLength, mIsShowImage, mIsShowVideo));
    }

    @Override
    public void onAlbumClick(AlbumBean albumBean) {
        mTitle.setText(albumBean.getBucketDisplayName());
        mAlbumList.setVisibility(View.GONE);
        showAlbum(albumBean.getBucketId());
    }

    @Override
    public void onItemClick(GalleryBean galleryBean) {
        // A non-null video uri marks the item as a video. It ends the picker at once, whatever
        // pictures are checked. The result carries only the uri's path, inside a one-element JSON
        // array.
        if (galleryBean.getVideoUri() != null) {
            JSONObject video = new JSONObject();
            video.put("videoUri", galleryBean.getVideoUri().getPath());
            JSONArray videos = new JSONArray();
            videos.add(video);
            setResult(RESULT_OK, new Intent().putExtra("videoListJson", videos.toJSONString()));
            finish();
        } else {
            // A tapped picture is returned alone; pictures checked earlier are not added to the
            // result.
            List<GalleryBean> one = new ArrayList<>();
            one.add(galleryBean);
            finishWithImages(one);
        }
    }

    private void finishWithImages(List<GalleryBean> images) {
        if (images.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            // The first picture goes in the data for callers that read a single uri. The clip data
            // holds every picture in pick order, the first one included. For example, picks A, B,
            // C give data A and clip items A, B, C.
            result.setData(images.get(0).getImgUri());
            ClipData clipData = ClipData.newRawUri(null, images.get(0).getImgUri());
            for (int i = 1; i < images.size(); i++) {
                clipData.addItem(new ClipData.Item(images.get(i).getImgUri()));
            }
            result.setClipData(clipData);
            // Grants read access so the receiving app can open the returned content uris.
            result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer picker may already have reset the singletons with itself as listener. Clearing
        // them without this check would cut that picker off. reset(1, null) also drops the picks.
        if (GalleryPickManager.getInstance().getImagePickListener() == this) {
            GalleryPickManager.getInstance().reset(1, null);
        }
        if (VideoPickManager.getInstance().getVideoPickListener() == this) {
            VideoPickManager.getInstance().setVideoPickListener(null);
        }
    }
}
