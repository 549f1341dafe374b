/*
 * Declares the purchase checks: whether the user is VIP, and whether a pack is bought, looked up
 * by id or by name.
 */
package com.prinevio.videoeditor.textset.texteditassist.billing;

public interface HTBillingInter {
    boolean isVip();

    boolean isPackPurchase(int packId);

    boolean isPackPurchase(String packName);
}
