/*
 * Drives the file list adapter inside a real RecyclerView under Robolectric. The test backs up
 * four items, selects two by the hash code of their names, filters with a query of different case,
 * prunes selections, then checks the shown rows, the surviving selection and that restoring brings
 * all four items back.
 */
package filelist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import files.FileItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileListAdapterTest {

    @Test
    public void filtersIgnoringCaseDropsSelectionsPastTheEndAndRestores() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<FileItem> items = new ArrayList<>(Arrays.asList(new FileItem("a.txt", 1), new FileItem("B.log", 2),
                new FileItem("c.LOG", 3), new FileItem("d.txt", 4)));
        FileListAdapter adapter = new FileListAdapter(activity, items, position -> { });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);

        // Taken before filtering so that restoreAllItems can bring back all four entries of items.
        adapter.backupItems();
        adapter.selectItem("a.txt".hashCode());
        adapter.selectItem("c.LOG".hashCode());
        adapter.filter("LoG");
        // The selections sit at positions 0 and 2 of the full list; the filter leaves two rows, so
        // position 2 is past the end and is dropped, leaving only 0, though that row is now B.log.
        adapter.removeInvalidPositions();
        // Runs the queued layout work so the rows are bound before they are counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, list.getChildCount());
        assertEquals("B.log", ((TextView) list.getChildAt(0).findViewById(R.id.file_name)).getText().toString());
        assertEquals(Arrays.asList(0), adapter.getSelectedPositions());

        adapter.restoreAllItems();
        assertEquals(4, items.size());
    }
}
