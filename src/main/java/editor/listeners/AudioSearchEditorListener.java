/*
 * Handles the IME action keys of the local audio search field. On the search key it filters the
 * fragment's sounds by title into its shared searchResults list, points the adapter at that list,
 * and switches between the empty view and the list container. On done it only drops focus.
 */
package editor.listeners;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.util.UiUtils;

import com.prinevio.videoeditor.activity.edit.audio.fragments.LocalAudioItemFragment;
import com.prinevio.videoeditor.audio.SoundInfo;

import java.util.Iterator;
import java.util.Objects;

public final class AudioSearchEditorListener implements TextView.OnEditorActionListener {
    public final LocalAudioItemFragment fragment;

    public AudioSearchEditorListener(LocalAudioItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        LocalAudioItemFragment fragment = this.fragment;
        Objects.requireNonNull(fragment);
        boolean ret = false;
        // Search returns true whether or not a keyword was typed. The key is consumed and the
        // keyboard hidden even for a blank query, and a blank query leaves the previous results
        // untouched.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyWord = fragment.searchEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(keyWord)) {
                if (!TextUtils.isEmpty(keyWord)) {
                    // Results are rebuilt from scratch each search in the same list object, which
                    // the adapter also holds after any earlier non-empty search.
                    fragment.searchResults.clear();
                    keyWord = keyWord.trim().toLowerCase();
                    Iterator<SoundInfo> iterator = fragment.sounds.iterator();

                    while (iterator.hasNext()) {
                        SoundInfo item = iterator.next();
                        if (!TextUtils.isEmpty(item.title)) {
                            String name = item.title.trim().toLowerCase();
                            // Matching runs both ways on trimmed, lower-cased text: keyword "rain"
                            // matches title "Rain Song", and keyword "rainy day mix" matches title
                            // "Rainy Day" because the keyword contains the title.
                            if (name.contains(keyWord) || keyWord.contains(name)) {
                                fragment.searchResults.add(item);
                            }
                        }
                    }

                    if (fragment.searchResults.isEmpty()) {
                        if (fragment.adapter != null) {
                            fragment.adapter.notifyDataSetChanged();
                        }
                        fragment.emptyView.setVisibility(View.VISIBLE);
                        if (fragment.listContainer != null) {
                            // INVISIBLE, not GONE, keeps the list's layout space while the empty
                            // view shows.
                            fragment.listContainer.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        fragment.emptyView.setVisibility(View.INVISIBLE);
                        if (fragment.listContainer != null) {
                            fragment.listContainer.setVisibility(View.VISIBLE);
                        }

                        if (fragment.adapter != null) {
                            fragment.adapter.items = fragment.searchResults;
                            fragment.adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            UiUtils.hideKeyboard(fragment.searchEdit, fragment.getContext());
            fragment.searchEdit.clearFocus();
            ret = true;
        } else if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Done leaves ret false, so the action is reported as not handled, and this branch
            // does not hide the keyboard itself.
            fragment.searchEdit.clearFocus();
        }

        return ret;
    }
}
