/*
 * Static helpers around PackageManager: reading an integer meta-data value from this app's own
 * manifest, building and starting an APK install intent, reading the app label, checking or
 * fetching another package's info, and finding a package's launcher activity. Each method catches
 * every Throwable and returns a fallback instead of propagating: defaultValue, null, an empty
 * string or false, depending on the method. startInstall is the only caller of buildInstallIntent
 * shown and relies on its null return to skip missing files. No state is shared, so the methods
 * can be called in any order.
 */
package net.evlara.android.util2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.List;

public class PackageUtils
{

    /**
     * 获取application meta data
     * 
     * @param metaKey
     *            ,谨慎使用,使用不当将永远获取不到值
     * @param defaultValue
     *            默认值,当获取不到值的时候
     * @return 获取到的值,获取不到时返回默认值
     */
    public static int getMetaDataInt(Context act, String metaKey,
                                     int defaultValue)
    {
        // Starting from the default means a missing metaData bundle or absent key returns
        // defaultValue without reaching the catch.
        int result = defaultValue;
        try
        {
            ApplicationInfo info = act.getPackageManager().getApplicationInfo(
                act.getPackageName(),
                PackageManager.GET_META_DATA
                );
            if (info != null && info.metaData != null)
            {
                Bundle bundle = info.metaData;
                // The stored value may be an Integer, Float or String, so it is converted via
                // toString and parseDouble. For example, "3.9" parses to 3.9 and the cast
                // truncates it to 3, while "abc" throws NumberFormatException and falls back to
                // defaultValue.
                Object value = bundle.get(metaKey);
                if (value != null)
                {
                    String strvalue = value.toString();
                    if (strvalue != null)
                    {
                        // A double beyond the int range is clamped by the narrowing cast to
                        // Integer.MAX_VALUE or Integer.MIN_VALUE rather than throwing.
                        result = (int) Double.parseDouble(strvalue.trim());
                    }
                    else
                    {
                        throw new Exception();
                    }
                }
            }
        }
        catch (Throwable e)
        {
            // This covers NameNotFoundException from getApplicationInfo as well as parse errors.
            result = defaultValue;
        }
        return result;
    }

    /**
     * 用途： 构建出安装某个下载好的app的intent
     * <p>
     * </p>
     * 
     * @param pathAbs
     *            ,要安装的app的文件全路径(该app需要下载完毕,并且落盘)
     * @return intent 文件不存在或出错时返回null
     */
    public static Intent buildInstallIntent(Context context, String pathAbs)
    {
        Intent result = null;
        try
        {
            if (pathAbs != null)
            {

                File pathFile = new File(pathAbs);
                // A file that is not yet on disk yields null, which startInstall treats as nothing
                // to install.
                if (!pathFile.exists())
                {
                    return result;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // From Android 7 a file:// address may not leave the app: the installer reads the
                // file through the provider that the manifest declares for evlara/apk.
                Uri uri = Build.VERSION.SDK_INT >= 24
                        ? FileProvider.getUriForFile(context, context.getPackageName() + ".evlara.files", pathFile)
                        : Uri.fromFile(pathFile);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // NEW_TASK is needed because the context may not be an Activity, and the read
                // grant lets the installer open the content URI produced on Android 7 and later.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                result = intent;
            }
        }
        catch (Throwable e)
        {
        }
        // Any exception in building the URI, such as getUriForFile rejecting a path or authority,
        // is swallowed and leaves result null.
        return result;
    }

    public static String getAppLabel(Context act)
    {

        String result = "";
        try
        {
            PackageManager pm = act.getPackageManager();

            // The label comes from the calling app's own ApplicationInfo, not from another
            // package.
            result = pm.getApplicationLabel(act.getApplicationInfo()).toString();

        }
        catch (Throwable e)
        {
            result = "";
        }
        return result;
    }

    /**
     * 判断该app是否已安装
     */
    public static boolean isPackageInstalled(Context act, String packageName)
    {
        boolean result = false;
        // do/while(false) lets break leave the block early, so result stays false for a null name
        // or when getPackageInfo throws for an uninstalled package.
        do
        {
            // 判断安装
            if (packageName != null)
            {// 防止NULL pointer exception
                PackageInfo packageInfo = null;
                try
                {
                    packageInfo = act.getPackageManager().getPackageInfo(packageName, 0);
                    if (packageInfo != null)
                    {
                        // 存在
                        result = true;
                    }
                }
                catch (Throwable e)
                {
                    break;
                }
            }
        }
        while (false);
        return result;
    }

    /**
     * 获取相对应Intent.ACTION_MAIN和Intent.CATEGORY
     * _LAUNCHER的Activity信息
     * 
     * @return 包含名称、图标和Activity名的ShortcutInfo,找不到时返回null
     */
    public static ShortcutInfo getLauncherActivity(Context act,
                                                   String packageName)
    {
        if (packageName == null)
            return null;
        try
        {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            PackageManager pckMan = act.getPackageManager();
            // Every launcher activity on the device is queried and then filtered by package name;
            // the first matching entry with a non-blank activity name is returned.
            List<ResolveInfo> resolveInfoList = pckMan.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
            if (resolveInfoList != null)
            {
                for (int i = 0; i < resolveInfoList.size(); i++)
                {
                    // A failure on one entry, such as a null activityInfo, is swallowed so the
                    // loop moves on to the next entry.
                    try
                    {
                        final ResolveInfo ri = resolveInfoList.get(i);
                        if (ri != null && ri.activityInfo.packageName.equals(packageName))
                        {
                            // 只取第一个
                            String label = ri.loadLabel(pckMan).toString();
                            int iconId = ri.activityInfo.applicationInfo.icon;
                            String activityName = ri.activityInfo.name;
                            if (activityName == null || "".equals(activityName.trim()))
                            {
                                // A blank activity name skips this match and keeps searching,
                                // rather than returning an unusable shortcut.
                                continue;
                            }
                            return new ShortcutInfo(label, iconId, activityName);
                        }
                    }
                    catch (Throwable e)
                    {
                    }
                }
            }
        }
        catch (Throwable e)
        {
            return null;
        }
        // Reached when no entry matched or when the query returned null.
        return null;
    }

    /**
     * 获取packageInfo，判断包是否已存在
     * 
     * @return 如果不存在,或者发生异常,返回null 正常情况下不会为null,
     */
    public static PackageInfo getPackageInfo(Context act, String packageName)
    {
        PackageInfo packageInfo = null;
        do
        {
            // 判断安装
            if (packageName != null)
            {
                try
                {
                    PackageManager packageManager = act.getPackageManager();
                    if (packageManager == null)
                        break;
                    // Flags 0 request only the basic package fields; null is returned both for a
                    // null name and for a package that is not installed.
                    packageInfo = packageManager.getPackageInfo(packageName, 0);
                    if (packageInfo == null)
                        break;
                }
                catch (Throwable e)
                {
                    packageInfo = null;
                    break;
                }
            }
        }
        while (false);
        return packageInfo;
    }

    /**
     * 安装传入的apk
     */
    public static void startInstall(Context context, String path)
    {
        try
        {
            if (path != null)
            {
                Intent in = PackageUtils.buildInstallIntent(context, path);
                if (in == null)
                {
                    return;
                }
                // A null intent returns early; a startActivity failure, such as no installer being
                // available, is swallowed silently.
                context.startActivity(in);
            }
        }
        catch (Throwable e)
        {
        }
    }

}
