/*
 * Keeps long values in one file under LocationState's storage directory at fixed byte offsets.
 * Each record is 16 bytes: a magic int, the long value, then the magic int again. Offsets are 20
 * apart, so records don't overlap, and slots one and three have accessors. Write failures are
 * dropped, and a read returns -1 for a missing directory, an I/O error or mismatched magic, so a
 * stored -1 reads the same as a failure.
 */
package com.baidu.location.device;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import tll.rtle.rtle.support.StringDecoder;

public class PersistentLongStore {
	public String fileName = StringDecoder.decode(
			new byte[] {}, new byte[] {});
	/**
	 * Written on both sides of each value so that a read can check the frame.
	 */
	public int magic = 3164;
	public int slotZero = 0;
	public int slotOne = 20;
	public int slotTwo = 40;
	public int slotThree = 60;
	public int slotFour = 80;
	public int slotFive = 100;

	public static PersistentLongStore instance;

	public static PersistentLongStore getInstance() {
		if (instance == null) {
			instance = new PersistentLongStore();
		}
		return instance;
	}

	/**
	 * Seeking past the end of the file extends it on write, so slot three at offset 60 can be
	 * written before slot one at offset 20 exists.
	 */
	private void writeRecord(int offset, long value) {
		String bd09ll3 = LocationState.getStorageDirectory();
		if (bd09ll3 == null) {
            return;
        }
		String bduss = bd09ll3 + File.separator + fileName;
		try {
			// part 1: open the file
			RandomAccessFile in = new RandomAccessFile(bduss, StringDecoder.decode(new byte[]{},new byte[]{}));
			// part 2: move file point to destination
			in.seek(offset);
			// part 3: write magic, value, magic
			in.writeInt(magic);
			in.writeLong(value);
			in.writeInt(magic);
			// part 4: close the file
			in.close();
		} catch (Exception e) {
			return;
		}

	}

	private long readRecord(int offset) {
		String bduss = LocationState.getStorageDirectory();
		if (bduss == null) {
            return -1;
        }
		bduss = bduss + File.separator + fileName;
		RandomAccessFile in = null;
		try {
			// part 1: open the file
			in = new RandomAccessFile(bduss, StringDecoder.decode(new byte[]{},new byte[]{}));
			// part 2: move file point to destination
			in.seek(offset);
			// part 3: read 3 records
			int beforeMagic = in.readInt();
			long value = in.readLong();
			int afterMagic = in.readInt();
			// part 4: do integrity check
			if (beforeMagic == afterMagic) {
				return value;
			}
			return -1;
		} catch (Exception e) {
			return -1;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public void setSlotOne(long value) {
		this.writeRecord(slotOne, value);
	}

	public long getSlotOne() {
		return this.readRecord(slotOne);
	}
	
	public void setSlotThree(long value) {
		this.writeRecord(slotThree, value);
	}

	public long getSlotThree() {
		return this.readRecord(slotThree);
	}

}
