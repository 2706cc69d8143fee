package app.startup.splash.support.dialog;

import android.content.Context;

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
    public int getAppNameRes(Context context) {
        return me.jessyan.autosize.R.string.app_name;
    }
}
