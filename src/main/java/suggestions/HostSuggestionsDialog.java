/*
 * Each time its view is created, builds suggestions from every stored host row not marked deleted,
 * turning each into a Host with its SSH and Telnet settings and its group read back from their
 * rows. Two lists are filled in step, the suggestions handed on and the titles shown, so one
 * position indexes both. A tap passes that suggestion to the listener, if one is set, then pops
 * the back stack.
 */
package suggestions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.models.Host;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import core.AppContainer;
import groupproperties.SshPropertiesStore;
import groupproperties.TelnetPropertiesStore;
import profiles.ProfileInfo;

/**
 * Lists the hosts stored on this device as suggestions; a tap hands the pick to the listener and
 * goes back to the form.
 */
public class HostSuggestionsDialog extends Fragment {

    /**
     * Null until set; a tap then only closes the list.
     */
    private Consumer<ProfileInfo> listener;

    public void setListener(Consumer<ProfileInfo> listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppContainer appContainer = AppContainer.getInstance();
        List<ProfileInfo> suggestions = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (HostDBModel row : appContainer.getHostDbAdapter().getItemListWhichNotDeleted()) {
            // A missing config or group id gives null settings instead of a lookup.
            Host host = new Host(row.getAddress(), row.getTitle(),
                    row.getSshConfigId() == null ? null : SshPropertiesStore.forConfig(row.getSshConfigId()),
                    row.getTelnetConfigId() == null ? null : TelnetPropertiesStore.forConfig(row.getTelnetConfigId()),
                    null,
                    row.getGroupId() == null ? null : appContainer.getGroupDbAdapter().getItemByLocalId(row.getGroupId()),
                    null);
            host.setId(row.getIdInDatabase());
            suggestions.add(new ProfileInfo(row.getTitle(), host));
            titles.add(row.getTitle() + " (" + row.getAddress() + ")");
        }
        ListView list = (ListView) inflater.inflate(R.layout.chooser_list, container, false);
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.accept(suggestions.get(position));
            }
            // Pops even with no listener, so a tap always leaves the list.
            getParentFragmentManager().popBackStack();
        });
        return list;
    }
}
