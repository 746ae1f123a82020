/*
 * Robolectric tests for NewPort's search handling and NewPortSearchSuggestionProvider. Search
 * intents are expected to raise the adapter's done callback and be saved as two-line recent
 * queries. Other query text is expected to go to the text-change callback and be answered from the
 * adapter's data.
 */
package com.prirera.NewPort;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;

import com.solvavo.search.SearchDataAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * This is the standard suggestion query path under the provider's authority, used both for
     * recent queries and for adapter results.
     */
    private static final Uri SUGGESTIONS = Uri.parse("content://" + NewPortSearchSuggestionProvider.AUTHORITY
            + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);

    private final List<Object[]> done = new ArrayList<Object[]>();
    private final List<Object[]> textChanges = new ArrayList<Object[]>();

    @Test
    public void searchIntentIsSavedAsTwoLineQueryAndRaisesDone() {
        // The callback returns null either way; the conditional only lets add sit inside an
        // expression lambda.
        SearchDataAdapter.getInstance().onDoneCallback = args -> done.add(args) ? null : null;
        NewPort activity = Robolectric.buildActivity(NewPort.class).setup().get();

        activity.onNewIntent(search("harbour", "Harbour View"));
        activity.onNewIntent(search("dock", "Dock 7"));

        assertEquals(2, done.size());
        // The second intent's query and its EXTRA_DATA_KEY text arrive as the callback's two
        // arguments.
        assertArrayEquals(new Object[] {"dock", "Dock 7"}, done.get(1));
        Cursor recent = savedQueries(2);
        Set<String> lines = new HashSet<String>();
        while (recent.moveToNext()) {
            lines.add(recent.getString(recent.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_QUERY)) + "/"
                    + recent.getString(recent.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_2)));
        }
        recent.close();
        assertEquals(new HashSet<String>(Arrays.asList("dock/Dock 7", "harbour/Harbour View")), lines);
        // A query with no selection arguments is expected to count only the two saved queries.
        assertEquals(2, RuntimeEnvironment.getApplication().getContentResolver().query(SUGGESTIONS, null, null, null, null).getCount());

        Intent view = new Intent(Intent.ACTION_VIEW);
        activity.onNewIntent(view);
        assertSame(view, activity.getIntent());
        // An intent other than ACTION_SEARCH is expected to become the activity's intent without
        // raising done.
        assertEquals(2, done.size());
    }

    @Test
    public void otherTextRaisesTextChangeAndServesAdapterCursor() {
        SearchDataAdapter adapter = SearchDataAdapter.getInstance();
        adapter.onTextChangeCallback = args -> textChanges.add(args) ? null : null;
        adapter.data.addAll(Arrays.asList("Harbour View", "Dock 7", "Old harbour"));

        // HARB matches Harbour View and Old harbour but not Dock 7, so the expected matching
        // ignores case and is not limited to the start of the text.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(SUGGESTIONS, null, null, new String[] {"HARB"}, null);

        assertArrayEquals(new Object[] {"HARB"}, textChanges.get(0));
        assertEquals(2, cursor.getCount());
        // The last row is expected to be Old harbour, so results keep the adapter's order.
        cursor.moveToLast();
        assertEquals("Old harbour", cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        cursor.close();
    }

    private static Intent search(String query, String textIn) {
        return new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query)
                .putExtra(SearchManager.EXTRA_DATA_KEY, textIn);
    }

    /** Recent queries are written on a background thread. */
    private static Cursor savedQueries(int expected) {
        // Allows the write five seconds; after that the cursor is returned as it is, and the
        // caller's count assertion reports the shortfall.
        long deadline = SystemClock.uptimeMillis() + 5000;
        while (true) {
            Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                    .query(SUGGESTIONS, null, null, new String[] {""}, null);
            if (cursor.getCount() >= expected || SystemClock.uptimeMillis() > deadline) {
                return cursor;
            }
            cursor.close();
            Thread.yield();
        }
    }
}
