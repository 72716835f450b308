package snippets

import com.server.auditor.ssh.client.database.models.SnippetDBModel
import com.server.auditor.ssh.client.database.models.SnippetPackageDBModel

/**
 * The snippet list's adapter; here only the entry it hands out for a selected row.
 */
class SnippetsAdapter {

    /** A selected row: a snippet, or a package when the row is a package. */
    class SelectedItem(val snippet: SnippetDBModel?, val packageItem: SnippetPackageDBModel?)
}
