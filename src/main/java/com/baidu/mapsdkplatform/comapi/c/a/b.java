/*
 * Sets up crash logging and uploads stored crash logs. a(Context) runs only on API 21 and up. It
 * records the primary ABI and builds the name prefix c from the process name and f.m(). It then
 * calls d() to choose the log directory b_3, f() to register the Java and native crash handlers
 * under it, and, when the network is up, g() to start a background upload. The upload tries at
 * most the first ten directory entries after sorting them with c. It gzips a text header plus each
 * file, posts them, and deletes a file once the JSON reply reports 0. It then deletes every entry
 * past the tenth.
 */
package com.baidu.mapsdkplatform.comapi.c.a;

import android.content.Context;
import android.os.Build;

import com.baidu.mapapi.NetworkUtil;
import com.baidu.mapsdkplatform.comapi.util.SyncSysInfo;
import com.baidu.mapsdkplatform.comapi.util.e;
import com.baidu.mapsdkplatform.comapi.util.f;
import com.baidu.mapsdkplatform.comjni.util.JNIHandler;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class b {
    public Context a_5;
    public static String d;
    public static String c;
    public static String b_3;

    public static final class b_2 {
        public static final b a = new b();

        public static b a() {
            return a;
        }
    }

    public static b c() {
        return b_2.a();
    }

    public void a(Context context) {
        // 只支持5.0以上
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }

        // d keeps the first listed ABI and is later appended to the phone info in the upload
        // header.
        if (Build.SUPPORTED_ABIS.length > 0) {
            d = Build.SUPPORTED_ABIS[0];
        }


        this.a_5 = context;

        String process = f.f();
        // With an empty process name, setup stops here, so no handlers are registered and nothing
        // is uploaded.
        if (process.isEmpty()) {
            return;
        }

        if (process.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            // replaceAll treats the decoded text as a regular expression.
            process = process.replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        }

        c = process + StringDecoder.decode(new byte[]{}, new byte[]{}) + f.m() + StringDecoder.decode(new byte[]{}, new byte[]{});


        // Order matters: f() needs b_3 from d() and c from above, and the upload thread reads b_3
        // too.
        d();
        f();
        g();
    }

    public void a(String tag, String log) {
        JNIHandler.addLog(tag, log);
    }

    public static String b() {
        return c;
    }

    public static String a() {
        return b_3;
    }

    private void d() {
        if (e.b().a() == null) {
            return;
        }
        String path = e.b().a().a();
        if (path.isEmpty()) {
            return;
        }

        String LogDir = path + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{});

        File logDirFolder = new File(LogDir);
        // 目录已存在或创建成功时使用子目录，否则使用上级目录
        if (logDirFolder.exists() || logDirFolder.mkdir()) {
            b_3 = LogDir;
        } else {
            b_3 = path;
        }
    }

    private void f() {
        if (b_3 == null || b_3.isEmpty()) {
            return;
        }
        if (c == null || c.isEmpty()) {
            return;
        }

        // Both handlers get the directory plus prefix c, so crash files carry c in their names,
        // which the upload loop later matches.
        String nativeLogDir = b_3 + File.separator + c;

        // 注册新的java 异常处理，传入tag标记
        a.a().a(nativeLogDir);

        // 注册新的so异常处理
        JNIHandler.registerNativeHandler(nativeLogDir);

    }

    private void g() {
        if (!NetworkUtil.isNetworkAvailable(a_5)) {
            return;
        }


        // Network work runs off the caller's thread; the thread is started once per a(Context)
        // call.
        new Thread(new Runnable() {

            @Override
            public void run() {

                if (e.b().a() == null) {
                    return;
                }

                File LogDirFolder = new File(b.a());
                if (!LogDirFolder.exists()) {
                    return;
                }

                File[] files = LogDirFolder.listFiles();
                if (files == null || files.length == 0) {
                    return;
                }

                try {
                    // A sort failure is ignored, leaving the order listFiles returned.
                    Arrays.sort(files, new c());
                } catch (Exception e2) {

                }

                // Only the first ten entries are tried. Directories, names without c and names
                // ending in neither decoded suffix are skipped.
                int loop = Math.min(10, files.length);

                for (int i = 0; i < loop; i++) {
                    File file = files[i];
                    if (file.isDirectory()) {
                        continue;
                    }
                    if (!file.exists() || !file.isFile()) {
                        continue;
                    }
                    if (!file.getName().contains(b.b())) {
                        continue;
                    }

                    if (!(file.getName().endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            || (file.getName().endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) && file.exists())) {
                        continue;
                    }
                    // The result is ignored; a file that fails to upload stays in place unless the
                    // trim below removes it.
                    b.a(b.this, file);
                }

                // Trimming runs whatever the uploads returned; for example, 13 entries delete
                // indices 10, 11 and 12.
                if (files.length > 10) {
                    b.a(b.this, files);
                }
            }
        }).start();
    }

    /**
     * Static bridge so the anonymous Runnable can reach the private trim method.
     */
    public static void a(b logUploader, File[] files) {
        logUploader.a(files);
    }

    private void a(File[] files) {
        // Runs length − 10 times, deleting files[10] through the last entry.
        for (int i = 0; i < files.length - 10; i++) {
            // 设置要删除的文件
            File deleteFile = files[i + 10];
            if (deleteFile == null) {
                continue;
            }
            if (!deleteFile.exists()) {
                continue;
            }
            deleteFile.delete();
        }
    }

    /**
     * Static bridge so the anonymous Runnable can reach the private upload method.
     */
    public static boolean a(b logUploader, File file) {
        return logUploader.b(file);
    }

    /**
     * Synchronized so uploads don't interleave on this instance. Returns false only when no
     * connection could be built or an exception escapes. It returns true even when the server
     * answers with something other than 200, in which case the file is kept.
     */
    private synchronized boolean b(File file) {
        HttpURLConnection connection = null;
        OutputStream dos = null;
        InputStream in = null;
        BufferedReader br = null;
        try {
            connection = e();
            if (connection == null) {
                return false;
            }
            connection.connect();
            dos = connection.getOutputStream();

            // Each piece (header, separator lines, file bytes, trailer) is gzipped on its own, so
            // the body is several gzip members written back to back.
            dos.write(a(a(file).toString().getBytes()));
            dos.write(a((StringDecoder.decode(new byte[]{}, new byte[]{}) + "\r\n"
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + "\r\n").getBytes()));

            // The initial capacity casts the file length to int; reading loops in 1024-byte chunks
            // until end of stream.
            ByteArrayOutputStream bos = new ByteArrayOutputStream((int) file.length());
            DataInputStream dis = new DataInputStream(new FileInputStream(file));
            int readCount;

            byte[] fileData = new byte[1024];
            while ((readCount = dis.read(fileData)) != -1) {
                bos.write(fileData, 0, readCount);
            }
            dos.write(a(bos.toByteArray()));
            dis.close();
            bos.close();

            dos.write(a(StringDecoder.decode(new byte[]{}, new byte[]{}).getBytes()));
            dos.flush();


            int responseCode = connection.getResponseCode();

            // The file is deleted only for HTTP 200 with a JSON reply holding the decoded key with
            // int value 0. Otherwise it stays for the next run.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                in = connection.getInputStream();
                br = new BufferedReader(new InputStreamReader(in));
                StringBuffer buffer = new StringBuffer();
                int ch = 0;

                while ((ch = br.read()) != -1) {
                    buffer.append((char) ch);
                }
                String dataString = buffer.toString();

                try {
                    JSONObject object = new JSONObject(dataString);
                    if (object.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        if (object.getInt(StringDecoder.decode(new byte[]{}, new byte[]{})) == 0) {
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {
            return false;
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (Exception e) {

                }
            }
            // in is closed only when br was also created, which happens only on the 200 path.
            if (in != null && br != null) {
                try {
                    in.close();
                    br.close();
                } catch (Exception e) {

                }
            }
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {

                }
            }
        }
        return true;
    }

    /**
     * Compresses the whole array into a new array. The helper has already closed bos, which still
     * works because closing a ByteArrayOutputStream has no effect, so toByteArray and the later
     * close are harmless.
     */
    private byte[] a(byte[] data) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
        a(bais, bos);
        byte[] result = bos.toByteArray();
        bos.flush();
        bos.close();
        bais.close();
        return result;
    }

    private void a(InputStream in, OutputStream out) throws IOException {
        // Closing the gzip stream writes its trailer, so it must close before the caller reads the
        // bytes.
        GZIPOutputStream zipOut = new GZIPOutputStream(out);

        byte[] buf = new byte[1024];
        int len = 0;
        while ((len = in.read(buf, 0, 1024)) != -1) {
            zipOut.write(buf, 0, len);
        }
        zipOut.flush();
        zipOut.close();
        try {
            out.close();
            in.close();
        } catch (Exception e) {

        }
    }

    /**
     * Drops the last four characters of the name (a 12-character name keeps 8) and splits the rest
     * on a decoded separator. Pieces 0 to 2 are each added, between decoded lines, only when
     * non-empty. A name giving fewer than three pieces throws here; b(File) catches that and
     * returns false.
     */
    private StringBuilder a(File file) {
        String name = file.getName();
        String fileName = name.substring(0, name.length() - 4);

        String[] infoItems = fileName.split(StringDecoder.decode(new byte[]{}, new byte[]{}));

        StringBuilder header = new StringBuilder();
        header.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        header.append("\r\n");
        header.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        header.append("\r\n");
        // Phone info, a decoded separator and the ABI from d are URL-decoded as one string.
        header.append(URLDecoder.decode(SyncSysInfo.getPhoneInfo() + StringDecoder.decode(new byte[]{}, new byte[]{}) + d));
        header.append("\r\n");
        header.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        header.append("\r\n");

        if (infoItems[0] != null && !infoItems[0].isEmpty()) {
            header.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            header.append("\r\n");
            header.append(infoItems[0]);
            header.append("\r\n");
            header.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            header.append("\r\n");
        }
        if (infoItems[1] != null && !infoItems[1].isEmpty()) {
            header.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            header.append("\r\n");
            header.append(infoItems[1]);
            header.append("\r\n");
            header.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            header.append("\r\n");
        }
        if (infoItems[2] != null && !infoItems[2].isEmpty()) {
            header.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            header.append("\r\n");
            header.append(infoItems[2]);
            header.append("\r\n");
            header.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            header.append("\r\n");
        }

        header.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append("\r\n");
        header.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append("\r\n");
        header.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append("\r\n");

        return header;
    }

    /**
     * Only configures the connection; b(File) calls connect. Any failure returns null, making the
     * upload return false. The connect timeout is 10 seconds and no read timeout is set.
     */
    private HttpURLConnection e() {
        URL url;
        HttpURLConnection connection;

        try {
            url = new URL(StringDecoder.decode(new byte[]{}, new byte[]{}));
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            connection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            connection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            connection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            connection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            connection.setConnectTimeout(10000);
            return connection;
        } catch (MalformedURLException e) {
            return null;
        } catch (IOException e) {

            return null;
        } catch (Exception e) {
            return null;
        }

    }
}
