/*
 * RecyclerView adapter for FileItem rows. It keeps a snapshot list for case-insensitive name
 * filtering and follows the more_info_for_files preference, which controls the extra info each row
 * shows. backupItems must run before filter, and restoreAllItems puts the snapshot back. The
 * constructor registers a preference listener that unregisterPreferenceListener removes. Item ids
 * are name hashes, which findPositionForItemId uses to find rows again.
 */
package filelist;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.app.App;

import storage.Storage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import databinding.FileItemBinding;

import callbacks.ItemListener;

import viewholders.FileItemViewHolder;

import files.FileItem;

public class FileListAdapter extends BaseItemAdapter {
    private List items;
    private final List allItems;
    private final Storage preferences;
    /**
     * Kept in a field so that the same listener instance can be unregistered later.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    private final ItemListener itemListener;
    /**
     * Mirrors more_info_for_files, defaulting to true; a change is used at the next bind of each
     * row.
     */
    private boolean showMoreInfo;
    /**
     * True until position 0 is bound once, so that only one bind animates. setAnimateFirst turns
     * it back on.
     */
    private boolean animateFirst = true;
    private long animationDuration = 300;

    public FileListAdapter(Context context, List fileItems, ItemListener itemListener) {
        this.items = new ArrayList();
        this.allItems = new ArrayList();
        // The caller's list is kept without copying, so filter and restoreAllItems change that
        // list in place.
        this.items = fileItems;
        Storage prefs = App.getInstance().getInsensitiveKeyValueRepository();
        this.preferences = prefs;
        this.showMoreInfo = prefs.getBoolean("more_info_for_files", true);
        SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                onPreferenceChanged(prefs, key);
            }
        };
        this.preferenceListener = onSharedPreferenceChangeListener;
        prefs.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
        this.itemListener = itemListener;
        setHasStableIds(true);
    }

    /**
     * Changes to any other key are ignored.
     */
    private void onPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("more_info_for_files")) {
            this.showMoreInfo = sharedPreferences.getBoolean(key, true);
        }
    }

    @Override
    protected Integer findPositionForItemId(long itemId) {
        // Linear scan over the current ids. It returns null when no visible item has that id, for
        // example after a filter removed the file.
        for (int i = 0; i < this.items.size(); i++) {
            if (getItemId(i) == itemId) {
                return Integer.valueOf(i);
            }
        }
        return null;
    }

    /**
     * Snapshot used by both filter and restoreAllItems; if it is never taken, both of them empty
     * the visible list.
     */
    public void backupItems() {
        this.allItems.clear();
        this.allItems.addAll(this.items);
    }

    /**
     * Both sides are lowercased with the English locale, so the query "Log" matches "syslog.TXT".
     * An empty query matches every item in the snapshot.
     */
    public void filter(String query) {
        String lowerCaseQuery = query.toLowerCase(Locale.ENGLISH);
        this.items.clear();
        ArrayList matchingItems = new ArrayList();
        for (FileItem item : (List<FileItem>) this.allItems) {
            if (item.getName().toLowerCase(Locale.ENGLISH).contains(lowerCaseQuery)) {
                matchingItems.add(item);
            }
        }
        this.items.addAll(matchingItems);
        notifyDataSetChanged();
    }

    public FileItem getItem(int position) {
        return (FileItem) this.items.get(position);
    }

    /**
     * Unselects positions that point past the end of the current list, such as position 5 after a
     * filter left 3 items.
     */
    public void removeInvalidPositions() {
        if (getSelectedCount() > 0) {
            for (Integer position : getSelectedPositions()) {
                if (position.intValue() >= this.items.size()) {
                    unselect(position);
                }
            }
        }
    }

    /**
     * Only position 0 is animated, and only in the first bind after animateFirst was set.
     */
    public void bindItemView(FileItemViewHolder holder, int position) {
        FileItem item = (FileItem) this.items.get(position);
        holder.bindSelection(item, isSelected(position));
        holder.bindInfo(item, this.showMoreInfo, this.animateFirst && position == 0);
        if (this.animateFirst && position == 0) {
            this.animateFirst = false;
        }
    }

    @Override
    public FileItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new FileItemViewHolder(FileItemBinding.inflate(inflater, parent, false), this.itemListener);
    }

    /**
     * Counterpart to the registration in the constructor; after this call showMoreInfo stops
     * following the preference.
     */
    public void unregisterPreferenceListener() {
        this.preferences.unregisterOnSharedPreferenceChangeListener(this.preferenceListener);
    }

    /**
     * Refills the list from the snapshot taken by backupItems, undoing any filter.
     */
    public void restoreAllItems() {
        this.items.clear();
        this.items.addAll(this.allItems);
        notifyDataSetChanged();
    }

    public void setAnimationDuration(long duration) {
        this.animationDuration = duration;
    }

    public void setAnimateFirst(boolean animateFirst) {
        this.animateFirst = animateFirst;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * The name's hashCode serves as the stable id, so two files with the same name share an id. A
     * position outside the list yields -1 instead of throwing.
     */
    @Override
    public long getItemId(int position) {
        try {
            return ((FileItem) this.items.get(position)).getName().hashCode();
        } catch (IndexOutOfBoundsException unused) {
            return -1L;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItemView((FileItemViewHolder) viewHolder, position);
    }
}
