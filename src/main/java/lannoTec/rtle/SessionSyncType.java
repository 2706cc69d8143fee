/*
 * Supplies BatchUploader with type id 5 and its own account id and tag; the storage path is
 * StoragePaths.getDirectory() followed by two fixed strings.
 */
package lannoTec.rtle;

import common.stats.core.storage.StoragePaths;

/**
 * Batch uploader with type id 5.
 */
public class SessionSyncType extends BatchUploader {
    /**
     * Factory method for session sync instance.
     */
    public static SessionSyncType create() {
        return new SessionSyncType();
    }

    @Override
    public int getTypeId() {
        // Distinct from the ids 4, 6 and 7 returned by the other BatchUploader subclasses.
        return 5;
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
