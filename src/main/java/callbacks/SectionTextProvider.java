package callbacks;

import android.util.SparseArray;

import com.prinevio.videoeditor.activity.edit.ExportSettingView;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

import java.util.List;

/**
 * Section labels of a seek bar, chosen by kind. Kind 0: an ExportSettingView target, whose
 * resolution labels ("360p", ...) label the sections by index.
 */
public final class SectionTextProvider implements PopTextSeekBar.LabelProvider {
    public final Object target;
    public final int kind;

    public SectionTextProvider(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public SparseArray fillExportValues(int sectionCount, SparseArray array) {
        array.clear();
        List<String> labels = ((ExportSettingView) target).resolutionLabels;
        for (int i = 0; i < labels.size(); i++) {
            array.put(i, labels.get(i));
        }
        return array;
    }
}
