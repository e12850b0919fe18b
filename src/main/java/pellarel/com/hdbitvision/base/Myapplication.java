/*
 * Sets up the process at launch. It installs multidex, records the default locale, registers
 * worker classes with BitdogInterface and initialises it with a SQLiteHelper. It then prepares the
 * native media player, restores the saved language, creates directories, initialises sharing and
 * localises the pull-to-refresh strings. It also keeps a list of soft references to activities:
 * addActivity moves an existing entry to the end and prunes cleared ones, destoryActivity removes
 * one entry, and exit finishes every live activity.
 */
package pellarel.com.hdbitvision.base;

import android.app.Activity;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.third.ShareSDKHandle;
import com.fenlenia.lsplat.third.ThirdWork;
import com.fenlenia.lsplat.third.WebLoginOrPayWork;
import com.fenlenia.lsplat.work.WebDeviceDetailWork;
import com.fenlenia.lsplat.work.WebDeviceWork;
import com.fenlenia.lsplat.work.Work;
import com.fenlenia.lsplat.work.db.SQLiteHelper;
import com.fenlenia.lsplat.work.file.FileManager;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;
import com.pellarel.player.DeviceWorker;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.xc.p2pVideo.NativeMediaPlayer;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import pellarel.com.hdbitvision.utils.MyUtils;

public class Myapplication  extends MultiDexApplication {

    /**
     * Soft references let the collector clear an activity; cleared entries are removed only when
     * addActivity walks past them.
     */
    private List<SoftReference<Activity>> activitys = new ArrayList<>();
    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);

        // Captured before setlanguage runs, so it reflects the system locale rather than the saved
        // app language.
        MyUtils.setDefaultLocale(Locale.getDefault());

        //公共Worker注入
        BitdogInterface bitdogInterface = BitdogInterface.getInstance();
        // All worker classes are registered before init, which receives the application and a
        // SQLiteHelper.
        bitdogInterface.registeredWorker(Work.class);
        bitdogInterface.registeredWorker(WebDeviceWork.class);//局域网设备搜索
        bitdogInterface.registeredWorker(DeviceWorker.class);//播放控件
        bitdogInterface.registeredWorker(WebDeviceDetailWork.class);//设备详情相关业务逻辑
        bitdogInterface.registeredWorker(WebLoginOrPayWork.class);//登录或付款以及注销
        bitdogInterface.registeredWorker(ThirdWork.class);
        bitdogInterface.init(this, new SQLiteHelper(this));

        // Native class setup runs before native debug logging is switched on.
        NativeMediaPlayer.JniInitClassToJni();
        NativeMediaPlayer.JniEnableDebugLog(1);
        StringCache.getInstance().addCache("login_user_id","");

        //语言适配
        setlanguage();
        // Directory setup runs after the language is applied.
        FileManager.initDir();

        //初始化三方
        ShareSDKHandle.init(this);

        //主要用于上拉刷新和下拉刷新 的默认文字，需要根据本地读取默认语言
        setString();




    }

    private void  setlanguage(){

        try {
            // Reads the saved language id, defaulting to "-1"; e.g. with nothing stored, -1 is
            // written back and passed to MyUtils.setLanguage, while a non-integer value throws
            // NumberFormatException, is caught, and leaves the language unchanged.
            String language=StringCache.getInstance().queryCache("language_key", "-1");
            int lan= Integer.parseInt(language);
            System.out.println("language = "+lan);
            StringCache.getInstance().addCache("language_key",String.valueOf(lan));
            MyUtils.setLanguage(this, lan);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    //smartRefresh根据读取的语言配置文件进行对应的字符串设置
    private void setString(){
        // Runs after setlanguage so these resource lookups use the chosen language; the
        // assignments write static fields of the SmartRefresh classes, shared by the whole
        // process.
        ClassicsHeader.REFRESH_HEADER_PULLDOWN = getString(R.string.pull_down_refresh);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.refreshing);
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.release_to_refresh);
        ClassicsHeader.REFRESH_HEADER_FINISH =getString(R.string.refresh_complete);
        ClassicsHeader.REFRESH_HEADER_FAILED =getString(R.string.refresh_failed);
        ClassicsHeader.REFRESH_HEADER_LASTTIME = getString(R.string.last_update);


        // The footer gets the same treatment, reusing the refreshing and loading strings from the
        // header.
        ClassicsFooter.REFRESH_FOOTER_PULLUP = getString(R.string.pull_up_load);
        ClassicsFooter.REFRESH_FOOTER_RELEASE =getString(R.string.realse_load);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING =getString(R.string.refreshing);
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.loading);

        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.load_complete);
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.load_failed);
        ClassicsFooter.REFRESH_FOOTER_ALLLOADED = getString(R.string.load_all);


    }

    public void addActivity(Activity activity) {
        // A single pass removes cleared references, stepping i and size back so no element is
        // skipped. If the activity is already present, it is swapped into the last slot, e.g.
        // addActivity(A) on [A,B,C] gives [C,B,A]. Otherwise a new reference is appended.
        int size = activitys.size(), i;

        for (i = 0; i < size; i++) {
            SoftReference<Activity> a = activitys.get(i);
            Activity activity2 = a.get();
            if (activity2 == null) {
                activitys.remove(a);
                i--;
                size--;
            } else if (activity2 == activity) {
                // Already in the last slot, so nothing moves.
                if (i == --size)
                    return ;
                Collections.swap(activitys, i, size);
                return ;
            }
        }
        // activity doesn't exist, new it
        SoftReference<Activity> a = new SoftReference<Activity>(activity);
        activitys.add(a);
    }


    /**
     * Returns the live list itself, so changes made by callers alter this registry.
     */
    public List<SoftReference<Activity>> queryActivity(){
        return activitys;
    }


    public void destoryActivity(Activity activity) {
        // Removes only the first live entry for this activity; cleared references are left in
        // place.
        int size = activitys.size(), i;

        for (i = 0; i < size; i++) {
            SoftReference<Activity> a = activitys.get(i);
            Activity activity2 = a.get();
            if (activity2 != null && activity2 == activity) {
                activitys.remove(a);
                return ;
            }
        }
    }


    public void exit() {
        // Finishing does not remove entries; they stay until destoryActivity removes them or
        // addActivity prunes them.
        for (SoftReference<Activity> a : activitys) {
            Activity activity = a.get();
            if (activity != null)
                activity.finish();
        }
    }




}
