package com.devarbhabhi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.utils.GetNameUrlListFromServer;
import com.utils.NameUrl;

/**
 * Fetches the name/URL list for this app's name and shows each entry's name.
 */
public class ListViewActivity extends Activity {
    /** The screen that a list arriving updates: the last one opened. */
    private static ListViewActivity shown;
    private ArrayAdapter<String> names;
    /**
     * Kept so Update can read the list this screen asked for.
     */
    private GetNameUrlListFromServer server;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        names = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView list = new ListView(this);
        list.setAdapter(names);
        setContentView(list);
        // Set before the fetch starts, so a list arriving later finds this screen.
        shown = this;
        server = new GetNameUrlListFromServer(this);
    }

    /**
     * Called when a list has arrived: the screen shows it.
     */
    public static void Update() {
        // Until a screen has been created, a call does nothing.
        if (shown != null) {
            shown.names.clear();
            // The list comes from the last screen's own fetch, whichever fetch made this call.
            for (NameUrl entry : shown.server.getNameUrlList()) {
                shown.names.add(entry.name_list);
            }
        }
    }
}
