/*
 * Defines a Room database whose single instance is created lazily. It is seeded from a prebuilt
 * database file that is copied out of the app's assets into the app cache directory. getInstance
 * calls buildDatabase once. On first use, buildDatabase copies the asset through copyDatabaseFile
 * and copyAsset, then points Room at that file, registers the version 2 to 3 migration and exposes
 * the DAO.
 */
package trade.cleanup.matrices.main.app.location.db;

import android.content.Context;

import sdk.weather.lib.core.util.WeatherCache;
import weather.app.core.ui.city.search.dao.CityDao;
import tll.rtle.rtle.support.StringDecoder;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import raldeLia.renromex.rtle.SdkApi;

public abstract class CloudWeatherDataBase extends RoomDatabase {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built database to
     * other threads.
     */
    public static volatile CloudWeatherDataBase instance;
    /**
     * This decoded name serves both as the file name inside the cache directory and as Room's
     * database name.
     */
    public static final String DATABASE_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});

    // Schema migration from version 2 to 3
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // These four statements run in this order when Room upgrades an existing version 2
            // database.
            database.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
            database.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
            database.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
            database.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    };

    public abstract CityDao getWeatherDao();

    /**
     * buildDatabase returns null on any failure, so instance can stay null, and every later call
     * then tries the build again.
     */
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
            RoomDatabase.Builder<CloudWeatherDataBase> builder = Room.databaseBuilder(context, CloudWeatherDataBase.class, DATABASE_NAME);
            // The copied file serves as the prepackaged source Room uses when its own database
            // does not exist yet.
            builder.createFromFile(target);
            // Without this, Room throws when DAO queries run on the main thread.
            builder.allowMainThreadQueries();
            builder.addMigrations(MIGRATION_2_3);
            return (CloudWeatherDataBase) builder.build();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Any existing target is removed first, so the asset is always written over a fresh file; the
     * same File is returned.
     */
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
            // Each read yields at most 16384 bytes, so a 40000-byte asset needs at least three
            // writes, and -1 marks the end of the stream.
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
