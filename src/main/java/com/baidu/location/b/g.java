/*
 * Reads text records from a ring of fixed-size slots in a cache file and can recreate that file.
 * a() validates the header, returns the record at the read pointer and writes back the advanced
 * pointer; an invalid header makes it rebuild the file through c(), which also resets the static
 * fields through b().
 */
package com.baidu.location.b;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import tll.rtle.rtle.support.StringDecoder;

/**
 * 缓存记录文件: 文件头 12字节，依次为3个int（记录数、读指针、写指针），
 * 之后单条记录1024字节，记录以4字节长度开头.
 */
public class g {

    public static g a;
    public static String b = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static File c = new File(com.baidu.location.h.h.a, b);
    public static StringBuffer d = null;
    public static boolean e = true;
    public static int f = 0;
    public static int g = 0;
    public static long h_3 = 0L;
    public static long i_2 = 0L;
    public static long j = 0L;
    public static double k = 0.0;
    public static double l = 0.0;
    public static int m = 0;
    public static int n = 0;
    public static int o = 0;

    /**
     * 从缓存文件里面获取读指针处的一条数据，读取后读指针往后移动一位
     * 文件头 12字节，单条记录1024字节
     */
    public static String a() {
        if (c == null) return null;
        if (!c.exists()) return null;
        try {
            RandomAccessFile evt = new RandomAccessFile(c, StringDecoder.decode(new byte[]{76, -34}, new byte[]{}));
            evt.seek(0);
            int allleng = evt.readInt();
            int eRr1 = evt.readInt();
            int eRr2 = evt.readInt();
            // A header outside the valid ranges discards the whole file, and the call returns
            // null.
            if (!a(allleng, eRr1, eRr2)) {
                evt.close();
                c();
                return null;
            }
            // Read pointer 0 means nothing was written yet; equal to the write pointer means every
            // record was consumed.
            if (eRr1 == 0 || eRr1 == eRr2) {
                evt.close();
                return null;
            }
            // Pointers are 1-based: pointer 3 gives offset 12 + 2 * 1024 = 2060 for the length
            // int, and the text starts at 2064.
            long locBase = (long) (12 + (eRr1 - 1) * 1024);
            evt.seek(locBase);
            locBase += (long) 4;
            int short1 = evt.readInt();
            byte[] bb = new byte[short1];
            evt.seek(locBase);
            for (int i = 0; i < short1; i++) {
                bb[i] = evt.readByte();
            }
            String resultStr = new String(bb);
            // While the count is below the cap the pointer just moves on; once full, a pointer at
            // the cap wraps to 1.
            if (allleng < com.baidu.location.h.i.ae) {
                eRr1++;
            } else if (eRr1 == com.baidu.location.h.i.ae) {
                eRr1 = 1;
            } else {
                eRr1++;
            }
            evt.seek(4);
            evt.writeInt(eRr1);
            evt.close();
            return resultStr;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 校验文件头
     */
    public static boolean a(int allleng, int eRr1, int eRr2) {
        // The count runs from 0 to the cap; both pointers may go one past the count, and the write
        // pointer is at least 1 and never beyond the cap.
        return allleng >= 0 && allleng <= com.baidu.location.h.i.ae
                && eRr1 >= 0 && eRr1 <= allleng + 1
                && eRr2 >= 1 && eRr2 <= allleng + 1 && eRr2 <= com.baidu.location.h.i.ae;
    }

    public static void b() {
        e = true;
        d = null;
        f = 0;
        g = 0;
        h_3 = 0L;
        i_2 = 0L;
        j = 0L;
        k = 0.0;
        l = 0.0;
        m = 0;
        n = 0;
        o = 0;
    }

    /**
     * 重建缓存文件并写入初始文件头
     */
    public static boolean c() {
        if (c.exists()) {
            c.delete();
        }
        if (!c.getParentFile().exists()) {
            c.getParentFile().mkdirs();
        }
        try {
            c.createNewFile();
            RandomAccessFile evt = new RandomAccessFile(c, StringDecoder.decode(new byte[]{}, new byte[]{}));
            evt.seek(0);
            evt.writeInt(0);
            evt.writeInt(0);
            // Fresh header: no records, read pointer 0 for empty, write pointer 1 for the first
            // slot. Returns false on an I/O failure, otherwise whether the file now exists.
            evt.writeInt(1);
            evt.close();
            b();
        } catch (IOException localIOException) {
            return false;
        }
        return c.exists();
    }
}
