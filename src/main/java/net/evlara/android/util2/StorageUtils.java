/*
 * Queries the primary external storage: its mount state, whether the app may write to it, and its
 * total and free size computed with StatFs. isStorageAvailable combines a read-write mount check
 * with PermissionUtils.hasWritePermission. hasFreeSpace and getFreeStorageSize call it first, so
 * they report false or 0 when storage is not writable. Exceptions are swallowed and turn into
 * false, 0 or null.
 */
package net.evlara.android.util2;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils
{

    /**
     * 外部存储状态是否变成挂载,还需要进行写入权限检查
     * 
     * @see #isStorageAvailable(Context)
     */
    public static boolean isExternalStorageMounted()
    {
        String state = Environment.getExternalStorageState();
        // Read-only media counts as mounted here, unlike in isStorageAvailable, which requires
        // full read-write.
        if (!state.equals(Environment.MEDIA_MOUNTED) && !state.equals(Environment.MEDIA_MOUNTED_READ_ONLY))
        {
            return false;
        }
        return true;
    }

    /**
     * 是否有写的权限
     * <P>
     * 需要权限
     * </p>
     * 
     * <p>
     * &lt;uses-permission android:name=
     * "android.permission.WRITE_EXTERNAL_STORAGE" />
     * </p>
     * 
     * @return 是否已挂载且有写的权限
     */
    public static boolean isStorageAvailable(Context act)
    {
        boolean result = false;
        try
        {
            String state = Environment.getExternalStorageState();
            // Only MEDIA_MOUNTED passes; read-only, removed or shared states all give false before
            // permissions are checked.
            if (!state.equals(Environment.MEDIA_MOUNTED))
            {
                return result;
            }
            boolean hasWritePermission = PermissionUtils.hasWritePermission(act);
            if (hasWritePermission)
            {
                result = true;
            }
        }
        catch (Throwable e)
        {
        }
        return result;
    }

    /**
     * 是否有空闲的空间可用
     * 
     * @param needSize
     *            需要的空间大小
     * @return 可用空间是否不小于needSize
     */
    public static boolean hasFreeSpace(Context act, long needSize)
    {
        boolean result = false;
        try
        {
            if (!isStorageAvailable(act))
            {
                return result;
            }
            File file = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(file.getPath());
            long blockSize = stat.getBlockSize();
            // Free bytes are available blocks times block size, so 1000 free blocks of 4096 bytes
            // give 4,096,000. blockSize is a long, so the product is computed in long arithmetic.
            long availansize = stat.getAvailableBlocks() * blockSize;
            if (availansize < 0)
            {
                availansize = Math.abs(availansize);
            }
            // Exactly needSize bytes free counts as enough.
            if (availansize >= needSize)
            {
                return true;
            }
        }
        catch (Throwable e)
        {
        }
        return result;
    }

    /**
     * Unlike the free-space methods, this does no mount or permission check; any exception, such
     * as StatFs failing on the path, yields 0.
     */
    public static long getTotalStorageSize()
    {
        long result = 0;
        try
        {
            File file = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(file.getPath());
            long blockSize = stat.getBlockSize();
            long blockCount = stat.getBlockCount();
            result = blockCount * blockSize;
            if (result < 0)
            {
                result = Math.abs(result);
            }
        }
        catch (Throwable e)
        {
        }
        return result;
    }

    /**
     * 获取空闲的空间大小
     * 
     * @return 空闲的空间大小,存储不可用时返回0
     */
    public static long getFreeStorageSize(Context context)
    {
        long result = 0;
        try
        {
            if (!isStorageAvailable(context))
            {
                return result;
            }
            File file = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(file.getPath());
            long blockSize = stat.getBlockSize();
            long availansize = stat.getAvailableBlocks() * blockSize;
            // Holds the same block arithmetic as hasFreeSpace, and the result is 0 when storage is
            // unavailable or a call throws.
            result = availansize;
            if (availansize < 0)
            {
                result = Math.abs(availansize);
            }
        }
        catch (Throwable e)
        {
        }
        return result;
    }

    /**
     * 获取扩展存储路径
     * 
     * @return 正常情况下,不会为null
     */
    public static String getExternalStoragePath()
    {
        // Stays null only when getting the directory or its path throws.
        String result = null;
        try
        {
            File file = Environment.getExternalStorageDirectory();
            result = file.getPath();
        }
        catch (Throwable e)
        {
        }
        return result;
    }

}
