/*
 * Static entry point of the SDK. It caches the app key, channel and version, taken from manifest
 * metadata and package info, in static fields. It loads a plugin through PluginManager and
 * PluginLoader and builds a dispatcher from the plugin's class by reflection. init is meant to run
 * first, and the getters fill their caches lazily when it has not run. execute forwards a request
 * to the dispatcher's execute method by reflection, while invokeActivity starts ContainerActivity
 * with a registered callback id.
 */
package com.qihoo.gamecenter.sdk.buildin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.buildin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.protocols.ActivityCallbackManager;
import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Matrix {

    private static final String TAG = "Matrix";

    private static String mAppVersionName = null;

    private static String mAppVersionCode = null;

    private static String mAppKey = null;

    private static Object mPluginDispatcher = null;

    /**
     * Kept when the manifest channel is missing or empty.
     */
    private static String mChannel = "default";

    /**
     * initAppInfo fills all cached app fields at once. If it fails, the exception is swallowed and
     * null is returned, and the next call tries again.
     */
    public static String getAppKey(Context context) {
        if (null == mAppKey) {
            try {
                initAppInfo(context);
            } catch (Exception e) {
            }
        }
        return mAppKey;
    }

    public static String getAppVersionCode(Context context) {
        if (null == mAppVersionCode) {
            try {
                initAppInfo(context);
            } catch (Exception e) {
            }
        }
        return mAppVersionCode;
    }

    public static String getAppVersionName(Context context) {
        if (null == mAppVersionName) {
            try {
                initAppInfo(context);
            } catch (Exception e) {
            }
        }
        return mAppVersionName;
    }

    public static String getChannel() {
        return mChannel;
    }

    /**
     * Loads the plugin when no dispatcher exists yet, but can still return null if creating the
     * dispatcher fails.
     */
    public static Object getDispatcher(Context context) {
        if (null == mPluginDispatcher) {
            loadDispatcher(context);
        }
        return mPluginDispatcher;
    }
  	
    /**
     * Returns an empty string when the package lookup fails, and null when the metadata has no
     * such key.
     */
    public static String getPrivateKey(Context context){
    	PackageManager packageManager=context.getPackageManager();
    	ApplicationInfo applicationInfo=null;
    	String key="";
		try {
	    	applicationInfo=packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
	    	key=applicationInfo.metaData.getString("QIHOO_SDK_PRIVATEKEY");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return key;
    }
    
    /**
     * 返回当前SDK版本
     * 
     * @param context
     *            应用上下文
     * @return java.lang.String SDK版本号
     */
    public static String getVersion(Context context) {
        return String.valueOf(PluginManager.getPluginVersion(context));
    }

    /**
     * Failures in reading app info or creating the plugin are only printed, so PluginManager.init
     * runs regardless.
     */
    public static void init(Activity activity, boolean runOnMainThread, IDispatcherCallback callback) {
        try {
            initAppInfo(activity);
            initPlugin(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PluginManager.init(activity, runOnMainThread, callback);
    }

    /**
     * The app key is read through get and toString so that non-string metadata values, such as
     * numbers, are accepted. A missing key or metadata bundle throws a NullPointerException, which
     * is logged; in that case the channel is not read. The version fields are read afterwards
     * either way, and a NameNotFoundException propagates to the caller.
     */
    private static void initAppInfo(Context context) throws NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

        try {
            mAppKey = ai.metaData.get("QIHOO_SDK_APPKEY").toString();
            String channel = ai.metaData.getString("QIHOO_SDK_CHANNEL");
            mChannel = TextUtils.isEmpty(channel) ? mChannel : channel;

            if (TextUtils.isEmpty(mAppKey)) {
                LogUtil.error("应用中没有appkey");
            }
        } catch (NullPointerException e) {
            LogUtil.error("应用中没有appkey");
        }

        PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        mAppVersionName = packageInfo.versionName;
        mAppVersionCode = String.valueOf(packageInfo.versionCode);
    }

    /**
     * If the plugin is already loaded, only the dispatcher is built; otherwise the plugin is
     * loaded first.
     */
    private static void initPlugin(Context context) {
        if (PluginManager.isPluginLoaded(context)) {
            createDispatcher(context);
        } else {
            loadDispatcher(context);
        }
    }

    /**
     * DispatcherImpl is loaded from the plugin path and built with its no-argument constructor.
     * Any failure leaves mPluginDispatcher unchanged.
     */
    private static void createDispatcher(Context context) {
        try {
            String path = PluginManager.getPluginPath(context);
            Class<?> dispatcherClass = loadClass(path, "com.qihoo.gamecenter.sdk.plugin.DispatcherImpl", PluginPaths.getOptimizedDirectory(context));
            mPluginDispatcher = dispatcherClass.getConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void loadDispatcher(Context context) {
        PluginManager.loadPlugin(context);// 将插件load到插件加载器中
        createDispatcher(context);
    }
    
    /**
     * Throws when Class.forName already finds the class, so the class returned only ever comes
     * from PluginLoader.
     */
    private static Class loadClass(String path, String className, String optimizedDirectory) throws Exception{
    	Class clazz= null;
    	try{
    		clazz=Class.forName(className);
    	}catch (Exception e) {
		}
    	
    	if (null != clazz) {
			throw new Exception(className+"已经存在于当前上下文中！只能加在不存在于当前上下文中的类！");
		}
    	
    	clazz=PluginLoader.loadClass(path, className, optimizedDirectory);
    	LogUtil.info("jarPath = " + path);
    	return clazz;
    }
    
    /**
     * function_code defaults to 0, and the SDK version is added to the intent before dispatch. If
     * no dispatcher exists or reflection fails, nothing further happens and the callback is never
     * called. getDeclaredMethod searches only the dispatcher's own class, not inherited methods.
     */
    public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
        int function = intent.getIntExtra("function_code", 0);
        intent.putExtra("insdk_version", Matrix.getVersion(context));
        Object dispatcher = Matrix.getDispatcher(context);
        if (null != dispatcher) {
            try {
                Method executeMethod = dispatcher.getClass().getDeclaredMethod("execute", Context.class, int.class,
                        int.class, Intent.class, IDispatcherCallback.class);
                executeMethod.invoke(dispatcher, context, 1, function, intent, callback);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The callback cannot travel inside the intent, so it is registered in ActivityCallbackManager
     * and only its id is passed as the extra callback_id.
     */
    public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
        intent.setClass(context, ContainerActivity.class);

        long callbackId = ActivityCallbackManager.addCallback(callback);
        LogUtil.debug("matrix invokeActivity, callbackId = " + callbackId + " callback = " + callback);

        intent.putExtra("callback_id", callbackId);
        context.startActivity(intent);
    }

    public static void destroy(Context context) {
        PluginManager.release();
        PluginLoader.destroy();// 销毁插件加载器
    }

}
