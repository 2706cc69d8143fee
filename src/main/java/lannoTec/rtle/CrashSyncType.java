/*
 * Supplies BatchUploader with type id 6 and its own account id and tag; the storage path is
 * StoragePaths.getDirectory() followed by two fixed strings.
 */
package lannoTec.rtle;

import common.stats.core.storage.StoragePaths;

/**
 * Batch uploader with type id 6.
 */
public class CrashSyncType extends BatchUploader {
    /**
     * Creates a new instance.
     */
    public static CrashSyncType create() {
        return new CrashSyncType();
    }

    @Override
    public int getTypeId() {
        // Distinct from the ids 4, 5 and 7 returned by the other BatchUploader subclasses.
        return 6;
    }

    @Override
    public String getAccountId() {
        return tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{});
    }

    @Override
    public String getSummary() {
        return StoragePaths.getDirectory()
                + tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{})
                + tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{},
                new byte[]{});
    }

    @Override
    public String getTag() {
        return tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{});
    }
}
