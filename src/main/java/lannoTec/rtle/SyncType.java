package lannoTec.rtle;

/**
 * Type id, tag and storage file of a sync service.
 */
public abstract class SyncType {
    public abstract int getTypeId();
    public abstract String getTag();
    public abstract String getSummary();
}
