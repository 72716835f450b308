/*
 * Shell choices whose order matches the terminal spinner; each supplies its placeholder path from
 * string resources.
 */
package localeditor;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.App;

enum LocalShellType {
    SH {
        @Override
        public String getPath() {
            return App.getAppContext().getString(R.string.path_local_sh_hint);
        }
    },

    CUSTOM {
        @Override
        public String getPath() {
            return App.getAppContext().getString(R.string.path_local_hint);
        }
    };

    /**
     * Maps a spinner position to a constant; positions outside the constants throw.
     */
    public static LocalShellType getLocalType(int ordinal) {
        return values()[ordinal];
    }

    public abstract String getPath();
}
