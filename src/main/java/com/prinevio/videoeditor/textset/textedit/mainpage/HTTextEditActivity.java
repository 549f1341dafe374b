package com.prinevio.videoeditor.textset.textedit.mainpage;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.g_2;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.textset.textedit.common.dialog.HTCircleProgressDialog;
import com.prinevio.videoeditor.textset.textedit.common.dialog.HTTipsLeftRightDialog;
import com.prinevio.videoeditor.textset.textedit.font.HTTextFontLayout;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.textset.textedit.outline.HTTextOutlineLayout;
import com.prinevio.videoeditor.textset.textedit.shadow.HTTextShadowLayout;
import com.prinevio.videoeditor.textset.textedit.text.HTTextContentItemLayout;
import com.prinevio.videoeditor.textset.textedit.text.data.HTTextItem;

import java.util.ArrayList;
import java.util.List;

import anim.view.TextAnimView;
import app.callback2.DispatchRunnable2;
import app.callback2.StartupTask;
import app.textedit.TextAnimCache;
import app.textedit.listener.ActivityResultHandler;
import app.textedit.listener.DoubleTapListener;
import app.textedit.listener.TextAnimListener;
import app.textlogo.LogoMaskPanel;
import app.textset.input.TextHintLayout;
import butterknife.ButterKnife;
import editor.listeners.UiActionRunnable;
import textcolor.ColorPanelView;

/**
 * The hype-text editor: shows one template (HTTextAnimItem) large, lets the user change its
 * template, texts, font, colours, outline, shadow and logo pictures from the bottom menu, plays
 * it, and exports its frames as PNG files. Started with the extra "animId".
 */
public class HTTextEditActivity extends AppCompatActivity {

    /** Id of the text operation the preview run reports under. */
    public static final int E = 1;
    /** Request codes of the screens started from here. */
    public static final int REQUEST_SELECT_ANIM = 6001;
    public static final int REQUEST_LOGO_MASK = 6003;

    public RelativeLayout rootView;
    public ImageView backBtn;
    public ImageView doneBtn;
    public RelativeLayout topBar;
    public RelativeLayout bottom;
    public RelativeLayout container;
    public RelativeLayout bottomContainer;
    public ImageView ivContent;
    public ImageView ivFont;
    public ImageView ivColor;
    public ImageView ivOutline;
    public ImageView ivShadow;
    public TextView tvContent;
    public TextView tvFont;
    public TextView tvColor;
    public TextView tvOutline;
    public TextView tvShadow;
    public LinearLayout llDebug;
    public TextView btnExport;
    public TextView tvIdHint;
    public ImageView ivFront;
    public ImageView ivNext;
    public List<RelativeLayout> rlMenuList;
    public List<ImageView> ivMenuList;
    public List<TextView> tvMenuList;

    /** The template view; previewView, displayView and textAnimView name the same view. */
    public TextAnimView animView;
    public TextAnimView previewView;
    public TextAnimView displayView;
    public TextAnimView textAnimView;

    public HTTextAnimItem textAnimItem;
    public int animId;
    public int groupIndex;
    public int selectPosition;
    public int scrollOffset;
    public int specialAnimCount;
    public boolean animChanged;
    public int currentPage;
    public long lastClickTime;
    public Runnable resultRunnable;

    public TextAnimListener animListener;
    public TextHintLayout textContentPanel;
    public HTTextFontLayout fontPanel;
    public ColorPanelView colorPanel;
    public HTTextOutlineLayout outlinePanel;
    public HTTextShadowLayout shadowPanel;
    public LogoMaskPanel logoMaskContainer;
    /** The bottom panels in menu order: logo mask, content, font, colour, outline, shadow. */
    public List<View> panels = new ArrayList<>();
    /** Whether the preview is playing. */
    public boolean running;
    public boolean backgroundHidden;
    /** DispatchRunnable2's kind for one preview step of this activity. */
    public static final int RUN_STEP = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ht_text_edit);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        animId = intent.getIntExtra("animId", 0);
        groupIndex = intent.getIntExtra("groupIndex", 0);
        selectPosition = intent.getIntExtra("selectPosition", 0);
        scrollOffset = intent.getIntExtra("scrollOffset", 0);
        specialAnimCount = intent.getIntExtra("specialAnimCount", 0);

        animListener = new TextAnimListener(this);
        textContentPanel = new TextHintLayout(this);
        fontPanel = new HTTextFontLayout(this);
        colorPanel = new ColorPanelView(this);
        outlinePanel = new HTTextOutlineLayout(this);
        shadowPanel = new HTTextShadowLayout(this);
        logoMaskContainer = new LogoMaskPanel(this);
        panels.add(logoMaskContainer);
        panels.add(textContentPanel);
        panels.add(fontPanel);
        panels.add(colorPanel);
        panels.add(outlinePanel);
        panels.add(shadowPanel);
        for (View panel : panels) {
            panel.setVisibility(View.GONE);
            bottomContainer.addView(panel, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        reloadAnimItem();
        container.setOnClickListener(new DoubleTapListener(this));
        selectTab(ivContent);
    }

    /** Loads a fresh copy of the template animId, shows its view and hands it to the panels. */
    public void reloadAnimItem() {
        TextAnimCache cache = TextAnimCache.getInstance();
        cache.loadItems(null);
        HTTextAnimItem item = cache.getItemById(animId);
        textAnimItem = item == null ? null : item.makeAnotherEntity(true);

        container.removeAllViews();
        TextAnimView view = g_2.newView(this, animId);
        animView = view;
        previewView = view;
        displayView = view;
        textAnimView = view;
        if (view == null || textAnimItem == null) {
            tvIdHint.setText(String.valueOf(animId));
            return;
        }
        container.addView(view, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.applyAnimItem(textAnimItem, 0, -1, -1, true, 0);
        view.setCurrentFrame(view.getStillFrame());
        // Fitted to the container once it is laid out, as the list previews and the renderer do.
        container.post(() -> view.setFitRect(new RectF(0, 0, container.getWidth(), container.getHeight())));
        tvIdHint.setText(String.valueOf(animId));
        refreshTextItems();
    }

    /** Hands the current item to every panel and rebuilds the list of texts to edit. */
    public void refreshTextItems() {
        if (textAnimItem == null) return;
        fontPanel.animItem = textAnimItem;
        fontPanel.animListener = animListener;
        colorPanel.animItem = textAnimItem;
        colorPanel.changeListener = animListener;
        outlinePanel.animItem = textAnimItem;
        outlinePanel.listener = animListener;
        shadowPanel.animItem = textAnimItem;
        shadowPanel.listener = animListener;

        textContentPanel.removeAllViews();
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        textContentPanel.scrollView = new ScrollView(this);
        textContentPanel.scrollView.addView(list);
        textContentPanel.addView(textContentPanel.scrollView);
        textContentPanel.container = list;
        textContentPanel.items = textAnimItem.textItems;
        textContentPanel.contentLayouts = new ArrayList<>();
        if (textAnimItem.textItems != null) {
            for (HTTextItem textItem : textAnimItem.textItems) {
                HTTextContentItemLayout itemLayout = new HTTextContentItemLayout(this);
                itemLayout.textItem = textItem;
                itemLayout.animItem = textAnimItem;
                itemLayout.listener = animListener;
                itemLayout.parentContainer = rootView;
                itemLayout.tvIndex.setText(String.valueOf(textItem.index + 1));
                itemLayout.tvContent.setText(textItem.text);
                itemLayout.ivAlign.setImageResource(HTTextContentItemLayout.alignIcon(textItem.alignType));
                list.addView(itemLayout);
                textContentPanel.contentLayouts.add(itemLayout);
            }
        }
        // The font, outline and shadow panels each list the texts as chips; the first one is selected.
        fontPanel.textItems = outlinePanel.textItems = shadowPanel.textItems = textAnimItem.textItems;
        fontPanel.textViews = textChips(fontPanel.linearLayout, v -> HTTextFontLayout.onTextSelected(fontPanel, (com.prinevio.videoeditor.textset.textedit.text.HTCustomTextView) v, v));
        outlinePanel.textViews = textChips(outlinePanel.linearLayout, v -> HTTextOutlineLayout.selectTextView(outlinePanel, (com.prinevio.videoeditor.textset.textedit.text.HTCustomTextView) v, v));
        shadowPanel.textViews = textChips(shadowPanel.linearLayout, v -> HTTextShadowLayout.selectTextView(shadowPanel, (com.prinevio.videoeditor.textset.textedit.text.HTCustomTextView) v, v));
        if (!textAnimItem.textItems.isEmpty()) {
            fontPanel.textViews.get(0).performClick();
            outlinePanel.textViews.get(0).performClick();
            shadowPanel.textViews.get(0).performClick();
        }
        fillColorPanel();
        // One logo slot per picture of the template; the slot picked last receives the masked picture (6003).
        logoMaskContainer.binding.contentContainer.removeAllViews();
        logoMaskContainer.itemLayouts = new ArrayList<>();
        for (com.prinevio.videoeditor.textset.textedit.text.data.HTPicItem picItem : textAnimItem.picItems) {
            com.prinevio.videoeditor.textset.textedit.logomask.HTTextLogoMaskItemLayout slot =
                    new com.prinevio.videoeditor.textset.textedit.logomask.HTTextLogoMaskItemLayout(this, textAnimItem, picItem, animListener);
            logoMaskContainer.binding.contentContainer.addView(slot);
            logoMaskContainer.itemLayouts.add(slot);
        }
        refreshPage();
    }

    /**
     * The colour panel: one ElementColorView row per shape, then per text (the order
     * PresetSelectListener reads elementViews in); textItems holds those elements and shapeItems
     * copies of them as loaded, whose colours its reset (ViewClickDispatcher 4) puts back. The
     * preset tab lists the template's colour presets.
     */
    public void fillColorPanel() {
        List<com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementItem> elements = new ArrayList<>(textAnimItem.shapeItems);
        elements.addAll(textAnimItem.textItems);
        HTTextAnimItem loaded = textAnimItem.makeAnotherEntity(true);
        colorPanel.textItems = elements;
        colorPanel.shapeItems = new ArrayList<>(loaded.shapeItems);
        colorPanel.shapeItems.addAll(loaded.textItems);
        LinearLayout rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        colorPanel.binding.svColor.removeAllViews();
        colorPanel.binding.svColor.addView(rows);
        colorPanel.container = rows;
        colorPanel.elementViews = new ArrayList<>();
        for (com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementItem element : elements) {
            textcolor.ElementColorView row = new textcolor.ElementColorView(this);
            row.bind(textAnimItem, element, animListener, new textcolor.PresetUpdateListener(colorPanel));
            rows.addView(row);
            colorPanel.elementViews.add(row);
        }
        com.prinevio.videoeditor.textset.textedit.manager.bean.HTColorPresetItem preset = textAnimItem.showItem.colorPreset == null ? null
                : app.textedit.ColorPresetCache.getInstance().getColorPreset(textAnimItem.showItem.colorPreset.name);
        com.prinevio.videoeditor.textset.textedit.color.colorpreset.HTColorPresetAdapter presetAdapter =
                new com.prinevio.videoeditor.textset.textedit.color.colorpreset.HTColorPresetAdapter(this);
        presetAdapter.presets = preset == null ? new ArrayList<>() : preset.presets;
        presetAdapter.selectListener = new textcolor.PresetSelectListener(colorPanel);
        colorPanel.binding.rvPreset.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this));
        colorPanel.binding.rvPreset.setAdapter(presetAdapter);
        colorPanel.presetAdapter = presetAdapter;
    }

    /** One chip per text of the item in container, each clicking through to select. */
    public List<com.prinevio.videoeditor.textset.textedit.text.HTCustomTextView> textChips(LinearLayout container, View.OnClickListener select) {
        container.removeAllViews();
        List<com.prinevio.videoeditor.textset.textedit.text.HTCustomTextView> chips = new ArrayList<>();
        for (HTTextItem textItem : textAnimItem.textItems) {
            com.prinevio.videoeditor.textset.textedit.text.HTCustomTextView chip = new com.prinevio.videoeditor.textset.textedit.text.HTCustomTextView(this, null);
            chip.setText(String.valueOf(textItem.index + 1));
            chip.setOnClickListener(select);
            container.addView(chip);
            chips.add(chip);
        }
        return chips;
    }

    /** Shows the frame of the current page (the keep frame) and redraws the preview. */
    public void refreshPage() {
        if (animView == null) return;
        animView.setCurrentFrame(animView.getStillFrame());
        animView.invalidate();
    }

    /** Called before a text edit starts: the preview stops on its keep frame. */
    public static void prepareTextEdit(HTTextEditActivity activity) {
        activity.running = false;
        activity.refreshPage();
    }

    /** Highlights the menu entry of the given icon and shows its panel. */
    public void selectTab(View icon) {
        int selected = ivMenuList.indexOf(icon);
        for (int i = 0; i < rlMenuList.size(); i++) {
            boolean on = i == selected;
            rlMenuList.get(i).setSelected(on);
            ivMenuList.get(i).setSelected(on);
            tvMenuList.get(i).setSelected(on);
            if (i < panels.size()) {
                panels.get(i).setVisibility(on ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void onClickMenu(View view) {
        int index = rlMenuList.indexOf(view);
        if (index >= 0) selectTab(ivMenuList.get(index));
    }

    /** Front/next step through the templates; "change animation" opens the template list. */
    public void onClickFunc(View view) {
        int id = view.getId();
        if (id == R.id.ll_change_anim) {
            new UiActionRunnable(this, 9).run();
        } else if (id == R.id.iv_front || id == R.id.iv_next) {
            int count = g_2.count();
            animId = (animId + (id == R.id.iv_next ? 1 : count - 1)) % count;
            animChanged = true;
            reloadAnimItem();
        }
    }

    /** Last/next step the preview one frame back or forward. */
    public void onLastNextBtnClicked(View view) {
        if (animView == null) return;
        int step = view.getId() == R.id.tv_next ? 1 : -1;
        int total = animView.getTotalFrame();
        animView.setCurrentFrame((animView.getCurrentFrame() + step + total) % total);
        animView.invalidate();
    }

    /**
     * Plays the template from its first frame, one frame per display tick (DispatchRunnable2
     * steps the frame); a second click, or the run wrapping back to frame 0, stops it.
     */
    public void onRunBtnClicked() {
        if (animView == null) return;
        running = !running;
        if (!running) {
            refreshPage();
            return;
        }
        animView.stopped = false;
        final java.util.concurrent.atomic.AtomicInteger frame = new java.util.concurrent.atomic.AtomicInteger(0);
        animView.setCurrentFrame(0);
        animView.post(new Runnable() {
            @Override
            public void run() {
                if (!running || animView == null || animView.stopped || isFinishing()) return;
                new DispatchRunnable2(HTTextEditActivity.this, frame, RUN_STEP).run();
                if (running) animView.postDelayed(this, 16);
            }
        });
    }

    /** Shows or hides the dark backdrop behind the preview. */
    public void onBtnBackgroundHideClicked() {
        backgroundHidden = !backgroundHidden;
        container.setBackgroundColor(backgroundHidden ? 0 : 0xFF000000);
    }

    /** Renders 90 frames of the template into PNG files (textanim/<id>/<n>.png). */
    public void onExportBtnClicked() {
        if (animView == null) return;
        HTCircleProgressDialog dialog = new HTCircleProgressDialog(this);
        dialog.cancelListener = new CancelHandler(this);
        dialog.show();
        new Thread(new StartupTask(this, dialog, 5)).start();
    }

    public void onBackBtnClicked() {
        HTTipsLeftRightDialog dialog = new HTTipsLeftRightDialog(this, R.style.fn);
        dialog.titleText = getString(R.string.ht_exit_title);
        dialog.leftText = getString(R.string.ht_exit_leave);
        dialog.rightText = getString(R.string.ht_exit_stay);
        dialog.listener = new HTTextEditActivity$ExitTipsCallback(this);
        dialog.show();
    }

    /** Returns the edited item (as JSON) to the caller. */
    public void onDoneBtnClicked() {
        Intent data = new Intent();
        data.putExtra("animId", animId);
        if (textAnimItem != null) data.putExtra("animItem", textAnimItem.packJSONString());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        onBackBtnClicked();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        resultRunnable = new ActivityResultHandler(this, requestCode, resultCode, data);
        container.post(resultRunnable);
    }

    /** Cancel of the export progress dialog: stops the frame run and shows the keep frame. */
    public static class CancelHandler implements HTCircleProgressDialog.CancelListener {
        public final HTTextEditActivity activity;

        public CancelHandler(HTTextEditActivity activity) {
            this.activity = activity;
        }
    }
}
