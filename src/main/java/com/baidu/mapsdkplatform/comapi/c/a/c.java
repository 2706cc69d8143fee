/*
 * Sorts files by the third piece of their names in descending string order, so third pieces "31"
 * and "20" put "31" first. Any exception, such as a name with fewer than three pieces, makes the
 * pair compare equal.
 */
package com.baidu.mapsdkplatform.comapi.c.a;

import java.io.File;
import java.util.Comparator;

import tll.rtle.rtle.support.StringDecoder;

public class c implements Comparator {

    @Override
    public int compare(Object object1, Object object2) {
        File file1 = (File)object1;
        File file2 = (File)object2;

        int result = 0;

        try {
            String name1 = file1.getName();
            String[] nameArray1 = name1.split(StringDecoder.decode(new byte[]{2}, new byte[]{}));
            String name2 = file2.getName();
            String[] nameArray2 = name2.split(StringDecoder.decode(new byte[]{-14}, new byte[]{}));
            // 按文件名第三段降序排列
            result = nameArray2[2].compareTo(nameArray1[2]);
        } catch (Exception e) {
        }
        // 返回比较结果
        return result;

    }

}
