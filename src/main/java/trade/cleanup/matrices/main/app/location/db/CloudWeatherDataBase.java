package trade.cleanup.matrices.main.app.location.db;

import android.content.Context;

import sdk.weather.lib.core.util.WeatherCache;
import common.base.module.data.local.weather.dao.WeatherDao;
import tll.rtle.rtle.support.StringDecoder;
import dR.raareatr.oRdo;
import dR.raareatr.rdlep;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import raldeLia.renromex.rtle.SdkApi;

public abstract class CloudWeatherDataBase extends rdlep {

    public static volatile CloudWeatherDataBase instance;
    public static final String DATABASE_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});

    // Schema migration from version 2 to 3
    public static final dR.raareatr.eaoaalao.rtle MIGRATION_2_3 = new dR.raareatr.eaoaalao.rtle(2, 3) {
        @Override
        public void rtle(dR.dridpatar.rtle.lrptl database) {
            database.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
            database.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
            database.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
            database.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    };

    public abstract WeatherDao getWeatherDao();

    public static synchronized CloudWeatherDataBase getInstance() {
        if (instance == null) {
            synchronized (CloudWeatherDataBase.class) {
                if (instance == null) {
                    instance = buildDatabase(SdkApi.getContext());
                }
            }
        }
        return instance;
    }

    public static CloudWeatherDataBase buildDatabase(Context context) {
        try {
            File target = new File(WeatherCache.getAppCacheDir(), DATABASE_NAME);
            // The prebuilt database is copied from the assets on first use
            if (!target.exists()) {
                copyDatabaseFile(context, target);
            }
            rdlep.rtle builder = oRdo.rtle(context, CloudWeatherDataBase.class, DATABASE_NAME);
            builder.lannoTec(target);
            builder.rdRe();
            builder.lrptl(MIGRATION_2_3);
            return (CloudWeatherDataBase) builder.poo();
        } catch (Exception e) {
            return null;
        }
    }

    public static File copyDatabaseFile(Context context, File target) throws IOException {
        if (target.exists()) {
            target.delete();
        }
        copyAsset(context, StringDecoder.decode(new byte[]{}, new byte[]{}), target.getAbsolutePath());
        File parentFile = target.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        return target;
    }

    public static void copyAsset(Context context, String assetName, String destPath) throws IOException {
        InputStream in = context.getAssets().open(assetName);
        FileOutputStream out = new FileOutputStream(destPath);
        byte[] buffer = new byte[16384];
        while (true) {
            int read = in.read(buffer);
            if (read == -1) {
                break;
            }
            out.write(buffer, 0, read);
        }
        out.flush();
        out.close();
        in.close();
    }
}
