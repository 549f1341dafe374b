package com.prinevio.videoeditor.model.mediaselector;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder of local media as the selector lists it: its name and path, the cover (first item),
 * the count, and the items split into all, videos and pictures.
 */
public class LocalMediaFolder {
    private String name;
    private String path;
    private String firstImagePath;
    private int imageNum;
    private int checkedNum;
    private boolean isChecked;
    private List<LocalMedia> images = new ArrayList<>();
    private List<LocalMedia> videos = new ArrayList<>();
    private List<LocalMedia> pictures = new ArrayList<>();
    /** MIME type of the cover item. */
    public String pictureType;
    /** MediaStore id of the cover item. */
    public int fileColumnsId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public int getImageNum() {
        return imageNum;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }

    public int getCheckedNum() {
        return checkedNum;
    }

    public void setCheckedNum(int checkedNum) {
        this.checkedNum = checkedNum;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public List<LocalMedia> getImages() {
        return images;
    }

    public void setImages(List<LocalMedia> images) {
        this.images = images;
    }

    public List<LocalMedia> getVideos() {
        return videos;
    }

    public void setVideos(List<LocalMedia> videos) {
        this.videos = videos;
    }

    public List<LocalMedia> getPictures() {
        return pictures;
    }

    public void setPictures(List<LocalMedia> pictures) {
        this.pictures = pictures;
    }
}
