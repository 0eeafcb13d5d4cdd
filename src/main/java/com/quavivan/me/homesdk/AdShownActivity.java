/*
 * Demo screen that starts the SDK and then offers one button for each of the four ad screens.
 * onCreate starts the list request through HomeSdk.init and registers this activity as the
 * listener. HomeAds calls onResponse once a reply arrives, and only then are the buttons made
 * visible and wired to start their screens.
 */
package com.quavivan.me.homesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.te.appwall.utils.AppInfo;
import com.te.appwall.utils.ResponseListener;

import java.util.List;

public class AdShownActivity extends Activity implements ResponseListener {

    List<AppInfo> appinfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dummy);
        // Starts the list request and resets the ready flag. The listener set on the next line is
        // read only when the reply arrives, so setting it after the request is queued still
        // catches the reply.
        HomeSdk.init(this);
        HomeSdk.setResponseWhenTesting(this);
    }

    /**
     * Called after any successful reply, even when the reply's status was false or parsing stopped
     * early. The list may therefore be empty, and the single-app and cube screens finish at once
     * in that case.
     */
    @Override
    public void onResponse() {

        // Appwall Button
        Button b1 = (Button) findViewById(R.id.button1);
        // Each button is revealed only here, so none can open a screen before a reply has come.
        b1.setVisibility(View.VISIBLE);
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AdShownActivity.this, AppWallActivity.class));
            }
        });

        // Single app layout
        Button b2 = (Button) findViewById(R.id.button2);
        b2.setVisibility(View.VISIBLE);
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AdShownActivity.this, SingleAppWallActivity.class));
            }
        });

        // 3D Rotate Cube
        Button b3 = (Button) findViewById(R.id.button3);
        b3.setVisibility(View.VISIBLE);
        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AdShownActivity.this, Rotate3dCubeActivity.class));
            }
        });

        // SingleAppActivity color effect
        Button b4 = (Button) findViewById(R.id.button4);
        b4.setVisibility(View.VISIBLE);
        b4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AdShownActivity.this, SingleAppActivity.class));
            }
        });
    }
}
