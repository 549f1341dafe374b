/*
 * Reacts to the keyboard observer's opened and closed callbacks by showing or hiding the local
 * audio search controls. It posts a LocalAudioSearchEvent with true on open and false on close.
 */
package editor.listeners;

import android.text.TextUtils;
import android.view.View;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.activity.edit.audio.fragments.LocalAudioItemFragment;
import com.prinevio.videoeditor.activity.edit.event.LocalAudioSearchEvent;

import softinput.KeyboardObserver.DialogCallback;

public class SearchViewListener implements DialogCallback {
    public final LocalAudioItemFragment fragment;

    public SearchViewListener(LocalAudioItemFragment audioItemFragment) {
        this.fragment = audioItemFragment;
    }

    @Override
    public void onOpened() {
        LocalAudioItemFragment fragment = this.fragment;
        fragment.clearSearchView.setVisibility(View.VISIBLE);
        fragment.searchBar.setVisibility(View.VISIBLE);
        fragment.searchLine.setVisibility(View.VISIBLE);
        this.fragment.cancelSearchView.setVisibility(View.VISIBLE);
        String searchText = this.fragment.searchEdit.getText().toString().trim();
        // The clear button, just made visible with the rest, is hidden again when the field holds
        // only whitespace, so it shows only when there is text to clear.
        if (TextUtils.isEmpty(searchText)) {
            this.fragment.clearSearchView.setVisibility(View.INVISIBLE);
        }

        MyApplication.eventBusDef().post(new LocalAudioSearchEvent(true));
    }

    @Override
    public void onClosed() {
        String searchText = this.fragment.searchEdit.getText().toString().trim();
        // A non-empty query is kept on close so its results stay listed; only a blank one triggers
        // clearSearch before the controls are hidden.
        if (TextUtils.isEmpty(searchText)) {
            this.fragment.clearSearch();
        }

        this.fragment.cancelSearchView.setVisibility(View.INVISIBLE);
        this.fragment.clearSearchView.setVisibility(View.INVISIBLE);
        this.fragment.searchEdit.clearFocus();
        MyApplication.eventBusDef().post(new LocalAudioSearchEvent(false));
    }
}
