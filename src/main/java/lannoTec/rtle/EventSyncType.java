package lannoTec.rtle;

import common.stats.core.storage.StoragePaths;

/**
 * Sync service with type id 1.
 */
public class EventSyncType extends BaseSyncService {
    /**
     * Creates a new instance of the event sync helper.
     */
    public static EventSyncType create() {
        return new EventSyncType();
    }

    @Override
    public int getTypeId() {
        return 1;
    }

    @Override
    public String getSummary() {
        return StoragePaths.getDirectory()
                + tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{})
                + tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{});
    }

    @Override
    public String getTag() {
        return tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{});
    }
}
