/*
 * Fragment that shows the stored groups as a single-choice list and passes the tapped group to a
 * listener. newInstance puts the ids into the arguments, and onCreateView reads them back. It
 * builds a list of groups and a matching list of titles in the same order, checks the row whose id
 * equals selectedId, and maps a tapped position straight back to its group.
 */
package groupchooser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.models.GroupDBModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import core.AppContainer;

/**
 * Lists the stored groups, the chosen one checked, and reports the group picked. The filtered
 * group (the one being edited) is left out; with includeNoGroup a first entry picks no group.
 */
public class GroupChooserDialog extends Fragment {

    /** Takes the picked group; null for "no group". */
    public interface OnGroupPickedListener {
        /**
         * Gets null when the "no group" row is tapped.
         */
        void onGroupPicked(GroupDBModel group);
    }

    private static final String CURRENT_GROUP_ID = "current_group_id";
    private static final String SELECTED_ID = "selected_id";
    private static final String FILTER_GROUP_ID = "filter_group_id";
    private static final String INCLUDE_NO_GROUP = "include_no_group";

    private OnGroupPickedListener listener;

    /**
     * The ids are boxed Longs stored with putSerializable, so any of them may be null.
     */
    public static GroupChooserDialog newInstance(Long currentGroupId, Long selectedId, Long filterGroupId,
                                                 boolean includeNoGroup) {
        Bundle args = new Bundle();
        args.putSerializable(CURRENT_GROUP_ID, currentGroupId);
        args.putSerializable(SELECTED_ID, selectedId);
        args.putSerializable(FILTER_GROUP_ID, filterGroupId);
        args.putBoolean(INCLUDE_NO_GROUP, includeNoGroup);
        GroupChooserDialog dialog = new GroupChooserDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnGroupPickedListener(OnGroupPickedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // getSerializable returns null for an id stored as null, and the cast lets that null
        // through.
        Long filterGroupId = (Long) args.getSerializable(FILTER_GROUP_ID);
        Long selectedId = (Long) args.getSerializable(SELECTED_ID);
        List<GroupDBModel> groups = new ArrayList<>();
        if (args.getBoolean(INCLUDE_NO_GROUP)) {
            // Putting null first makes position 0 the "no group" row, ahead of every stored group.
            groups.add(null);
        }
        for (GroupDBModel group : AppContainer.getInstance().getGroupDbAdapter().getItemListWhichNotDeleted()) {
            // Objects.equals accepts a null filterGroupId; in that case only a group whose own id
            // is null would be skipped.
            if (!Objects.equals(group.getIdInDatabase(), filterGroupId)) {
                groups.add(group);
            }
        }
        List<String> titles = new ArrayList<>();
        for (GroupDBModel group : groups) {
            // titles is filled in the same order as groups, so a list position indexes both.
            titles.add(group == null ? getString(R.string.no_group) : group.getTitle());
        }
        ListView list = (ListView) inflater.inflate(R.layout.chooser_list, container, false);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_single_choice, titles));
        for (int i = 0; i < groups.size(); i++) {
            // The null row is never checked, so a null selectedId leaves every row unchecked.
            // Example: groups [null, A(id 5), B(id 7)] with selectedId 7 checks position 2.
            if (groups.get(i) != null && Objects.equals(groups.get(i).getIdInDatabase(), selectedId)) {
                list.setItemChecked(i, true);
            }
        }
        // The listener field is read at click time, so one set after the view is built still
        // receives picks; with none set, a tap only moves the check mark.
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onGroupPicked(groups.get(position));
            }
        });
        return list;
    }
}
