package com.devarbhabhi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.utils.AppsName;
import com.utils.GetAppsDataFromServer;

/**
 * Fetches the more-apps list and shows each app's name.
 */
public class FirstActivity extends Activity {
    /** The screen that a list arriving updates: the last one opened. */
    private static FirstActivity shown;
    private ArrayAdapter<String> names;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        names = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView list = new ListView(this);
        list.setAdapter(names);
        setContentView(list);
        // Set before the fetch starts, so a list arriving later finds this screen. A list fetched
        // for an older screen lands here as well.
        shown = this;
        new GetAppsDataFromServer(this);
    }

    /**
     * Called when a list has arrived: the screen shows it.
     */
    public static void Update() {
        // Until a screen has been created, a call does nothing.
        if (shown != null) {
            shown.names.clear();
            // Shows whatever list the fetch last left, not one tied to this screen.
            for (AppsName app : GetAppsDataFromServer.applist) {
                shown.names.add(app.app_name);
            }
        }
    }
}
