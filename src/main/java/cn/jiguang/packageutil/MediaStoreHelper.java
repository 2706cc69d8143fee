/*
 * Reads and writes small text files through Android's MediaStore, choosing the Downloads
 * collection when both the device and the app's targetSdkVersion are at Q or above, and the
 * generic Files collection otherwise. readFileText and writeFileText are the entry points: each
 * calls initBaseDir to fill the shared static baseDir, then buildRelativePath to shape the name,
 * then a find-or-create lookup that yields a content URI, and only then opens a stream on that
 * URI. The insert helpers and createFilePath read baseDir, so initBaseDir must run before them.
 * Every failure is swallowed and turned into a null URI, an empty string or false.
 */
package cn.jiguang.packageutil;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.jiguang.log2.Logger;
import tll.rtle.rtle.support.StringDecoder;

/* MediaStore 文件操作助手

方法目录：
-----------------------------------------------------------------------
createFilePath                 // 创建文件路径
initBaseDir                    // 初始化存储基础目录
insertFileUri                  // 将文件添加到 MediaStore 的文件集合
insertDownloadUri              // 将文件添加到 MediaStore 的下载集合
findFileUri                    // 查询文件 uri，不存在则新建
findDownloadUri                // 查询下载文件 uri
getOrCreateDownloadUri         // 获取或创建下载文件 uri
resetUriValue                  // 将文件 uri 的一个整型列更新为 0
buildRelativePath              // 构建相对路径
readFileText                   // 读取文件文本内容
writeFileText                  // 写入文件文本内容

*/
@TargetApi(Build.VERSION_CODES.KITKAT)
public class MediaStoreHelper {

    /**
     * Shared by every method and filled at most once by initBaseDir; it stays null until a call
     * succeeds, and insertDownloadUri and createFilePath read it as it stands.
     */
    public static String baseDir;

    /**
     * 根据文件名查找 Download uri
     *
     * @param context    上下文
     * @param mFileName  文件名
     * @param mIsFileUri 查不到时是否新建
     * @return 查到或新建的文件 uri
     */
    public static Uri findDownloadUri(Context context, String mFileName, boolean mIsFileUri) {
        // Looks up the first row in the external Downloads collection and turns its integer column
        // into an item URI; when no row matches and mIsFileUri is true, it inserts a new entry
        // instead. MediaStore.Downloads exists only from API 29 (Q), and the in-file callers reach
        // this only behind a Q check.
        Uri mUri = null;
        Cursor mCursor = null;
        try {
            String mWhereClause = StringDecoder.decode(new byte[]{}, new byte[]{});
            String[] mSelectionArgs = {};
            String[] mProjection = {StringDecoder.decode(new byte[]{}, new byte[]{})};

            // The selection args are empty and mFileName is not passed to the query, so the match
            // depends only on the where clause from StringDecoder.
            mCursor = context.getApplicationContext().getContentResolver().query(MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                    mProjection, mWhereClause, mSelectionArgs, null);
            // Returning here still runs the finally block, which skips close because the cursor is
            // null.
            if (mCursor == null) {
                return null;
            }

            if (mCursor.getCount() > 0) {
                mCursor.moveToFirst();

                // The integer read from the first row is used as the row id. For example, a value
                // of 42 gives the Downloads content URI with "/42" appended.
                int mIntColumn = mCursor.getInt(mCursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
                mUri = Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, String.valueOf(mIntColumn));

                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + mUri.toString());
            } else {
                // With mIsFileUri false, an empty result leaves mUri null, so the caller learns
                // only that nothing was found.
                if (mIsFileUri) {
                    mUri = insertDownloadUri(context, mFileName);
                }
            }
        } catch (Throwable throwable) {
            // do nothing
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        // Any exception thrown before mUri is assigned, including one from the insert, results in
        // null.
        return mUri;
    }

    /**
     * 读取文件文本内容
     *
     * @param context      上下文
     * @param relativePath 文件名
     * @return 文件文本内容
     */
    public static String readFileText(Context context, String relativePath) {
        // An empty string stands for both bad input and read failure, so callers cannot tell the
        // two apart.
        if (context == null || TextUtils.isEmpty(relativePath)) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return "";
        }

        // baseDir must be set before the lookup, because a missing file is created through
        // insertDownloadUri or createFilePath, and both read it.
        initBaseDir(context);
        String mFinalRelativePath = buildRelativePath(context, relativePath);

        Uri mUri = null;
        InputStream mInputStream = null;
        String mFileContent = "";
        try {
            // 先进行文件 uri 的创建，再进行输入流的创建
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                    context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
                // Both branches create the entry when it is missing, so reading a file that does
                // not exist yet creates an empty one.
                mUri = getOrCreateDownloadUri(context, mFinalRelativePath);
            } else {
                mUri = findFileUri(context, mFinalRelativePath);
            }
            // Throwing here sends control to the catch block, where a null mUri means nothing gets
            // deleted.
            if (mUri == null) {
                throw new IOException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            mInputStream = context.getApplicationContext().getContentResolver().openInputStream(mUri);
            if (mInputStream == null) {
                throw new IOException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            // mFileContent changes from "" only if the whole read succeeds.
            mFileContent = FileUtils.readText(mInputStream);
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + mFileContent);
        } catch (Throwable throwable) {
            // 读取失败时删除该文件
            if (mUri != null) {
                // Any failure after the URI is known deletes that entry, so the next call starts
                // with a fresh file. An exception from delete itself is not caught here.
                int delete = context.getApplicationContext().getContentResolver().delete(mUri, null, null);
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + delete);
            }
        } finally {
            // The cast selects the Closeable overload of closeQuietly for the InputStream.
            IoUtils.closeQuietly((Closeable) mInputStream);
        }
        return mFileContent;
    }

    /**
     * 创建文件路径
     *
     * @param fileName 文件名
     * @return 文件路径
     */
    public static String createFilePath(String fileName) {
        // Joins baseDir and fileName under the file system and makes sure both the parent
        // directories and the file exist. With baseDir "a/b" and fileName "c.txt", it creates
        // "a/b" and then "a/b/c.txt".
        try {
            File file = new File(baseDir + File.separator + fileName);
            // getParentFile returns null for a path with no parent; the NullPointerException that
            // follows is caught and yields "".
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            // A relative baseDir is resolved against the process working directory by
            // getAbsolutePath.
            return file.getAbsolutePath();
        } catch (Throwable throwable) {
            // do nothing
        }
        // Reached only when an exception was thrown; mkdirs and createNewFile returning false do
        // not lead here.
        return "";
    }

    /**
     * 获取存储基础目录
     *
     * @param context 上下文
     */
    public static void initBaseDir(Context context) {
        // Only an empty baseDir is computed, so the first successful call fixes the value for the
        // whole process, even if the SDK condition would give another value later.
        if (context == null) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        if (TextUtils.isEmpty(baseDir)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                    context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
                // On Q and above this starts with Environment.DIRECTORY_DOWNLOADS ("Download"), so
                // baseDir becomes "Download" + separator + a sub directory from StringDecoder.
                String mDirectory = Environment.DIRECTORY_DOWNLOADS;
                String mSubDirectory = StringDecoder.decode(new byte[]{}, new byte[]{});
                baseDir = mDirectory + File.separator + mSubDirectory;
            } else {
                // When this returns an empty string, baseDir stays unset, and the insert and
                // create helpers then see null.
                String mPackageName = PackageHelper.queryStringWithContext(context);
                if (TextUtils.isEmpty(mPackageName)) {
                    return;
                }
                String mDirectory = mPackageName;
                String mSubDirectory = StringDecoder.decode(new byte[]{}, new byte[]{});
                baseDir = mDirectory + File.separator + mSubDirectory;
            }
        }
    }

    /**
     * 将文件 uri 的一个整型列更新为 0
     *
     * @param context 上下文
     * @param uri     文件 uri
     */
    public static void resetUriValue(Context context, Uri uri) {
        // uri.toString() runs outside the try, so a null uri throws to the caller.
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + uri.toString());
        try {
            ContentResolver mContentResolver = context.getApplicationContext().getContentResolver();
            ContentValues mValues = new ContentValues();
            // The update writes 0 into one integer column, named by the key from StringDecoder,
            // and needs no selection because the URI already names a single row.
            mValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);

            mContentResolver.update(uri, mValues, null, null);
        } catch (Throwable throwable) {
            // do nothing
        }
    }

    /**
     * 写入文件文本内容
     *
     * @param context      上下文
     * @param relativePath 文件名
     * @param content      写入内容
     * @return 是否写入成功
     */
    public static boolean writeFileText(Context context, String relativePath, String content) {
        // Empty content is refused as well, so this method never writes a zero-length file.
        if (context == null || TextUtils.isEmpty(relativePath) || TextUtils.isEmpty(content)) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }

        initBaseDir(context);
        String mFinalRelativePath = buildRelativePath(context, relativePath);

        Uri mUri = null;
        OutputStream mOutputStream = null;
        boolean mResult = false;
        try {
            // 先进行文件 uri 的创建，再进行输出流的创建
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                    context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
                // Same find-or-create path as readFileText, so a missing file is created before
                // the output stream is opened.
                mUri = getOrCreateDownloadUri(context, mFinalRelativePath);
            } else {
                mUri = findFileUri(context, mFinalRelativePath);
            }
            if (mUri == null) {
                throw new IOException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            // openOutputStream is called without a mode, so the provider's default write mode
            // applies.
            mOutputStream = context.getApplicationContext().getContentResolver().openOutputStream(mUri);
            if (mOutputStream == null) {
                throw new IOException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            // getBytes() uses the platform default charset, and FileUtils.readText must decode
            // with a matching one.
            mOutputStream.write(content.getBytes());
            mOutputStream.flush();
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + mFinalRelativePath
                            + StringDecoder.decode(new byte[]{}, new byte[]{}));
            // 内容已写入，之后的失败不改变返回值
            mResult = true;

            // Only the Downloads path created its entry through insertDownloadUri, so only that
            // path resets the column. The mUri null check cannot fail here, because a null URI
            // already threw above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                    context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q && mUri != null) {
                // 更新文件 uri 的整型列
                resetUriValue(context, mUri);
            }
        } catch (Throwable throwable) {
            // 失败时删除该文件
            if (mUri != null) {
                // Also reached after a successful write if a later step throws; the entry is
                // deleted but mResult stays true.
                int delete = context.getApplicationContext().getContentResolver().delete(mUri, null, null);
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + delete);
            }
        } finally {
            // Closing happens after the write and flush, and its failures are ignored, so they
            // cannot change the result.
            IoUtils.closeQuietly(mOutputStream);
        }
        return mResult;
    }

    /**
     * 构建相对路径
     *
     * @param context      上下文
     * @param relativePath 相对路径
     * @return 构建后的相对路径
     */
    public static String buildRelativePath(Context context, String relativePath) {
        // Below Q, or when the app targets below Q, the name is wrapped in a prefix and suffix
        // from StringDecoder. On Q and above it is returned unchanged.
        if (context == null || TextUtils.isEmpty(relativePath)) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return "";
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
                context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.Q) {
            String mPrefix = StringDecoder.decode(new byte[]{}, new byte[]{});
            String mSuffix = StringDecoder.decode(new byte[]{}, new byte[]{});
            relativePath = mPrefix + relativePath + mSuffix;
        }

        return relativePath;
    }

    /**
     * 将文件添加到 MediaStore
     *
     * @param context  上下文
     * @param fileName 文件名
     * @return 文件 uri
     */
    public static Uri insertFileUri(Context context, String fileName) {
        // Creates the real file under baseDir first, then registers it in the Files collection
        // with its name, its absolute path and a third string value. If createFilePath failed, the
        // path value is "".
        Uri mUri = null;
        try {
            // 确保文件路径已创建
            String mFilePath = createFilePath(fileName);
            // 添加文件到系统媒体库
            ContentResolver mContentResolver = context.getApplicationContext().getContentResolver();

            ContentValues mFileValues = new ContentValues();
            mFileValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), fileName);
            mFileValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), mFilePath);
            mFileValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));

            // The volume name given to getContentUri comes from StringDecoder, and findFileUri
            // must use the same value to find this row.
            mUri = mContentResolver.insert(MediaStore.Files.getContentUri(StringDecoder.decode(new byte[]{}, new byte[]{})), mFileValues);
            // If insert returns null, toString throws, the catch swallows it, and the method
            // returns null.
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + mUri.toString());
        } catch (Throwable throwable) {
            // do nothing
        }
        return mUri;
    }

    /**
     * 将文件添加到 MediaStore 的下载集合中
     *
     * @param context  上下文
     * @param fileName 文件名
     * @return 文件 uri
     */
    public static Uri insertDownloadUri(Context context, String fileName) {
        // Inserts a Downloads entry whose values include the file name, baseDir and the integer 1.
        // Nothing is written to disk here; the provider creates the file.
        Uri mUri = null;
        try {
            ContentResolver mContentResolver = context.getApplicationContext().getContentResolver();

            ContentValues mContentValues = new ContentValues();
            mContentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), fileName);
            mContentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Written exactly as stored, so a null baseDir is passed through when initBaseDir has
            // not succeeded.
            mContentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), baseDir);
            // resetUriValue later sets a column to 0 once writeFileText has finished writing.
            mContentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);

            // MediaStore.Downloads needs API 29, and writeFileText and readFileText reach this
            // only behind the Q check.
            mUri = mContentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, mContentValues);
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + mUri.toString());
        } catch (Throwable throwable) {
            // do nothing
        }
        return mUri;
    }

    /**
     * 根据文件名查找文件 uri
     *
     * @param context   上下文
     * @param mFileName 文件名
     * @return 查到或新建的文件 uri
     */
    public static Uri findFileUri(Context context, String mFileName) {
        // The legacy counterpart of findDownloadUri: it queries the Files collection with
        // mFileName as the only selection argument and always falls back to insertFileUri when no
        // row matches.
        Uri mUri = null;
        Cursor mCursor = null;
        try {
            String mWhereClause = StringDecoder.decode(new byte[]{}, new byte[]{});
            String[] mSelectionArgs = {mFileName};

            // A null projection returns all columns, so the id column read below is always
            // present.
            mCursor = context.getApplicationContext().getContentResolver().query(MediaStore.Files.getContentUri(StringDecoder.decode(new byte[]{}, new byte[]{})),
                    null, mWhereClause, mSelectionArgs, null);

            if (mCursor == null) {
                return null;
            }

            // When several rows match, only the first one is used.
            if (mCursor.getCount() > 0) {
                mCursor.moveToFirst();

                int mIntColumn = mCursor.getInt(mCursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
                mUri = Uri.withAppendedPath(MediaStore.Files.getContentUri(StringDecoder.decode(new byte[]{}, new byte[]{})),
                        String.valueOf(mIntColumn));

                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + mUri.toString());
            } else {
                // 根据文件名查找，不存在则添加到系统媒体库
                mUri = insertFileUri(context, mFileName);
            }
        } catch (Throwable throwable) {
            // do nothing
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        // A thrown exception leaves mUri null unless it was assigned before the failure.
        return mUri;
    }

    /**
     * 获取或创建下载文件 uri
     *
     * @param context  上下文
     * @param fileName 文件名
     * @return 下载文件 uri
     */
    public static Uri getOrCreateDownloadUri(Context context, String fileName) {
        // Always passes true, so a miss creates an entry. readFileText and writeFileText rely on
        // this to get a URI they can open.
        return findDownloadUri(context, fileName, true);
    }
}
