/*
 * Constants for the media selector: source type codes, intent extra and bundle keys, single or
 * multiple selection modes, request codes and media kind codes, plus two mutable global flags.
 */
package com.prinevio.videoeditor.config.mediaselector;

public final class MediaConfig {
    public static final int TYPE_ALL = 0;
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_TRANSITION = 2;
    public static final int TYPE_STOCK_JUMP = 3;
    /**
     * Same value 3 as TYPE_STOCK_JUMP, so an int comparison cannot tell the two apart.
     */
    public static final int TYPE_INTRO = 3;
    public static final int TYPE_PIXABY = 4;
    public static final int TYPE_UNSPLASH = 5;
    public static final int TYPE_OVERLAY = 6;
    /**
     * Shares the value 1 with TYPE_CAMERA.
     */
    public static final int TYPE_GREEN_SCREEN = 1;

    public static final String EXTRA_SELECT_LIST = "selectList";
    public static final String EXTRA_CONFIG = "PictureSelectorConfig";
    public static final String BUNDLE_CAMERA_PATH = "CameraPath";
    public static final String SPLIT_FLAG = "#G#Z#Y#";
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final String VIDEO = "video";
    public static final String IMAGE = "image";

    public static final int CHOOSE_REQUEST = 188;
    public static final int REQUEST_CAMERA = 909;
    public static final int TYPE_PICTURE = 2;
    public static final int TYPE_NORMAL = 0;
    /**
     * Equal to TYPE_PICTURE; both are 2.
     */
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_IMAGE = 1;
    public static final int THIRD_PARTY_MEDIA_PIXABAY_VIDEO = 1;
    public static final int THIRD_PARTY_MEDIA_UNSPLASH_IMAGE = 2;
    public static final int TYPE_AUDIO = 3;

    /**
     * Non-final statics are process-wide state that any caller may flip, and every reader then
     * sees the change.
     */
    public static boolean IS_PREVIEW_CLICK = false;
    public static boolean IS_DO_INTRO_MODE = false;
    /**
     * These values sit above the 0 to 6 range of the TYPE_ source codes.
     */
    public static final int FUCK_GA_TYPE_GREEN_SCREEN_PIXABY = 100;
    public static final int FUCK_GA_TYPE_TEMPLATE_3D = 101;
}
