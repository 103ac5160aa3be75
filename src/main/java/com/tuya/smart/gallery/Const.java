/*
 * Shared constants for the gallery: the root bucket id, loader ids, the image MIME types, and
 * argument keys grouped by the screen that reads them.
 */
package com.tuya.smart.gallery;

public interface Const {

    /**
     * 根目录Id
     */
    String DEFAULT_BUCK_ID = "-1";

    /**
     * Loader ids are kept distinct from each other so one loader's results are never mistaken for
     * another's.
     */
    int ALBUM_LOADER_ID = 1;
    int GALLEY_LOADER_ID = 2;
    int VIDEO_LOADER_ID = 3;

    String PNG_TYPE = "image/png";
    String JPEG_TYPE = "image/jpeg";

    //Video
    String FILE_COLUMNS_VIDEO_URI = "fileColumnsVideoUri";
    String FILE_COLUMNS_IMAGE_ID = "fileColumnsImageId";

    /**
     * Extra keys for the picker screen; the string values are the contract, so changing a value
     * breaks any caller still using the old literal.
     */
    interface GalleryPickerAct {
        String MAX_PICKER = "max_picker";
        String IMG_TYPE_LIST = "imge_type_list";
        String ALL_IMG_TYPE = "all_img";
        // 是否显示图片
        String IS_SHOW_IMAGE = "isShowImage";
        String IS_SHOW_VIDEO = "isShowVideo";
        String VIDEO_MAX_LENGTH = "videoMaxLength";
        // 是否跳过裁剪
        String IS_SKIP_CUTTER = "isSkipCutter";
        String SPAN_COUNT = "span_count";
    }

    interface GalleryFragment {
        String BUNDLE_BUCKET_ID = "bundle_bucket_id";
        String BUNDLE_IMAGE_TYPE_SELECT_LIST = "bundle_image_type_select_list";
    }
}
