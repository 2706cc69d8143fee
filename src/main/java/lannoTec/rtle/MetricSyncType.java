/*
 * Supplies BatchUploader with type id 7 and its own account id and tag; the storage path is
 * StoragePaths.getDirectory() followed by two fixed strings.
 */
package lannoTec.rtle;

import common.stats.core.storage.StoragePaths;

/**
 * Batch uploader with type id 7.
 */
public class MetricSyncType extends BatchUploader {
    /**
     * Creates a new instance of the metric sync helper.
     */
    public static MetricSyncType create() {
        return new MetricSyncType();
    }

    @Override
    public int getTypeId() {
        // Distinct from the ids 4, 5 and 6 returned by the other BatchUploader subclasses.
        return 7;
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
