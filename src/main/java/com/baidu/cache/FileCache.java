/*
 * Stores and reads text files under the app's data directory, optionally passing the bytes through
 * c before writing and after reading. The static writeFile and readFile do the I/O for a directory
 * plus a file name. The inner CacheDir describes a directory either as a chain of names hanging
 * off a parent or as a fixed File, and works out and caches its File on the first getDir call.
 * getRootDir lazily creates the single top CacheDir from which children are built.
 */
package com.baidu.cache;

import android.content.Context;

import com.baidu.crypto.chacha.c;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import tll.rtle.rtle.support.StringDecoder;

public class FileCache {
    public Context context;
    /**
     * Created lazily by getRootDir; read it through that synchronized method rather than directly.
     */
    public CacheDir rootDir;

    public FileCache(Context context) {
        this.context = context;
        // Creates the cache folder at construction. mkdirs also creates missing parents and
        // returns false when the folder already exists, which is harmless here.
        cacheDirectory().mkdirs();
    }

    /**
     * Returns false if opening or writing throws, and true otherwise; an existing file of that
     * name is overwritten from the start, because FileOutputStream opens without append.
     */
    public static boolean writeFile(File file, String name, String text, String charset, boolean encode) {
        ensureDir(file);
        File file2 = new File(file, name);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file2);
            // With encode set, the default-charset bytes of text go through c.a and its output is
            // written; the charset argument is used only when encode is false.
            if (encode) {
                fileOutputStream.write(new c().a(text.getBytes()));
            } else {
                fileOutputStream.write(text.getBytes(charset));
            }
        } catch (Exception e) {
            return false;
        } finally {
            com.baidu.b.f.c.a(fileOutputStream);
        }
        return true;
    }

    public static void ensureDir(File file) {
        file.mkdirs();
    }

    /**
     * Returns the whole file as a string, or an empty string when anything throws, including a
     * missing file, so callers cannot tell a missing file from an empty one.
     */
    public static String readFile(File file, String name, String charset, boolean decode) {
        ensureDir(file);
        File file2 = new File(file, name);
        FileInputStream fileInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        String text;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            fileInputStream = new FileInputStream(file2);
            // Copies in 8192-byte chunks until read returns -1 at end of file; for example, a
            // 20000-byte file arrives as 8192, 8192 and 3616 bytes.
            byte[] buffer = new byte[8192];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read <= 0) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            // When decode is set, the raw file bytes go through c.b before being turned into text
            // with charset.
            if (decode) {
                byteArray = new c().b(byteArray);
            }
            text = new String(byteArray, charset);
        } catch (Exception e) {
            com.baidu.b.f.c.a(fileInputStream);
            com.baidu.b.f.c.a(byteArrayOutputStream);
            return "";
        } catch (Throwable th) {
            com.baidu.b.f.c.a(fileInputStream);
            com.baidu.b.f.c.a(byteArrayOutputStream);
            throw th;
        }
        com.baidu.b.f.c.a(fileInputStream);
        com.baidu.b.f.c.a(byteArrayOutputStream);
        return text;
    }

    private File cacheDirectory() {
        return new File(getDataDir(), StringDecoder.decode(new byte[0], new byte[0]));
    }

    public File getDataDir() {
        return new File(this.context.getApplicationInfo().dataDir);
    }

    /**
     * Synchronized so that concurrent callers share one root instance; the root has no parent, so
     * its getDir resolves directly under the data directory.
     */
    public synchronized CacheDir getRootDir() {
        if (this.rootDir == null) {
            this.rootDir = new CacheDir(StringDecoder.decode(new byte[0], new byte[0]), null);
        }
        return this.rootDir;
    }

    /**
     * A CacheDir is either relative (a name plus an optional parent, resolved lazily) or rooted
     * (root true, with a fixed File).
     */
    public final class CacheDir {
        public File dir;
        public String name;
        public CacheDir parent;
        public boolean root = false;

        /**
         * Relative form: nothing touches the file system until getDir is called.
         */
        public CacheDir(String name, CacheDir parent) {
            this.name = name;
            this.parent = parent;
            this.root = false;
        }

        /**
         * Rooted form, produced by resolve; the name is the last path segment of the file.
         */
        public CacheDir(File file) {
            this.root = true;
            this.dir = file;
            this.name = file.getName();
        }

        // Rebuilds this relative chain of directory names below the given base directory.
        public CacheDir resolve(File file) {
            // Walks from this node up through its parents collecting names, then appends them
            // base-first. For example, a child "b" of "a" gives the list [b, a] and the result
            // base/a/b.
            if (!this.root) {
                ArrayList<String> arrayList = new ArrayList<>();
                CacheDir cacheDir = this;
                do {
                    arrayList.add(cacheDir.getName());
                    cacheDir = cacheDir.getParent();
                } while (cacheDir != null);
                for (int size = arrayList.size() - 1; size >= 0; size--) {
                    file = new File(file, (String) arrayList.get(size));
                }
                return new CacheDir(file);
            }
            // A rooted instance has no name chain to rebuild, so resolving it throws.
            throw new IllegalStateException(StringDecoder.decode(new byte[0], new byte[0]));
        }

        /**
         * Creates no directory; readText and writeText create it through ensureDir when they are
         * used.
         */
        public CacheDir child(String name) {
            return new CacheDir(name, this);
        }

        public String readText(String name, boolean decode) {
            return FileCache.readFile(getDir(), name, StringDecoder.decode(new byte[0], new byte[0]), decode);
        }

        public void makeDirs() {
            getDir().mkdirs();
        }

        public boolean writeText(String name, String text, boolean encode) {
            return FileCache.writeFile(getDir(), name, text, StringDecoder.decode(new byte[0], new byte[0]), encode);
        }

        /**
         * Computed once and cached in dir, and a rooted instance returns its fixed File at once.
         * Otherwise the parent's path is computed recursively first, so a chain a, b, c resolves
         * to dataDir/a/b/c.
         */
        public File getDir() {
            if (this.dir != null) {
                return this.dir;
            }
            CacheDir cacheDir = this.parent;
            File file = cacheDir == null ? new File(FileCache.this.getDataDir(), this.name) : new File(cacheDir.getDir(), this.name);
            this.dir = file;
            return file;
        }

        public String getName() {
            return this.name;
        }

        public CacheDir getParent() {
            return this.parent;
        }
    }
}
