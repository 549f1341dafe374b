package com.prinevio.videoeditor.config.faq;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.json.JsonParser;
import assets.AppContextHolder;

/**
 * The FAQ entries shown by the FAQ screen, read once from c/faq/faq.json. Their titles are the
 * ids the app opens the FAQ screen with.
 */
public final class FAQData {
    public static final String TITLE_BILLING_RESTORE = "Failed to restore purchases?";
    public static final String TITLE_EXPORT = "Failed to export?";

    private static final FAQData INSTANCE = new FAQData();

    private List<Model> faqList;

    private FAQData() {
    }

    public static FAQData ins() {
        return INSTANCE;
    }

    public synchronized void loadDataIfNeed() {
        if (faqList != null) return;
        Json json = JsonParser.parse(AppContextHolder.getInstance().readAsset("c/faq/faq.json"), Json.class);
        faqList = json == null || json.data == null ? Collections.emptyList() : Collections.unmodifiableList(json.data);
    }

    public List<Model> getFAQList() {
        loadDataIfNeed();
        return faqList;
    }

    public Model getByTitle(String title) {
        for (Model m : getFAQList()) {
            if (TextUtils.equals(m.title, title)) return m;
        }
        return null;
    }

    /** The entry about purchases that failed to restore. */
    public Model getBillingRestoreFAQData() {
        return getByTitle(TITLE_BILLING_RESTORE);
    }

    /** The entry about exports that failed. */
    public Model getExportFAQData() {
        return getByTitle(TITLE_EXPORT);
    }

    /** Shape of c/faq/faq.json. */
    public static class Json {
        public int version;
        public ArrayList<Model> data;
    }
}
