// Stand-in for the app runtime's search adapter (host engine): holds the JS callbacks and the data the app side sets.
package com.solvavo.search;

import android.app.SearchManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.BaseColumns;
import android.util.Log;

import com.solvavo.vm.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchDataAdapter {
    private static SearchDataAdapter instance;
    public Function onDoneCallback;
    public Function onTextChangeCallback;
    public final List<String> data = new ArrayList<String>();

    public static synchronized SearchDataAdapter getInstance() {
        if (instance == null) {
            instance = new SearchDataAdapter();
        }
        return instance;
    }

    public void raiseOnDoneCallback(String query, String textIn) {
        raise(onDoneCallback, new Object[] {query, textIn});
    }

    public void raiseOnTextChangeCallback(String text) {
        raise(onTextChangeCallback, new Object[] {text});
    }

    /** One suggestion row for each data item that contains the text, ignoring case. */
    public Cursor getDataCursor(String text) {
        MatrixCursor cursor = new MatrixCursor(new String[] {BaseColumns._ID,
                SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_QUERY});
        String needle = text == null ? "" : text.toLowerCase(Locale.ROOT);
        for (String item : data) {
            if (item.toLowerCase(Locale.ROOT).contains(needle)) {
                cursor.addRow(new Object[] {cursor.getCount(), item, item});
            }
        }
        return cursor;
    }

    private static void raise(Function callback, Object[] args) {
        if (callback == null) {
            return;
        }
        try {
            callback.execute(args);
        } catch (Exception e) {
            Log.e("SearchDataAdapter", "search callback failed", e);
        }
    }
}
