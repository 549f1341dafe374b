/*
 * Builds the font-picking panel of the text editing menu. The constructor inflates the layout,
 * binds the back button, tab layout and typeface display view, then fills both widgets from
 * TypefaceConfig. Tab changes and item selection go through callback adapters, and page changes in
 * the display view keep the selected tab in step. The import and how-to buttons act only when
 * host2 is set, and they cast it to TextFontSelectListener to reach the menu and its activity.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenuItemListener;
import com.prinevio.videoeditor.activity.edit.menus.sbt.TextFontSelectListener;
import com.prinevio.videoeditor.activity.faq.FAQActivity;
import com.prinevio.videoeditor.activity.local.fonts.ImportFontsActivity;
import com.prinevio.videoeditor.config.typeface.TypefaceConfig;
import com.prinevio.videoeditor.config.typeface.UserImportTypefaceGrayJson;
import com.prinevio.videoeditor.config.ui.CustomConfigTabLayout;
import com.prinevio.videoeditor.config.ui.TypefaceConfigDisplayView;

import app.anim.reveal.CallbackAdapter;
import app.edit.listeners.SbtEditCallback;
import editor.listeners.ViewClickListener;
import dialog.ImportFontsDialog;
import app.editor.listeners.EditMenuBase;
import app.clicklistener.SecondLevelPanel;
import app.util.ContentUriUtils;
import app.util.DisplayUtils;

public class TextFontEditPanel extends SecondLevelPanel {
  public ViewGroup rootView;

  @BindView(R.id.btn_nav_back)
  public ImageView backBtn;

  @BindView(R.id.tab_layout)
  public CustomConfigTabLayout tabLayout;

  @BindView(R.id.res_display_view)
  public TypefaceConfigDisplayView resConfigDisplayView;

  public String lastGroupName;
  public String lastFontName;

  public boolean importEnabled;

  /**
   * Never assigned in this class; while it is null the import and how-to buttons do nothing, and
   * when it is set it must be a TextFontSelectListener or both buttons fail on the cast.
   */
  public PanelHost host2;

  /**
   * Always 0, assigned in the static block below rather than at the declaration.
   */
  public static final int defaultTab;

  static {
    defaultTab = 0;
  }

  @Override
  public int getPanelWidth() {
    // The panel spans the full width of its container, while its height below is fixed.
    return ViewGroup.LayoutParams.MATCH_PARENT;
  }

  @Override
  public int getPanelHeight() {
    // Fixed height of 100 dp converted to pixels, independent of the panel's content.
    return DisplayUtils.dpToPx(100.0F);
  }

  @Override
  public ViewGroup getPanelView() {
    return rootView;
  }

  @Override
  public void onPrepare() {
  }

  @Override
  public void onDismiss() {
  }

  public TextFontEditPanel(@NonNull Context context, @NonNull EditMenuBase host) {
    super(host);
    // Inflated with a null parent, so the layout_ attributes on the layout's root are not applied
    // to rootView.
    rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.bu, null);
    // Must run before the code below, because it fills backBtn, tabLayout and
    // resConfigDisplayView, which are null until then.
    ButterKnife.bind(this, rootView);

    // Both setData calls read the same availability flag, so the tab groups and the per-group
    // config map agree on whether user-imported typefaces are included.
    tabLayout.setData(TypefaceConfig.getGroups(UserImportTypefaceGrayJson.isFuncAvailable()));
    tabLayout.setCb(new SbtEditCallback(this, 2));

    resConfigDisplayView.setData(
        TypefaceConfig.getConfigsMap(UserImportTypefaceGrayJson.isFuncAvailable()));
    resConfigDisplayView.setItemSelectedCb(new CallbackAdapter(this, 3));
    resConfigDisplayView.setCb(new TypefaceConfigDisplayView.Cb() {
      @Override
      public void onPageChanged(int pos, String group) {
        // Keeps the tab strip on the same group when the user swipes between pages of the display
        // view.
        tabLayout.setSelectedItem(group);
      }

      @Override
      public void onImportYourFontsBtnClicked() {
        if (null != host2) {
          TextFontSelectListener listener = (TextFontSelectListener) host2;
          if (!ContentUriUtils.isAvailable()) {
            // not available yet: show the dialog instead of opening the import page
            listener.menu.importFontsDialog = new ImportFontsDialog(listener.menu.activity, new SbtEditMenuItemListener(listener));
            listener.menu.importFontsDialog.show();
          } else {
            ImportFontsActivity.startImportFonts(listener.menu.activity, CompositionActivity.IMPORT_FONTS_REQUEST_CODE);
          }
        }
      }

      @Override
      public void onHowToBtnClicked() {
        if (null != host2) {
          // Opens the FAQ from the menu's activity with a fixed question string, again only when
          // host2 is set.
          FAQActivity.start(((TextFontSelectListener) host2).menu.activity, "Failed to find font on the file import page?");
        }
      }
    });

    backBtn.setOnClickListener(new ViewClickListener(this, 3));
  }

  /**
   * Declares no methods, so code holding host2 reaches the menu only by casting to
   * TextFontSelectListener.
   */
  public interface PanelHost {
  }
}
