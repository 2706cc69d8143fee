package velneria.crashhandler;

/** A crash report packed for upload: the zip of its entries and the summary written into it. */
public final class CacheEntry {

    public final byte[] data;

    public final byte[] trackInfo;

    public CacheEntry(byte[] data, byte[] trackInfo) {
        this.data = data;
        this.trackInfo = trackInfo;
    }
}
