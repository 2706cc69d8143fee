/*
 * Reads and writes string values encrypted with SecureCipher's key in two stores: a named
 * preference file through PreferenceStore, and a JSON document read through PropertyOrFileReader.
 * Blank arguments or any thrown error make reads return null and writes do nothing. The two static
 * synchronized JSON methods share the class lock, so they exclude each other.
 */
package com.baidu.hash;

import android.content.Context;
import android.os.Environment;

import vendor.security.mobile.module.text.StringUtils;
import adsdk.client.core.base.storage.ExternalStorage;
import adsdk.client.core.base.storage.PropertyOrFileReader;
import vendor.security.mobile.module.storage.PreferenceStore;
import core.lib.common.util.security.SecureCipher;

import tll.rtle.rtle.support.StringDecoder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 安全的存储
 * 数据采用加密存储
 */
public class a {


    /**
     * 通过配置文件获取安全存储内容
     */
    public static String a(Context context,String fileName,String fieldName){
        if(context == null ||StringUtils.isBlank(fileName)||StringUtils.isBlank(fieldName)){
            return null;
        }
        String data=null;
        try {
            // A missing field reads as the empty default, counts as blank and returns null before
            // decryption is attempted.
            data=PreferenceStore.getString(context,fileName,fieldName,"");
            if(StringUtils.isBlank(data)){
                return null;
            }
            //对存储值进行解密
            data= SecureCipher.decrypt(SecureCipher.getKey(), data);


        } catch (Throwable e) {
            // Catching Throwable means a decryption failure looks the same to callers as an absent
            // value.
            return null;
        }
        return data;
    }

    /**
     * 通过json配置文件获取安全存储内容
     */
    public static synchronized String a(String fileName, String fieldName) {

        if (StringUtils.isBlank(fileName) || StringUtils.isBlank(fieldName)) {
            return null;
        }
        String content;
        try {

            // The content must be a JSON object containing fieldName; getString throws when the
            // key is missing, which is caught and returns null.
            content = PropertyOrFileReader.read(fileName);
            if (StringUtils.isBlank(content)) {
                return null;
            }
            JSONObject jobj = new JSONObject(content);
            content = jobj.getString(fieldName);
            if (StringUtils.isBlank(content)) {
                return null;
            }
            content = SecureCipher.decrypt(SecureCipher.getKey(), content);
        } catch (Throwable e) {
            return null;
        }

        return content;
    }

    /**
     * 通过配置文件存储安全内容
     */
    public static void a(Context context,String fileName,String fieldName ,String data){
        // Blank names return before the context is checked; a null context also returns without
        // writing.
        if(StringUtils.isBlank(fileName)||StringUtils.isBlank(fieldName)){
            return;
        }
        try {

            if(context == null){
                return;
            }
            //对可变参数进行加密
            data=SecureCipher.encrypt(SecureCipher.getKey(), data);

            Map<String, String> contentMap=new HashMap<String,String>();
            contentMap.put(fieldName, data);

            // Writes a single-entry map, so only fieldName in that preference file is touched.
            PreferenceStore.putAll(context,fileName,contentMap);

        } catch (Throwable e) {
            return;
        }


    }

    /**
     * 清除系统属性及外部存储中的json配置文件
     */
    public static synchronized void a(String fileName, String fieldName, String data) {

        if (StringUtils.isBlank(fileName) || StringUtils.isBlank(fieldName)) {
            return;
        }
        try {
            String content = PropertyOrFileReader.read(fileName);// 读取
            JSONObject jobj = new JSONObject();
            if (StringUtils.isNotBlank(content)) {
                try {
                    jobj = new JSONObject(content);

                } catch (Exception e) {
                }
            }
            data = SecureCipher.encrypt(SecureCipher.getKey(), data);
            jobj.put(fieldName, data);

            String js = jobj.toString();
            try {
                // clearProperty can throw, for example SecurityException; that error is ignored so
                // the file deletion still runs.
                System.clearProperty(fileName);
            } catch (Throwable e) {
            }
            if (ExternalStorage.isExternalStorageReady()) {
                String sDir = StringDecoder.decode(new byte[]{},
                        new byte[]{});
                String datafile = sDir + File.separator + fileName;

                try {
                    // Storage readiness is checked again right before building and deleting the
                    // file.
                    if (ExternalStorage.isExternalStorageReady()) {
                        File file = new File(Environment.getExternalStorageDirectory(), datafile);

                        if (file.exists() && file.isFile()) {
                            file.delete();
                        }
                    }
                } catch (Exception e) {
                }
            }
        } catch (Throwable e) {
        }
    }
}
