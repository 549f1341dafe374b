/*
 * Wraps one AdDelegate in a public final field set at construction.
 */
package ads.holder;

import adcore.AdDelegate;

public class AdHolder {
    public final AdDelegate ad;

    public AdHolder(AdDelegate ad) {
        this.ad = ad;
    }
}
