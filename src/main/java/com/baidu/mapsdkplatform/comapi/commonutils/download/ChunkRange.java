/*
 * Holds the zero-based index and the start and end byte offsets of one piece of a file fetched in
 * parallel; DownloadTask reads start and end for its request and write position, and setEnd lets
 * the last piece be widened.
 */
package com.baidu.mapsdkplatform.comapi.commonutils.download;

import tll.rtle.rtle.support.StringDecoder;

/**
 * 描述:文件分割后每块的文件边界范围
 */

public class ChunkRange {
	public int index;
	
	public int start;
	
    public int end;

    /**
     * Stores the offsets as given without checking them; start and end are computed by
     * MultiThreadDownloader.startChunkTasks.
     */
    public ChunkRange(int _index, int _start, int _end) {
        index = _index;
        start = _start;
        end = _end;
    }
    
    public int getEnd() {
    	return this.end;
    }
    
    public void setEnd(int _end) {
        this.end = _end;
    }
    
    public int getStart() { 
    	return this.start;
    }
    
    @Override
    public String toString() {
        return (StringDecoder.decode(new byte[]{}, new byte[]{})) + index + (StringDecoder.decode(new byte[]{}, new byte[]{}))
                + start + (StringDecoder.decode(new byte[]{}, new byte[]{})) + end + "}";
    }
}
