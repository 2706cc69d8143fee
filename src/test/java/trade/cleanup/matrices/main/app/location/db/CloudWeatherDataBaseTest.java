package trade.cleanup.matrices.main.app.location.db;

import android.database.sqlite.SQLiteException;

import androidx.room.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.common.data.local.db.dao.CityDao;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The city database on the Room library: its generated _Impl and DAO, and the outcome of its hidden schema and file name. */
@RunWith(RobolectricTestRunner.class)
public class CloudWeatherDataBaseTest {

    @Test
    public void roomBuildsTheDatabaseWithItsDaoAndTheHiddenSchemaEndsInAnSqlError() {
        CloudWeatherDataBase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), CloudWeatherDataBase.class)
                .allowMainThreadQueries().build();
        assertTrue(db instanceof CloudWeatherDataBase_Impl);
        assertTrue(db.getWeatherDao() instanceof CityDao);
        try {
            db.getWeatherDao().findAll();
            fail("the schema's SQL is hidden");
        } catch (SQLiteException expected) {
        }
        // the start's instance: the database file name is hidden, so no database is built
        raldeLia.renromex.rtle.SdkApi.initialize(RuntimeEnvironment.getApplication(), 0, "", false, "", "", "");
        assertNull(CloudWeatherDataBase.getInstance());
    }
}
