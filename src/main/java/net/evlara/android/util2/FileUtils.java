/*
 * Static helpers for files on local storage: recursive deletion, byte-for-byte copying, running a
 * chmod shell command, and creating a file along with any missing parent directories. Each method
 * reports failure through its return value (false or null) instead of throwing, because every body
 * catches Throwable. The methods share no state and can be called in any order. deleteRecursive
 * calls itself for each directory entry, so children are removed before the directory that holds
 * them.
 */
package net.evlara.android.util2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils
{
    /**
     * 递归删除文件或目录，目录可以为空，也可以不为空
     * 
     * @param fileOrDirectory
     *            是要删除的文件或目录
     * @return 是否删除成功
     */
    public final static boolean deleteRecursive(File fileOrDirectory)
    {
        try
        {
            // A null argument is a failure, but a path that does not exist counts as success.
            // Repeated deletes of the same path therefore keep returning true.
            if (fileOrDirectory == null)
            {
                return false;
            }
            // 不存在，直接返回true
            if (!fileOrDirectory.exists())
            {
                return true;
            }
            if (fileOrDirectory.isFile())
            {
                fileOrDirectory.getAbsolutePath();
                return fileOrDirectory.delete();
            }
            else if (fileOrDirectory.isDirectory())
            {
                File[] files = fileOrDirectory.listFiles();
                // Deletion is depth-first, and the first child that fails stops the walk with
                // false. The remaining entries and the directory itself stay in place. For
                // example, a/ holding b.txt and c/ deletes b.txt, then everything under c/ and c/
                // itself, and only then a/.
                for (File file : files)
                {
                    if (!deleteRecursive(file))
                    {
                        return false;
                    }
                }
                // File.delete on a directory succeeds only when it is empty, so this must run
                // after every child is gone.
                return fileOrDirectory.delete();
            }
            else
            {
                // An existing path that is neither a regular file nor a directory is reported as a
                // failure.
                return false;
            }
        }
        catch (Throwable e)
        {
            return false;
        }
    }

    /**
     * 复制文件，有一个无效则失败
     * 
     * @param src
     *            源文件
     * @param dst
     *            目标文件
     * @return 是否成功
     */
    @SuppressWarnings("resource")
    public static boolean copyFile(File src, File dst)
    {
        if (src == null)
        {
            return false;
        }
        FileInputStream ins = null;
        FileOutputStream outs = null;
        // Stays false unless the whole copy loop, the flush and the first close all finish; any
        // exception on the way leaves it false.
        boolean result = false;
        System.currentTimeMillis();
        try
        {
            if (!src.exists())
            {
                return false;
            }
            if (dst == null)
            {
                return false;
            }

            src.length();

            src.getAbsolutePath();
            dst.getAbsolutePath();

            ins = new FileInputStream(src);
            // Opening the output stream creates dst or truncates it if it exists. It throws,
            // giving false, when dst cannot be opened for writing.
            outs = new FileOutputStream(dst);
            byte[] buffer = new byte[1024];
            int readc;
            // read returns -1 at end of stream. Data moves in chunks of up to 1024 bytes, so a
            // 2500-byte file is written as 1024, 1024 and then 452 bytes.
            while ((readc = ins.read(buffer)) > 0)
            {
                outs.write(buffer, 0, readc);
            }
            outs.flush();
            // Closing inside the try means a failed close also leaves the result false.
            outs.close();
            result = true;
        }
        catch (Throwable e)
        {
        }
        finally
        {
            // Both streams are closed again in every outcome. Closing an already closed stream has
            // no effect, and errors here are swallowed so the returned value is not changed.
            if (outs != null)
            {
                try
                {
                    outs.close();
                }
                catch (Throwable e)
                {
                }
            }
            if (ins != null)
            {
                try
                {
                    ins.close();
                }
                catch (Throwable e)
                {
                }
            }
        }
        return result;
    }

    public static boolean chmod(File file, String mode)
    {
        try
        {
            if (file == null || !file.exists() || mode == null)
            {
                return false;
            }
            StringBuilder sb = new StringBuilder(100);
            // The mode string and the absolute path are joined into one command line, for example
            // "chmod 755 /data/some/file".
            sb.append("chmod ").append(mode).append(" ").append(file.getAbsolutePath());
            String command = sb.toString();
            // 如果程序进程权限足够，就会成功
            Runtime.getRuntime().exec(command);
        }
        catch (Throwable e)
        {
            return false;
        }
        // Runtime.exec returns as soon as the process is started and does not wait for it. True
        // therefore means only that the command was launched, not that chmod succeeded.
        return true;
    }

    /**
     * 创建文件，允许文件不存在，且创建相应父目录
     * 
     * @param file
     *            给定的文件
     * @return 创建的文件, 失败时返回null
     */
    public static final File createFile(File file)
    {
        if (file == null)
        {
            return null;
        }
        try
        {
            // An existing directory yields null. An existing regular file passes through:
            // createNewFile leaves it unchanged, and the same object is returned.
            if (file.exists() && file.isDirectory())
            {
                return null;
            }
            File parent = file.getParentFile();
            if (!parent.exists())
            {// 创建父目录
                String path = file.getPath();
                // The parent path is rebuilt by joining every element except the last, each
                // preceded by a separator. For "/sdcard/a/b.txt" the elements are "", "sdcard",
                // "a" and "b.txt", and the loop joins the first three.
                String[] elements = path.split(File.separator);// 拆成相应的块
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < elements.length - 1; i++)
                {
                    sb.append(File.separator);
                    sb.append(elements[i]);
                }
                File ancleDir = new File(sb.toString());
                if (!ancleDir.exists())
                {
                    ancleDir.mkdirs();
                    // 创建
                }
            }
            // The file object is returned whether createNewFile made a new file or found one
            // already there; only an exception gives null.
            file.createNewFile();
            return file;
        }
        catch (Throwable e)
        {
            return null;
        }
    }
}
