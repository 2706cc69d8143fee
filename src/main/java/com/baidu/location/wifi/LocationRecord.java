/*
 * Holds one cell identity (cellId, areaCode, mcc, mnc) plus scan metadata, using -1 and
 * Integer.MAX_VALUE as "not set" markers. Every constructor stamps the current time, and the copy
 * constructor then replaces it with the source's time. The isValid, isEmpty, isPartial and
 * isComplete checks sort records by which fields still hold -1, and isSameAs matches records on
 * identity and secondaryId. The string methods join decoded strings with field values, and
 * toFullString also appends WifiCollector.getInfoString().
 */
package com.baidu.location.wifi;

import java.util.Locale;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Data container for cell information records.
 * Supports copying, comparison, and formatted output.
 */
public class LocationRecord {
    /**
     * -1 means "not set" for cellId, areaCode, mcc, mnc and scanType; the is* checks compare
     * against it, so other unset values would break them.
     */
    public int cellId = -1;
    public long areaCode = -1;
    public int mcc = -1;
    public int mnc = -1;
    public int minAccuracy = Integer.MAX_VALUE;
    public int maxAccuracy = Integer.MAX_VALUE;
    public long timestamp = 0;        // Creation time in milliseconds
    public int scanType = -1;
    public char networkKind = '0';
    /**
     * Integer.MAX_VALUE means no signal reading, and both string methods leave the signal part out
     * in that case.
     */
    public int signalLevel = Integer.MAX_VALUE;
    public int retryCount = 0;
    public int sequence = 0;
    public String primaryId = null;
    public String secondaryId = null; // Also compared in isSameAs
    public String extraInfo = null;
    public boolean flagged = false;
    
    public LocationRecord() {
        timestamp = System.currentTimeMillis();
    }
    
    /**
     * Construct a LocationRecord with basic cell information.
     */
    public LocationRecord(int pCellId, long pAreaCode, int pMcc, int pMnc, int pScanType, 
                         char pNetworkKind, int pSignalLevel) {
        cellId = pCellId;
        areaCode = pAreaCode;
        mcc = pMcc;
        mnc = pMnc;
        scanType = pScanType;
        networkKind = pNetworkKind;
        timestamp = System.currentTimeMillis();
        signalLevel = pSignalLevel;
    }
    
    /**
     * Copy constructor
     */
    public LocationRecord(LocationRecord source) {
        this(source.cellId, source.areaCode, source.mcc, source.mnc, 
             source.scanType, source.networkKind, source.signalLevel);
        this.timestamp = source.timestamp;
        this.primaryId = source.primaryId;
        this.retryCount = source.retryCount;
        this.extraInfo = source.extraInfo;
        this.sequence = source.sequence;
        this.secondaryId = source.secondaryId;
    }
    
    public boolean isFresh() {
        long now = System.currentTimeMillis();
        long age = now - this.timestamp;
        // Fresh only when the age is strictly between 0 and 3000 ms: a record made 1000 ms ago
        // passes, while one stamped this millisecond or 3000 ms ago fails.
        return (age > 0) && (age < 3000);
    }
    
    public boolean isSameAs(LocationRecord other) {
        // other must not be null, since its fields are read directly; mcc and mnc are part of the
        // identity match.
        if ((this.cellId == other.cellId) && 
            (this.areaCode == other.areaCode) && 
            (this.mnc == other.mnc) && (this.mcc == other.mcc)) {
            if ((this.secondaryId != null) && (this.secondaryId.equals(other.secondaryId))) {
                return true;
            }
            // When this.secondaryId is null, the records match only if other's is also null; a
            // null on one side only gives false.
            return this.secondaryId == null && other.secondaryId == null;
        }
        return false;
    }
    
    /**
     * Check if this record has valid cell information
     */
    public boolean isValid() {
        // Stricter than isPartial and isComplete: areaCode 0 with cellId 5 fails here, yet passes
        // isComplete if mcc and mnc are set.
        return cellId > -1 && areaCode > 0;
    }
    
    /**
     * Check if this record is empty (no valid data)
     */
    public boolean isEmpty() {
        return cellId == -1 && areaCode == -1 && mnc == -1 && mcc == -1;
    }
    
    /**
     * Check if this is a partial record (mnc and mcc missing)
     */
    public boolean isPartial() {
        return cellId > -1 && areaCode > -1 && mnc == -1 && mcc == -1;
    }
    
    /**
     * Check if this record is complete with all fields
     */
    public boolean isComplete() {
        return cellId > -1 && areaCode > -1 && mnc > -1 && mcc > -1;
    }
    
    /**
     * Mark this record as flagged
     */
    public void markFlagged() {
        this.flagged = true;
    }
    
    /**
     * Get a compact key for this record
     */
    public String toKey() {
        StringBuffer buf = new StringBuffer(128);
        // Each field gets its own offset; for areaCode 100, cellId 7, mnc 0 and mcc 460 the parts
        // are 123, 52, 54 and 663. An empty record gives 22, 44, 53 and 202. areaCode + 23 is long
        // arithmetic.
        buf.append(areaCode + 23)
           .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
           .append(cellId + 45)
           .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
           .append(mnc + 54)
           .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
           .append(mcc + 203);
        return buf.toString();
    }
    
    /**
     * Format this record as a readable string
     */
    public String toFormattedString() {
        return String.format(Locale.CHINA, 
                StringDecoder.decode(new byte[]{}, new byte[]{}), 
                mcc, mnc, cellId, areaCode);
    }
    
    /**
     * Get full detailed string representation with all fields
     */
    public String toFullString() {
        StringBuffer buf = new StringBuffer(128);
        buf.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        buf.append(networkKind);
        
        // The decoded format gets six arguments, in this order: mcc, mnc, cellId, areaCode,
        // scanType, retryCount.
        buf.append(String.format(Locale.CHINA,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                mcc, mnc, cellId, areaCode, scanType, retryCount));
        
        buf.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        buf.append(timestamp);
        
        if (signalLevel != Integer.MAX_VALUE) {
            buf.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
               .append(signalLevel);
        }
        
        // The flagged state shows up only as an extra decoded string, with no value.
        if (flagged) {
            buf.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        
        buf.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
           .append(sequence);
        
        if (extraInfo != null) {
            buf.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
               .append(extraInfo);
        }
        
        buf.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
           .append(WifiCollector.getInfoString());
        
        return buf.toString();
    }
    
    /**
     * Get compact short string representation
     */
    public String toShortString() {
        StringBuffer buf = new StringBuffer(128);
        buf.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        buf.append(networkKind);
        
        // Unlike toFullString, timestamp goes to the format as a seventh argument, and flagged,
        // sequence and the collector info are left out.
        buf.append(String.format(Locale.CHINA,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                mcc, mnc, cellId, areaCode, scanType, retryCount, timestamp));
        
        if (signalLevel != Integer.MAX_VALUE) {
            buf.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
               .append(signalLevel);
        }
        
        if (extraInfo != null) {
            buf.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
               .append(extraInfo);
        }
        
        return buf.toString();
    }
}
