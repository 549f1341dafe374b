/*
 * Gives one shared access point to the new-tip version config, created on first use behind a class
 * lock, and parses the bundled JSON asset only once, keeping the result in a field.
 */
package com.prinevio.videoeditor.stock;

import app.util.JsonUtils;

import assets.AppContextHolder;

public class StockNewTipManager {

  private static StockNewTipManager instance;

  public static StockNewTipManager getInstance() {
    if (instance == null) {
      synchronized (StockNewTipManager.class) {
        if (instance == null) {
          instance = new StockNewTipManager();
        }
      }
    }

    return instance;
  }

  private NewTipConfig newTipConfig;

  public NewTipConfig getNewTipConfig() {
    if (newTipConfig == null) {
      newTipConfig =
          JsonUtils.fromJson(
              AppContextHolder.getInstance()
                  .readAsset("c/appin_stock/stock_new_tip_config.json"),
              NewTipConfig.class);
    }

    // If the asset yields no object, a fresh config with every version at zero stands in, so the
    // method never returns null.
    if (newTipConfig == null) {
      newTipConfig = new NewTipConfig();
    }

    return newTipConfig;
  }
}
