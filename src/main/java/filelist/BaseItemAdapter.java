package filelist;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter that keeps which of its shown positions are selected. Items are selected by their
 * stable id; subclasses say where an id is shown.
 */
public abstract class BaseItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Integer> selectedPositions = new ArrayList<>();

    /** The shown position of the item with this id, or null when none is shown. */
    protected abstract Integer findPositionForItemId(long itemId);

    /** Selects the shown item with this id; false when no shown item has it. */
    public boolean selectItem(long itemId) {
        Integer position = findPositionForItemId(itemId);
        if (position == null) {
            return false;
        }
        if (!selectedPositions.contains(position)) {
            selectedPositions.add(position);
            notifyItemChanged(position);
        }
        return true;
    }

    public void unselect(Integer position) {
        if (selectedPositions.remove(position) && position < getItemCount()) {
            notifyItemChanged(position);
        }
    }

    public boolean isSelected(int position) {
        return selectedPositions.contains(position);
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    /** A copy, so callers may unselect while they walk it. */
    public List<Integer> getSelectedPositions() {
        return new ArrayList<>(selectedPositions);
    }
}
