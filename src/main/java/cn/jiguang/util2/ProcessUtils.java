/*
 * Finds the current process name and the "main" process name and compares them. The main process
 * is the process of a particular service declared in the manifest, or the package name when no
 * such service is found. getProcessName tries Application.getProcessName on API 28 and up, then a
 * reflective static method, then reading a file. getMainProcessName uses getServiceClassName,
 * which tries an intent-action lookup and then scans the package's components for a subclass of a
 * base class loaded by name. It then reads that service's process through getServiceProcessName.
 * Results are kept in three static caches.
 */
package cn.jiguang.util2;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.lang.reflect.Method;

import cn.jiguang.log.Logger;
import tll.rtle.rtle.support.StringDecoder;

public class ProcessUtils {

  /**
   * Cache for getServiceClassName. Null means not resolved yet; "" means the lookup ran and found
   * nothing, and that result is not retried.
   */
  public static String serviceName;
  /**
   * Cache for getProcessName. It is returned only when non-empty, so failed lookups run again on
   * later calls.
   */
  public static String processName;
  /**
   * Cached once non-null, including a "" coming from a failed getServiceProcessName.
   */
  public static String mainProcessName;

  /**
   * 主进程：守护服务所在的进程；未找到守护服务时取应用包名
   */
  public static String getMainProcessName(Context context) {

    if (mainProcessName != null) {
      return mainProcessName;
    }

    String serviceName = getServiceClassName(context);
    if (TextUtils.isEmpty(serviceName)) {
      mainProcessName = context.getPackageName();
      Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
        StringDecoder.decode(new byte[]{}, new byte[]{}) + mainProcessName);
    } else {
      // ServiceInfo.processName holds the component's android:process, or the application's
      // process name when that attribute is unset.
      mainProcessName = getServiceProcessName(context, serviceName);
      Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
        StringDecoder.decode(new byte[]{}, new byte[]{}) + mainProcessName);
    }
    return mainProcessName;
  }

  public static boolean isMainProcess(Context context) {
    if (context == null) {
      return false;
    }

    String processName = getProcessName(context);
    if (!TextUtils.isEmpty(processName)) {
      // True only when both names are non-empty and equal, so "com.x:push" compared with "com.x"
      // gives false.
      if (processName.equals(getMainProcessName(context))) {
        return true;
      }
    }
    return false;
  }

  public static String getProcessName(Context context) {
    if (!TextUtils.isEmpty(processName)) {
      return processName;
    }

    try {
      // Application.getProcessName exists only from API 28, hence the version check before the
      // reflective and file-based fallbacks.
      if (Build.VERSION.SDK_INT >= 28) {
        processName = Application.getProcessName();
        if (!TextUtils.isEmpty(processName)) {
          return processName;
        }
      }

      processName = readProcessNameReflect();
      if (!TextUtils.isEmpty(processName)) {
        return processName;
      }

      processName = readProcessNameFromCmdline();
    } catch (Throwable e) {
      Logger.warnFileOnly(StringDecoder.decode(new byte[]{}, new byte[]{}),
        StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
    }
    return processName;
  }

  public static String getServiceName(Context context, Intent serviceIntent, String permission) {

    String serviceName = "";
    boolean isServiceExist = false;

    PackageManager pm = null;
    try {
      pm = context.getPackageManager();
      // With flags 0, resolveService returns the best matching service or null.
      ResolveInfo info = pm.resolveService(serviceIntent, 0);
      pm = context.getPackageManager();
      if (info == null || info.serviceInfo == null) {
        isServiceExist = false;
      } else {
        serviceName = info.serviceInfo.name;
        if (TextUtils.isEmpty(serviceName)) {
          isServiceExist = false;
        } else if (TextUtils.isEmpty(permission)
          || PackageManager.PERMISSION_GRANTED == pm.checkPermission(permission, info.serviceInfo.packageName)) {
          isServiceExist = true;
        }
      }
    } catch (Throwable e) {
    }

    // Every rejection or failure path returns "" rather than a partly checked name.
    if (!isServiceExist) {
      serviceName = "";
    }
    return serviceName;
  }


  public static String getServiceProcessName(Context context, String serviceName) {
    String processName = "";
    try {
      PackageManager pm = null;
      pm = context.getPackageManager();

      ComponentName component = new ComponentName(context.getPackageName(), serviceName);

      // An unknown component makes getServiceInfo throw NameNotFoundException, which is caught
      // below and gives "".
      ServiceInfo serviceInfo = pm.getServiceInfo(component, PackageManager.GET_META_DATA);
      if (serviceInfo != null) {
        processName = serviceInfo.processName;
      } else {
        processName = "";
      }
    } catch (Throwable e) {
      processName = "";
    }

    return processName;
  }


  public static String readProcessNameReflect() {
    String result = null;
    try {
      // initialize=false loads the class without running its static initializers.
      Class<?> cls = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}), false,
        Application.class.getClassLoader());
      Method declaredMethod = cls.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
      declaredMethod.setAccessible(true);
      // A null receiver means a static, no-argument method is invoked. Any non-String result is
      // ignored and null is returned.
      Object invoke = declaredMethod.invoke(null);
      if (invoke instanceof String) {
        result = (String) invoke;
      }
    } catch (Throwable e) {
      Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}),
        StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
    }
    return result;
  }


  public static String readProcessNameFromCmdline() {

    int getChar;

    // Caps the name at 256 bytes; longer content is cut off.
    byte[] buffer = new byte[256];
    FileInputStream input = null;
    String strProcess = "";
    try {

      String path = StringDecoder.decode(new byte[]{}, new byte[]{});
      input = new FileInputStream(path);
      int index = 0;
      // Reading stops at end of stream (-1), at the first zero byte (0 is not > 0), or when the
      // buffer is full. For example, the bytes "com.x" followed by a zero byte give "com.x".
      while ((getChar = input.read()) > 0 && index < buffer.length) {
        buffer[index++] = (byte) getChar;
      }
      if (index > 0) {
        // The bytes are turned into text with a charset named by a decoded string.
        strProcess = new String(buffer, 0, index, StringDecoder.decode(new byte[]{}, new byte[]{}));
      }
    } catch (Throwable e) {
      try {
        if (input != null) {
          input.close();
        }
      } catch (Throwable e1) {
      }
      strProcess = "";
    }

    try {
      input.close();
    } catch (Throwable e1) {
    }

    return strProcess;
  }


  public static String getServiceClassName(Context context) {

    if (serviceName != null) {
      return serviceName;
    }

    Class<?> serviceClass = null;

    try {
      // If loading this class fails, serviceClass stays null, and the findComponentInfo fallback
      // below then logs and returns null.
      serviceClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));

      Intent intent = new Intent();
      // Looks for a service in this app's own package that handles a decoded action, without
      // requiring any permission.
      intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
      intent.setPackage(context.getPackageName());
      String potentialServiceName = getServiceName(context, intent, "");
      if (!TextUtils.isEmpty(potentialServiceName)) {
        Class<?> potentialProviderClass = Class.forName(potentialServiceName);
        // The resolved service is accepted only if its class is serviceClass or a subclass of it.
        if (serviceClass.isAssignableFrom(potentialProviderClass)) {
          serviceName = potentialServiceName;
          Logger.infoFileOnly(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}) + serviceName
              + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
      }

    } catch (Throwable e) {
      Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
        StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
    }

    // Fallback: scan the manifest components of the base class's kind for the first subclass.
    if (TextUtils.isEmpty(serviceName)) {
      ComponentInfo info = findComponentInfo(context, context.getPackageName(), serviceClass);
      if (info != null) {
        serviceName = info.name;
        Logger.infoFileOnly(StringDecoder.decode(new byte[]{}, new byte[]{}),
          StringDecoder.decode(new byte[]{}, new byte[]{}) + serviceName
            + StringDecoder.decode(new byte[]{}, new byte[]{}));
      }
    }

    // Normalizing to "" caches the "not found" result, so later calls skip the lookups.
    if (TextUtils.isEmpty(serviceName)) {
      serviceName = "";
    }
    return serviceName;
  }

  public static ComponentInfo findComponentInfo(Context context, String pkgName, Class<?> clazz) {
    if (context == null || TextUtils.isEmpty(pkgName) || clazz == null) {
      Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
        StringDecoder.decode(new byte[]{}, new byte[]{}) + context
          + StringDecoder.decode(new byte[]{}, new byte[]{}) + pkgName
          + StringDecoder.decode(new byte[]{}, new byte[]{}) + clazz);
      return null;
    }

    try {
      // Stays 0 when clazz is none of the four component kinds; no switch case then matches,
      // compInfos stays null, and null is returned.
      int infoType = 0;
      if (Service.class.isAssignableFrom(clazz)) {
        infoType = PackageManager.GET_SERVICES;
      } else if (BroadcastReceiver.class.isAssignableFrom(clazz)) {
        infoType = PackageManager.GET_RECEIVERS;
      } else if (Activity.class.isAssignableFrom(clazz)) {
        infoType = PackageManager.GET_ACTIVITIES;
      } else if (ContentProvider.class.isAssignableFrom(clazz)) {
        infoType = PackageManager.GET_PROVIDERS;
      }

      PackageInfo pkgInfo = ReflectHelper.getPackageInfo(context, pkgName, infoType);
      if (pkgInfo == null) {
        return null;
      }

      ComponentInfo[] compInfos = null;
      switch (infoType) {
        case PackageManager.GET_ACTIVITIES:
          compInfos = pkgInfo.activities;
          break;
        case PackageManager.GET_RECEIVERS:
          compInfos = pkgInfo.receivers;
          break;
        case PackageManager.GET_PROVIDERS:
          compInfos = pkgInfo.providers;
          break;
        case PackageManager.GET_SERVICES:
          compInfos = pkgInfo.services;
          break;
      }
      if (compInfos == null) {
        return null;
      }

      // Returns the first declared component, in manifest order, whose class is clazz or a
      // subclass of it. Classes that fail to load are skipped.
      for (ComponentInfo info : compInfos) {
        try {
          // Class.forName with one argument also initializes each scanned class, running its
          // static initializers.
          Class<?> tmpClazz = Class.forName(info.name);
          if (clazz.isAssignableFrom(tmpClazz)) {
            return info;
          }
        } catch (Throwable e) {
        }
      }

    } catch (Throwable e) {
      Logger.warnFileOnly(StringDecoder.decode(new byte[]{}, new byte[]{}),
        StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
    }
    return null;
  }
}
