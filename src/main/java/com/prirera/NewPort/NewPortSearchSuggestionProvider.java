/*
 * Search suggestion provider registered under AUTHORITY with query and two-line modes. The
 * constructor sets these up so the base class can store and serve recent queries. query picks
 * between that stored history and live results from the shared SearchDataAdapter.
 */
package com.prirera.NewPort;

import android.content.SearchRecentSuggestionsProvider;
import android.database.Cursor;
import android.net.Uri;

import com.solvavo.search.SearchDataAdapter;

public class NewPortSearchSuggestionProvider extends SearchRecentSuggestionsProvider {
	public final static String AUTHORITY = "com.prirera.NewPort.NewPortSuggestionProvider";
	public final static int MODE = DATABASE_MODE_QUERIES | DATABASE_MODE_2LINES;
	private SearchDataAdapter mSearchAdapter;
	
	public NewPortSearchSuggestionProvider() {
		super();
		setupSuggestions(AUTHORITY, MODE);
	}
	
	/**
	 * An empty or missing first argument returns stored recent queries. Any other query reads
	 * selectionArgs[0] and serves the adapter's cursor.
	 */
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder ) {
		if (null == selectionArgs) {
			// Null arguments are treated as an empty query, which serves the stored history.
			selectionArgs = new String[] {""};
		}
		if (selectionArgs[0].equals("")) {
			return super.query(uri, projection, selection, selectionArgs, sortOrder);
		} 
		
		if (null == mSearchAdapter) {
			// The adapter is fetched on the first live query and then reused.
			mSearchAdapter = SearchDataAdapter.getInstance();
		}
		// The adapter is told about the new text before its cursor for that text is requested.
		mSearchAdapter.raiseOnTextChangeCallback(selectionArgs[0]);
			
		return mSearchAdapter.getDataCursor(selectionArgs[0]);
	}
}
