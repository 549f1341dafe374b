package com.prinevio.videoeditor.model.userdata;

import e1.t_2;

import java.util.ArrayList;
import java.util.List;

public class UserStockSearchHistory {
    @t_2("gj")
    public List<String> pixabayHistory;

    @t_2("gk")
    public List<String> unsplashHistory;

    /**
     * Both lists start null; call this before adding or reading search terms.
     */
    public void init() {
        if (pixabayHistory == null) {
            pixabayHistory = new ArrayList<>();
        }
        if (unsplashHistory == null) {
            unsplashHistory = new ArrayList<>();
        }
    }
}
