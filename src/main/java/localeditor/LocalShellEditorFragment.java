package localeditor;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.server.auditor.ssh.client.models.connections.Connection;

/**
 * The local shell editor the app shows: for a new local host, or for the stored one it is given.
 */
public class LocalShellEditorFragment extends LocalConfigEditorFragment {

    public static Fragment newInstance(Connection connection) {
        return withConnectionArguments(new LocalShellEditorFragment(), connection);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Connection connection = requireArguments().getParcelable("connection_bundle");
        if (connection != null) {
            loadConnection(connection);
        }
    }

    @Override
    protected void save() {
        saveLocalHost();
    }
}
