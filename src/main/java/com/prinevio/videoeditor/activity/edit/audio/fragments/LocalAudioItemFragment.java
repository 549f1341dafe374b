/*
 * Shows one list of local sounds, either the recent ones or the device's, chosen by a flag fixed
 * when the fragment is created. onCreateView wires the views and search controls, registers on the
 * event bus and starts loadSounds. The background loader fills sounds, and showSounds points the
 * adapter at that list and switches between the empty view and the list. Clearing or cancelling a
 * search empties searchResults and shows the full list again. An import event reloads only the
 * recent list, and a tapped row passes its SoundInfo to the activity if the activity listens.
 */
package com.prinevio.videoeditor.activity.edit.audio.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.audio.SoundInfo;

import app.util.BackgroundExecutor;
import app.util.DurationFormatter;
import editor.listeners.AudioSearchEditorListener;
import editor.listeners.UiActionRunnable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.prinevio.videoeditor.activity.edit.event.UserImportLocalAudioEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * One list of local music: the recently added sounds (showRecent) or the device's audio files.
 * The list is loaded off the main thread (UiActionRunnable 0), can be searched by title, and a tap
 * hands the sound to the activity (LocalFragment.SoundSelectListener).
 */
public class LocalAudioItemFragment extends Fragment {

    /** Marks the host that takes the picked sounds. */
    public interface AudioItemListener {
    }

    /**
     * Read from the "show_recent" argument in onCreateView; it also decides whether import events
     * trigger a reload.
     */
    public boolean showRecent;
    /**
     * showSounds hands this same list object to the adapter, so the adapter shows whatever this
     * list holds at that moment.
     */
    public List<SoundInfo> sounds = new ArrayList<>();
    public final List<SoundInfo> searchResults = new ArrayList<>();
    public View emptyView;
    public View listContainer;
    public SoundAdapter adapter;
    public EditText searchEdit;
    /**
     * Holds the same EditText as searchEdit.
     */
    public EditText searchInput;
    public View clearSearchView;
    public View searchBar;
    public View searchLine;
    public View cancelSearchView;
    public Object audioDialog;

    /**
     * Keeps the flag in the arguments Bundle rather than a field, so it is still there when the
     * system recreates the fragment; the key must match the one read in onCreateView.
     */
    public static LocalAudioItemFragment newInstance(boolean showRecent) {
        LocalAudioItemFragment fragment = new LocalAudioItemFragment();
        Bundle args = new Bundle();
        args.putBoolean("show_recent", showRecent);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fragment created without arguments gets false and shows the device list.
        showRecent = getArguments() != null && getArguments().getBoolean("show_recent");
        View root = inflater.inflate(R.layout.ma_local_audio_list, container, false);
        emptyView = root.findViewById(R.id.empty_view);
        listContainer = root.findViewById(R.id.list_container);
        searchBar = root.findViewById(R.id.search_bar);
        searchEdit = root.findViewById(R.id.search_edit);
        searchInput = searchEdit;
        searchLine = root.findViewById(R.id.search_line);
        clearSearchView = root.findViewById(R.id.clear_search_btn);
        cancelSearchView = root.findViewById(R.id.cancel_search_btn);
        RecyclerView recyclerView = root.findViewById(R.id.rv_sounds);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SoundAdapter();
        recyclerView.setAdapter(adapter);
        searchEdit.setOnEditorActionListener(new AudioSearchEditorListener(this));
        // Clear and cancel both empty the text and restore the full list; only cancel also drops
        // focus from the search box.
        clearSearchView.setOnClickListener(v -> {
            searchEdit.setText("");
            clearSearch();
        });
        cancelSearchView.setOnClickListener(v -> {
            searchEdit.setText("");
            searchEdit.clearFocus();
            clearSearch();
        });
        // Registration here is paired with unregistering in onDestroyView, so the subscription
        // follows the view's lifetime.
        MyApplication.eventBusDef().register(this);
        loadSounds();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MyApplication.eventBusDef().unregister(this);
    }

    /** Reads the list in the background; showSounds runs when it is ready. */
    public void loadSounds() {
        BackgroundExecutor.executor.execute(new UiActionRunnable(this, 0));
    }

    /** Shows the whole list (after loading or when a search ends). */
    public void showSounds() {
        // The background load can finish before the adapter exists or after the fragment is
        // detached; in either case there is nothing to update.
        if (adapter == null || getContext() == null) {
            return;
        }
        adapter.items = sounds;
        adapter.notifyDataSetChanged();
        // A null list counts as empty. INVISIBLE hides a view but still reserves its space in the
        // layout.
        boolean empty = sounds == null || sounds.isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.INVISIBLE);
        listContainer.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
    }

    public void clearSearch() {
        searchResults.clear();
        showSounds();
    }

    /**
     * Delivered on the main thread, so loadSounds and the view updates it leads to start from the
     * UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserImportLocalAudio(UserImportLocalAudioEvent event) {
        if (showRecent) {
            loadSounds();
        }
    }

    /** Rows of sounds: title and duration; a tap picks the sound. */
    public class SoundAdapter extends RecyclerView.Adapter<SoundAdapter.SoundHolder> {
        public List<SoundInfo> items = new ArrayList<>();

        @NonNull
        @Override
        public SoundHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SoundHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ma_local_audio_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SoundHolder holder, int position) {
            SoundInfo info = items.get(position);
            // Sounds with an empty or null title show their local path instead.
            holder.title.setText(TextUtils.isEmpty(info.title) ? info.localPath : info.title);
            // The stored duration is divided by 1000 and cut to a whole number before formatting,
            // so 95500 becomes 95.
            holder.duration.setText(DurationFormatter.formatDuration((long) (info.duration / 1000)));
            holder.itemView.setOnClickListener(v -> {
                // The tap does nothing if the activity does not implement the listener. info is
                // captured at bind time, so the tap sends the row's sound as it was when bound.
                if (getActivity() instanceof LocalFragment.SoundSelectListener) {
                    ((LocalFragment.SoundSelectListener) getActivity()).onSoundSelected(info);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows instead of failing.
            return items == null ? 0 : items.size();
        }

        public class SoundHolder extends RecyclerView.ViewHolder {
            public final TextView title;
            public final TextView duration;

            /**
             * Looks up both text views once per holder, so binding a row does not search the view
             * tree again.
             */
            public SoundHolder(@NonNull View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.tv_sound_title);
                duration = itemView.findViewById(R.id.tv_sound_duration);
            }
        }
    }
}
