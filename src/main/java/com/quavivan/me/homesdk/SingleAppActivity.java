/*
 * Shows one randomly chosen app in a dialog-sized window with a blinking install image and the
 * app's icon. onCreate picks the app and builds the window at once, and ImageDownloaderTask
 * fetches the icon for its image view. Tapping the install image or the icon reports the tap,
 * shows progress and opens the app's URL. onPostExecute and the close button finish the screen.
 */
package com.quavivan.me.homesdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.te.appwall.utils.AppInfo;
import com.te.appwall.utils.GetColorName;
import com.te.appwall.utils.ImageDownloaderTask;
import com.te.appwall.utils.OnOpenPlayStorePostExecute;
import com.te.appwall.utils.OpenPlayStore;
import com.te.appwall.utils.SendDataToServer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SingleAppActivity extends Activity implements View.OnClickListener,
        OnOpenPlayStorePostExecute {

    private AppInfo appInfo;
    /**
     * Loaded before the empty-list check and started on the install image.
     */
    Animation btn_blink;

    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must precede the setContentView in setUpDialogContent.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        btn_blink = AnimationUtils.loadAnimation(this, R.anim.blink_btn);
        List<AppInfo> appinfos = HomeSdk.getAppList();

        // nothing to show without any app
        if (appinfos.isEmpty()) {
            finish();
            return;
        }

        Random r = new Random();
        // The empty check above prevents nextInt(0). With 3 apps, the index falls in 0 to 2.
        int randv = r.nextInt(appinfos.size());
        appInfo = appinfos.get(randv);

        // Any failure while building the layout, such as an unparsable colour string, is printed
        // and closes the screen.
        try {
            setUpDialogContent(null);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

        pDialog = new ProgressDialog(this);
    }

    private void setUpDialogContent(Bitmap bitmap) throws Exception{

        DisplayMetrics dm = getResources().getDisplayMetrics();

        // The window takes 80% of the screen width and 65% of its height. For example, a 1080 by
        // 1920 screen gives 864 by 1248 pixels.
        int screenWidth =(int) (dm.widthPixels * 0.8);
        int screenHeight =(int) (dm.heightPixels * 0.65);

        setContentView(R.layout.single_app_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Set after setContentView so the window is sized with its content already in place.
        getWindow().setLayout(screenWidth, screenHeight);

        Button btn = (Button) findViewById(R.id.canclesinglewallAdButton);
        btn.setOnClickListener(this);

        TextView tv = (TextView)findViewById(R.id.appTitleName_singleWall);
        tv.setText(appInfo.appTitle);
        tv.setTextColor(Color.parseColor(GetColorName.getRandomColor(this)));

        ImageView img=(ImageView)findViewById(R.id.installSingleWallBtn);
        img.startAnimation(btn_blink);
        img.setOnClickListener(this);

        ImageView av = (ImageView) findViewById(R.id.appImageViewSingleWallDialog);
        av.setOnClickListener(this);
        // Starts the icon download for this view's image, using the chosen app's icon URL.
        new ImageDownloaderTask(av).execute(appInfo.AppIconUrl);
    }

    @Override
    public void onClick(View v) {
        // The install image and the icon share the same report, progress and open path. The close
        // button only finishes.
        if(v.getId() == R.id.canclesinglewallAdButton){
            cleanMemory();
        }else if(v.getId() == R.id.installSingleWallBtn){
            sendDataToServer(appInfo);
            pDialog.show();
            new OpenPlayStore(this,this).execute(appInfo.appUrl);
        }else if(v.getId() == R.id.appImageViewSingleWallDialog){
            sendDataToServer(appInfo);
            pDialog.show();
            new OpenPlayStore(this,this).execute(appInfo.appUrl);
        }
    }

    private void cleanMemory(){
        // No cache entry to drop here, since the icon was not loaded through Picasso.
        finish();
    }

    /**
     * Reports the host package, this screen's name and the given app's title.
     */
    private void sendDataToServer(AppInfo ai){
        Map<String,String> values = new HashMap<String, String>();
        values.put("packageName", getPackageName());
        values.put("appTypeName", "SingleAppActivity");
        values.put("appName", ai.appTitle);

        SendDataToServer.send(this,values);

    }

    @Override
    public void onPostExecute() {
        if(pDialog.isShowing()) {
            pDialog.dismiss();
        }

        cleanMemory();
    }
}
