/*
 * Shows one randomly chosen app on a rotating GL cube dialog. onCreate picks the app and starts
 * loading its icon through Picasso. The layout is built, and the bitmap handed to the cube view,
 * only when that load succeeds. Taps on the install image, the dialog body or the cube report the
 * tap, show progress and open the app's URL. onPostExecute, the close button and back all end in
 * cleanMemory.
 */
package com.quavivan.me.homesdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.homesdk.cuberotateview.MyGLSurfaceView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.te.appwall.utils.AppInfo;
import com.te.appwall.utils.GetColorName;
import com.te.appwall.utils.OnBitmapRecycleListener;
import com.te.appwall.utils.OnOpenPlayStorePostExecute;
import com.te.appwall.utils.OpenPlayStore;
import com.te.appwall.utils.SendDataToServer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Rotate3dCubeActivity extends Activity implements View.OnClickListener,OnBitmapRecycleListener,
        OnOpenPlayStorePostExecute {

    private AppInfo appInfo;

    /**
     * Stays null until the icon has loaded, which is why onPause and onResume check it.
     */
    MyGLSurfaceView surfaceView;

    private ProgressDialog pDialog;

    private Target iconTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must precede the setContentView that runs later in setUpDialogContent.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        List<AppInfo> appinfos = HomeSdk.getAppList();

        // nothing to show without any app
        if (appinfos.isEmpty()) {
            finish();
            return;
        }

        Random r = new Random();
        // The empty check above keeps this from calling nextInt(0), which throws. With 5 apps, the
        // index falls in 0 to 4.
        int randv = r.nextInt(appinfos.size());
        appInfo = appinfos.get(randv);

        // The layout is set only after the icon loads, so a failed or null load closes the screen
        // with nothing drawn. Picasso holds a target weakly: the field keeps it until it is called.
        Picasso.with(this).load(appInfo.AppIconUrl).into(iconTarget = new Target() {
            @Override
            public void  onPrepareLoad(Drawable placeHolderDrawable) {
            }
            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                finish();
            }
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                if (bitmap != null) {
                    try {
                        setUpDialogContent(bitmap);
                    } catch (Exception e) {
                        finish();
                    }
                }
                else{
                    finish();
                }
            }
        });

        // Built after the load is started. Click handlers that use it can only be reached once the
        // layout exists.
        pDialog = new ProgressDialog(this);
    }

    private void setUpDialogContent(Bitmap bitmap) throws Exception{

        // Runs only from onBitmapLoaded. Any exception here, such as an unparsable colour string,
        // makes that callback finish the screen.
        setContentView(R.layout.cube3drotatedialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btn = (Button) findViewById(R.id.cancleRotateCubeAdButton);
        btn.setOnClickListener(this);

        TextView tv = (TextView)findViewById(R.id.appTitleName);
        tv.setText(appInfo.appTitle);
        tv.setTextColor(Color.parseColor(GetColorName.getRandomColor(this)));

        LinearLayout ll = (LinearLayout) findViewById(R.id.llcube3drotateDialog);
        ll.setOnClickListener(this);

        ImageView img=(ImageView)findViewById(R.id.installRotateCubeBtn);
        img.setOnClickListener(this);

        surfaceView = (MyGLSurfaceView) findViewById(R.id.myGLSurfaceView);
        surfaceView.setOnClickListener(this);

        // This activity is passed as the recycle listener, so the cube view can close the screen
        // through BitmapRecycle.
        if(bitmap != null)
        surfaceView.setAppBitmap(bitmap,this);
    }

    @Override
    public void onClick(View v) {
        // The install image, the dialog body and the cube all take the same report, progress and
        // open path.
        if(v.getId() == R.id.cancleRotateCubeAdButton){
            cleanMemory();
        }else if(v.getId() == R.id.installRotateCubeBtn){
            sendDataToServer();
            pDialog.show();
            new OpenPlayStore(this,this).execute(appInfo.appUrl);
        }else if(v.getId() == R.id.llcube3drotateDialog){
            sendDataToServer();
            pDialog.show();
            new OpenPlayStore(this,this).execute(appInfo.appUrl);
        }else if(v.getId() == R.id.myGLSurfaceView){
            sendDataToServer();
            pDialog.show();
            new OpenPlayStore(this,this).execute(appInfo.appUrl);
        }
    }

    @Override
    protected void onPause() {
        // Forwards pause and resume to the cube view once it exists, so rendering follows the
        // activity's lifecycle.
        if(surfaceView!=null){
            surfaceView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(surfaceView!=null){
            surfaceView.onResume();
        }
    }

    @Override
    public void BitmapRecycle(int pos) {
        finish();
    }

    /**
     * Drops the icon from Picasso's cache; the cube may still draw it, so it is left to be
     * collected rather than recycled. appInfo is null and this throws if the list was empty.
     */
    private void cleanMemory(){

        Picasso.with(this).invalidate(appInfo.AppIconUrl);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the screen. cleanMemory then also drops the icon from
        // Picasso's cache.
        super.onBackPressed();
        cleanMemory();
    }

    private void sendDataToServer(){
        // Reports the host package, this screen's name and the chosen app's title.
        Map<String,String> values = new HashMap<String, String>();
        values.put("packageName", getPackageName());
        values.put("appTypeName", "Rotate3dCubeActivity");
        values.put("appName", appInfo.appTitle);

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
