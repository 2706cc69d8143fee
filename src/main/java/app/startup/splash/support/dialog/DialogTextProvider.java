/*
 * Answers DeviceInfoProvider queries for the startup screen from three sources: string and integer
 * resources, constants decoded through StringDecoder, and live device and runtime values from
 * Build, Settings, Runtime and ActivityManager. It has no fields, so every call recomputes its
 * answer and the shared INSTANCE can serve all callers. getSummary uses the interface's default
 * implementation and getAppVersion reuses AppInfoStrings, so changes there show up here as well.
 */
package app.startup.splash.support.dialog;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.telvilia.srpprojects.R;

import app.core.startup.provider.DeviceInfoProvider;
import tll.rtle.rtle.support.StringDecoder;

public final class DialogTextProvider implements DeviceInfoProvider {
    public static final DialogTextProvider INSTANCE = new DialogTextProvider();

    @Override
    public String getHeader(Context context) {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getSummary(Context context) {
        // Calls the interface's default body explicitly, which is how a Kotlin interface default
        // is reached from a Java implementation.
        return DeviceInfoProvider.DefaultImpls.getSummary(this, context);
    }

    @Override
    public String getCaption(Context context) {
        return context.getString(R.string.dz);
    }

    @Override
    public int getIconRes(Context context) {
        return R.mipmap.ic_launcher;
    }

    @Override
    public String getDeviceName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getSubtitle(Context context) {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getFooter(Context context) {
        return context.getString(R.string.r9);
    }

    @Override
    public String getDescription(Context context) {
        return context.getString(R.string.ba);
    }

    @Override
    public int getCode(Context context) {
        // Returns a fixed code; it reads no resource or build value.
        return 7;
    }

    @Override
    public String getAppName(Context context) {
        return context.getString(R.string.er);
    }

    @Override
    public String getNote(Context context) {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.ib);
    }

    @Override
    public String getDeviceId(Context context) {
        // ANDROID_ID is read from the secure settings provider on each call.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getBrand(Context context) {
        return Build.BRAND;
    }

    @Override
    public String getManufacturer(Context context) {
        return Build.MANUFACTURER;
    }

    @Override
    public String getModel(Context context) {
        return Build.MODEL;
    }

    @Override
    public String getProduct(Context context) {
        return Build.PRODUCT;
    }

    @Override
    public String getHardware(Context context) {
        return Build.HARDWARE;
    }

    @Override
    public String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    @Override
    public int getCpuCount(Context context) {
        // This method and getCoreCount both return the processor count available to the VM, so the
        // two give the same number.
        return Runtime.getRuntime().availableProcessors();
    }

    @Override
    public int getCoreCount(Context context) {
        return Runtime.getRuntime().availableProcessors();
    }

    @Override
    public int getRamSize(Context context) {
        // getMemoryInfo fills this MemoryInfo object in place.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // totalMem is in bytes, and dividing by 1,048,576 gives whole MiB, rounded down. For
        // example, 4,294,967,296 bytes gives 4096.
        return (int) (info.totalMem / (1024 * 1024));
    }

    @Override
    public String getSerial(Context context) {
        return Build.UNKNOWN;
    }

    @Override
    public String getAlias(Context context) {
        return Build.DEVICE;
    }

    @Override
    public int getChannelId(Context context) {
        // Resources throws NotFoundException if the channel_id integer is absent.
        return context.getResources().getInteger(R.integer.channel_id);
    }

    @Override
    public String getChannelName(Context context) {
        return context.getString(R.string.channel_name);
    }

    @Override
    public String getAppKey(Context context) {
        return context.getString(R.string.ri);
    }

    @Override
    public String getAppVersion(Context context) {
        return AppInfoStrings.INSTANCE.getAppVersion(context);
    }

    @Override
    public String getEnvironment(Context context) {
        return context.getString(R.string.environment);
    }

    @Override
    public int getAppNameRes(Context context) {
        // Takes the id from the AutoSize library's R class, whereas getTextResId uses this
        // module's R.
        return me.jessyan.autosize.R.string.app_name;
    }

    @Override
    public String getHost(String key) {
        // the hosts of the app's web pages are not in the checkout
        return "";
    }

    @Override
    public int getTextResId(Context context) {
        return R.string.app_name;
    }

    @Override
    public String getVersionText(Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            version = "";
        }
        // A missing package and a null versionName both become the empty string, so the format
        // argument is never null. For example, versionName 2.1 fills version_text with 2.1.
        return context.getString(R.string.version_text, version == null ? "" : version);
    }

    @Override
    public String getFooterValue(Context context) {
        // Uses the device clock in the default time zone, so the year follows the current local
        // date.
        return String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR));
    }

    @Override
    public String buildSupportUrl(Context context) {
        return context.getString(R.string.support_page_url);
    }

    @Override
    public String buildMailUrl(Context context) {
        return context.getString(R.string.mail_page_url);
    }

    @Override
    public String getDeviceModel(Context context) {
        return android.os.Build.MODEL;
    }

    @Override
    public String getDeviceUrl(Context context) {
        return context.getString(R.string.device_page_url);
    }

    @Override
    public String getUrl(Context context) {
        return context.getString(R.string.second_page_url);
    }
}
