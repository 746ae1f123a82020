/*
 * Main activity that keeps itself in a static field for getActivityContext. It also handles search
 * intents. The query and its extra data are saved as a two-line recent suggestion and then passed
 * to the search adapter's done callback. Any other intent goes to the superclass.
 */
package com.prirera.NewPort;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;

import com.solvavo.android.KonyMain;
import com.solvavo.search.SearchDataAdapter;

public class NewPort extends KonyMain {
	private static NewPort context;
	public void onCreate(Bundle savedInstanceState) {
		// Stored before super.onCreate so code run during the superclass's creation can already
		// reach this activity.
		context = this;
		super.onCreate(savedInstanceState);
	}
	
	 // Returns the activity context 
    public static NewPort getActivityContext() {
        return context;
    }
	
	public void onNewIntent(Intent intent) {
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
        	String query = intent.getStringExtra(SearchManager.QUERY);
        	String textIn = intent.getStringExtra(SearchManager.EXTRA_DATA_KEY);
        	SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this,
        			NewPortSearchSuggestionProvider.AUTHORITY, NewPortSearchSuggestionProvider.MODE);
        	// textIn becomes the suggestion's second line, matching the provider's two-line mode.
        	suggestions.saveRecentQuery(query, textIn);
        	SearchDataAdapter.getInstance().raiseOnDoneCallback(query,textIn);
        } else {
			super.onNewIntent(intent);
        }
	}
	public int getAppSourceLocation() {
		return 2;
	}

}
