/*
 * Implements DeviceInfo mostly with fixed string resources rather than values read from the
 * device. Only the manufacturer, network type and screen size come from the system. No state is
 * kept, so INSTANCE is shared.
 */
package app.startup.splash.support.dialog;

import android.content.Context;

import com.telvilia.srpprojects.R;

import modules.services.api.contract.DeviceInfo;

public final class MessageStringProvider implements DeviceInfo {
    public static final MessageStringProvider INSTANCE = new MessageStringProvider();

    @Override
    public String getBrand(Context context) {
        return context.getString(R.string.a1);
    }

    @Override
    public String getDeviceId(Context context) {
        return context.getString(R.string.ew);
    }

    @Override
    public String getDeviceName(Context context) {
        return context.getString(R.string.sr);
    }

    @Override
    public String getDeviceModel(Context context) {
        return context.getString(R.string.ss);
    }

    @Override
    public String getOsVersion(Context context) {
        return context.getString(R.string.ie);
    }

    @Override
    public String getLocale(Context context) {
        return context.getString(R.string.rj);
    }


    @Override
    public String getCountryCode(Context context) {
        return context.getString(R.string.sq);
    }

    @Override
    public String getTimeZone(Context context) {
        return context.getString(R.string.id);
    }

    @Override
    public String getAppName(Context context) {
        return context.getString(R.string.er);
    }

    @Override
    public String getManufacturer(Context context) {
        return android.os.Build.MANUFACTURER;
    }

    @Override
    public String getNetworkType(Context context) {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing ConnectivityManager or no active network both give the empty string. Otherwise
        // the method returns the network's type name, such as WIFI or MOBILE.
        return info == null ? "" : info.getTypeName();
    }

    @Override
    public String getScreenSize(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width and height come from the current display metrics, so their order follows
        // orientation. A 1080 by 2400 portrait screen gives 1080x2400, and landscape gives
        // 2400x1080.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    @Override
    public String getCarrier(Context context) {
        // The resource is given as a raw numeric id rather than an R field, so it resolves only
        // while that id matches the built resource table.
        return context.getString(2131689811);
    }

    @Override
    public String buildPageUrl(Context context) {
        return context.getString(R.string.vip_offer_page_url);
    }
}
