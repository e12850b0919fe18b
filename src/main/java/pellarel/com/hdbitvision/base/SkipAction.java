/*
 * Launches the app's screens through static helpers: each one builds an explicit Intent for a
 * single target activity, attaches its arguments as extras under fixed string keys, and starts it
 * at once with startActivity. No state is kept between calls. The extra keys are the only contract
 * with the receiving activities, which must read the same names and types.
 */
package pellarel.com.hdbitvision.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenlenia.lsplat.work.mode.CloudVideoBean;
import com.fenlenia.lsplat.work.mode.DemoInfo;
import com.fenlenia.lsplat.work.mode.EqupInfo;
import com.fenlenia.lsplat.work.mode.ImageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pellarel.com.hdbitvision.ui.activity.AiFaceGalleryActivity;
import pellarel.com.hdbitvision.ui.activity.CloudVideoPlayActivity;
import pellarel.com.hdbitvision.ui.activity.DemoPlayActivity;
import pellarel.com.hdbitvision.ui.activity.GestureLockActivity;
import pellarel.com.hdbitvision.ui.activity.ImageBrowseActivity;
import pellarel.com.hdbitvision.ui.activity.LoginOrRegisterActivity;
import pellarel.com.hdbitvision.ui.activity.MainActivity;
import pellarel.com.hdbitvision.ui.activity.SNPlayActivity;
import pellarel.com.hdbitvision.ui.activity.SingDeviceManagerActivity;

public class SkipAction {

    //MainActivity
    public static void startMainActivity(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    //LoginOrRegisterActivity
    public static void startLoginOrRegisterActivity(Context context) {
        context.startActivity(new Intent(context, LoginOrRegisterActivity.class));
    }

    //DemoPlayActivity
    public static void startDemoPlayActivity(Context context, DemoInfo demoInfo) {
        Intent intent = new Intent(context, DemoPlayActivity.class);
        intent.putExtra("demoinfo", demoInfo);
        context.startActivity(intent);
    }

    //ImageBrowseActivity
    public static void startImageBrowseActivity(Activity context, ArrayList<String> images, int position,boolean canSave) {
        Intent intent = new Intent(context, ImageBrowseActivity.class);
        intent.putStringArrayListExtra("images", images);
        intent.putExtra("position", position);
        intent.putExtra("canSave", canSave);
        context.startActivity(intent);
    }
    /**
     * This overload sends gridItems in place of canSave, so the receiver gets no canSave extra at
     * all.
     */
    public static void startImageBrowseActivity(Activity context, ArrayList<String> images, int position,List<ImageInfo> gridItems) {
        Intent intent = new Intent(context, ImageBrowseActivity.class);
        intent.putStringArrayListExtra("images", images);
        // The cast selects the Serializable overload of putExtra. A list whose runtime class is
        // not Serializable throws ClassCastException here, and its elements must also be
        // serializable when the Intent is marshalled.
        intent.putExtra("gridItems", (Serializable) gridItems);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    //SNPlayActivity
    public static void startSNPlayActivity(Context context, EqupInfo equpInfo) {
        Intent intent = new Intent(context, SNPlayActivity.class);
        intent.putExtra("sn_login_play_mEqupInfo_key", equpInfo);
        context.startActivity(intent);
    }

    //SingDeviceManagerActivity
    public static void startSingDeviceManagerActivity(Context context, EqupInfo mEqupInfo, List<EqupInfo> mCoMeras, int requestCode) {
        Intent intent = new Intent(context, SingDeviceManagerActivity.class);
        intent.putExtra("manager_device_key", mEqupInfo);
        // The cast requires mCoMeras to be an ArrayList at runtime, or a ClassCastException is
        // thrown before the activity starts.
        intent.putExtra("playings", (ArrayList<EqupInfo>) mCoMeras);
        intent.putExtra("request_code", requestCode);
        context.startActivity(intent);
    }

    //GestureLockActivity
    public static void startGestureLockActivity(Context context, int type, boolean isMainCome) {
        Intent intent = new Intent(context, GestureLockActivity.class);
        intent.putExtra("lock_type", type);
        intent.putExtra("to_main", isMainCome);
        context.startActivity(intent);
    }

    //CloudVideoPlayActivity
    public static void startCouldVideoPlayActivity(Context context,CloudVideoBean cloudVideoBean){
        Intent intent = new Intent(context, CloudVideoPlayActivity.class);
        intent.putExtra("cloudVideoBean",cloudVideoBean);
        context.startActivity(intent);
    }

    /**
     * Passes no extras, so the gallery starts without any input from the caller.
     */
    public static void startAiFaceGalleryActivity( Context context) {
        Intent intent = new Intent(context, AiFaceGalleryActivity.class);
        context.startActivity(intent);
    }
}
