/*
 * Sets up process-wide services once at startup and hands them to the rest of the app through a
 * static instance. onCreate records the instance and builds the shared-preferences wrapper, which
 * is then passed into HttpApi. It goes on to start the Baidu map manager, configure the image
 * loader, restore a cached user, create the data directory, start JPush and Umeng, and register
 * for activity lifecycle callbacks. Location is saved as one formatted string and parsed back, and
 * the location client is built lazily on first request. onTerminate stops the location client and
 * destroys the map manager.
 */
package com.evranex.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;
import com.evranex.agent.api.HttpApi;
import com.evranex.agent.model.LocationInfo;
import com.evranex.agent.model.UserBaseInfo;
import com.evranex.agent.util.UserCacheUtil;
import com.evranex.core.application.BaseApplication;
import com.evranex.core.util.AndroidUtils;
import com.evranex.core.util.ToastUtil;
import com.evranex.core.util.store.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class AgentApplication extends BaseApplication implements Application.ActivityLifecycleCallbacks {

    /**
     * Assigned in onCreate and null before that, so getInstance() and MyGeneralListener only work
     * once onCreate has run.
     */
    private static AgentApplication mInstance = null;
    /**
     * Starts true and is written only by MyGeneralListener.onGetPermissionState: false after a
     * nonzero permission code, true after zero.
     */
    public boolean m_bKeyRight = true;
    public BMapManager mBMapManager = null;
    /**
     * Built when the class loads, as the external storage root plus "/kdtf"; initAppDir creates
     * the directory.
     */
    public static final String appDataDir = Environment.getExternalStorageDirectory()
            + "/kdtf";
    private HttpApi api;
    private SharedPreferencesUtil sharedPrefsUtil;
    private LocationClient mLocationClient;
    private UserBaseInfo curUser;
    /**
     * Becomes true when any activity resumes and false when any activity pauses. When one activity
     * replaces another, the pause comes before the resume, so it ends true.
     */
    private boolean activityVisible;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        AndroidUtils.regAppContext(this);
        // Must come before HttpApi is built, because that constructor takes it, and before
        // initUser, which reads the cached-user flag from it.
        sharedPrefsUtil = new SharedPreferencesUtil(this, AgentConstants.SAHRE_PREFS);
        api = new HttpApi(this, sharedPrefsUtil);
        initEngineManager(this);
        initImageLoaderConfig();
        initUser();
        initAppDir();
        // jPush
        JPushInterface.setDebugMode(true);
        // Umeng and JPush debug modes are switched on unconditionally here, not tied to
        // BuildConfig.
        JPushInterface.init(this);
        // umeng
        MobclickAgent.setDebugMode(true);
        MobclickAgent.updateOnlineConfig(this);
        // Without this registration, activityVisible would never change from its default false.
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // The client exists only if getLocationClient was called, so both the null check and the
        // started check are needed.
        if (null != mLocationClient && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        if (mBMapManager != null) {
            mBMapManager.destroy();
            mBMapManager = null;
        }
        unregisterActivityLifecycleCallbacks(this);
    }

    public UserBaseInfo getCurUser() {
        return curUser;
    }

    public void setCurUser(UserBaseInfo curUser) {
        this.curUser = curUser;
    }

    public boolean isActivityVisible() {
        return activityVisible;
    }

    /**
     * Prefers the JPush registration id saved in preferences. When it is missing or empty, the id
     * is asked from JPush directly, and that value is not written back.
     */
    public String getAppKey() {
        String appKey = getSharePreferenceUtil().getString(
                AgentConstants.JPUSH_REGISTRATION_ID, "");
        if (TextUtils.isEmpty(appKey)) {
            appKey = JPushInterface.getRegistrationID(this);
        }
        return appKey;
    }

    public static AgentApplication getInstance() {
        return mInstance;
    }

    public SharedPreferencesUtil getSharePreferenceUtil() {
        return sharedPrefsUtil;
    }

    public HttpApi getApi() {
        return api;
    }

    /**
     * Created once on first call with the options below; every later call returns the same client.
     */
    public LocationClient getLocationClient() {
        if (null == mLocationClient) {
            mLocationClient = new LocationClient(this, getLocationClientOption());
        }
        return mLocationClient;
    }

    private LocationClientOption getLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll");// 设置坐标类型
        option.setScanSpan(0);
        option.disableCache(true);
        option.setIsNeedAddress(true);
        return option;
    }

    /**
     * Null is ignored. restoreLocateInfo splits the stored text on commas into city, longitude,
     * latitude, so the location_format resource and the city name must fit that shape.
     */
    public void storeLocateInfo(LocationInfo locInfo) {
        if (null != locInfo) {
            getSharePreferenceUtil().putString(AgentConstants.CURRENT_LOCATION,
                    String.format(getString(R.string.location_format), locInfo.city, locInfo.longitude,
                            locInfo.latitude));
        }
    }

    /**
     * Returns null when nothing is stored. For example, "Chengdu,104.06,30.67" gives city
     * "Chengdu", longitude 104.06, latitude 30.67. Fewer than three fields, or a field that is not
     * a number, makes the parse throw.
     */
    public LocationInfo restoreLocateInfo() {
        String location = AgentApplication.getInstance().getSharePreferenceUtil()
                .getString(AgentConstants.CURRENT_LOCATION, "");
        LocationInfo locationInfo = null;
        if (!TextUtils.isEmpty(location)) {
            String[] locArr = location.split(",");
            locationInfo = new LocationInfo(locArr[0], Double.parseDouble(locArr[1]),
                    Double.parseDouble(locArr[2]));
        }

        return locationInfo;
    }

    /**
     * Creates the manager only if absent, then initializes it with the listener. If init fails, a
     * toast is shown and mBMapManager stays assigned.
     */
    private void initEngineManager(Context context) {
        if (mBMapManager == null) {
            mBMapManager = new BMapManager(context);
        }

        if (!mBMapManager.init(new MyGeneralListener())) {
            ToastUtil.showShort(getApplicationContext(), "BMapManager  初始化错误!");
            return;
        }
    }

    // 常用事件监听，用来处理通常的网络错误，授权验证错误等
    public static class MyGeneralListener implements MKGeneralListener {

        @Override
        public void onGetNetworkState(int iError) {
            // Only codes 2 and 3 produce a toast; other codes are ignored.
            if (iError == 2) {
                ToastUtil.showShort(getInstance(), "您的网络出错啦！");
            } else if (iError == 3) {
                ToastUtil.showShort(getInstance(), "输入正确的检索条件！");
            }
        }

        @Override
        public void onGetPermissionState(int iError) {
            // Any nonzero code clears m_bKeyRight and shows the code in the toast; zero sets it
            // back to true.
            if (iError != 0) {
                ToastUtil.showShort(getInstance(), "授权Key不正确,并检查您的网络连接是否正常！error: "
                        + iError);
                getInstance().m_bKeyRight = false;
            } else {
                getInstance().m_bKeyRight = true;
            }
        }
    }// class end

    /**
     * Loads a user only when the cached-user flag is true; if the loader returns null, curUser
     * stays null.
     */
    private void initUser() {
        boolean cachedUser = sharedPrefsUtil.getBoolean(AgentConstants.HAS_CACHED_USER, false);
        if (cachedUser) {
            UserBaseInfo baseInfo = UserCacheUtil.loadCachedUser();
            if (null != baseInfo) {
                setCurUser(baseInfo);
            }
        }
    }

    private void initAppDir() {
        File appDataDirFile = new File(appDataDir);
        if (!appDataDirFile.exists()) {
            appDataDirFile.mkdirs();
        }
    }

    private void initImageLoaderConfig() {
        File cacheDir = AndroidUtils.System.getExternalCacheDir();
        // RGB_565 stores 2 bytes per pixel with no alpha. EXACTLY scales decoded images to the
        // target view size.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(false)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The disc cache lives in the external cache directory with no size limit, and tasks run
        // in first-in, first-out order.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .denyCacheImageMultipleSizesInMemory()
                .discCache(new UnlimitedDiscCache(cacheDir))
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .defaultDisplayImageOptions(options)
                .build();
        L.disableLogging();
        // Must run before any image is displayed, which is why it happens in onCreate.
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Any activity pausing marks the app as not visible.
        activityVisible = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Any activity resuming marks the app as visible.
        activityVisible = true;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

}
