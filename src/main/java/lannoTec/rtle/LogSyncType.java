/*
 * Supplies BatchUploader with type id 4 and its own account id and tag; the storage path is
 * StoragePaths.getDirectory() followed by two fixed strings.
 */
package lannoTec.rtle;

import common.stats.core.storage.StoragePaths;

/**
 * Batch uploader with type id 4.
 */
public class LogSyncType extends BatchUploader {
    /**
     * Creates a new instance of the log sync helper.
     */
    public static LogSyncType create() {
        return new LogSyncType();
    }

    @Override
    public int getTypeId() {
        // Distinct from the ids 5, 6 and 7 returned by the other BatchUploader subclasses.
        return 4;
    }

    @Override
    public String getAccountId() {
        return tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{});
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
