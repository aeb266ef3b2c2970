/*
 * Builds Android intents and hands them to the system to start activities, start or stop services,
 * send broadcasts, or add a home-screen shortcut. Most methods either ask PackageManager for a
 * package's launch intent or parse an intent from a URI string with Intent.parseUri. Activity
 * starts add FLAG_ACTIVITY_NEW_TASK because the given Context need not be an Activity. Every
 * method catches Throwable, so malformed URIs, missing packages or refused starts come back as
 * null or false, and the class keeps no state.
 */
package net.evlara.android.util2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class IntentLauncher
{
    /**
     * 获取相对应Activity的启动Intent
     */
    public static Intent getLaunchIntent(Context act, String packageName)
    {
        try
        {
            PackageManager pm = act.getPackageManager();
            if (pm == null)
                return null;
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher entry point, and that null is passed on to the caller.
            Intent in = pm.getLaunchIntentForPackage(packageName);
            if (in == null)
                return null;
            // Adding the new-task flag here lets a caller holding only an application or service
            // Context start the intent.
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return in;
        }
        catch (Throwable e)
        {
            return null;
        }
    }

    /**
     * 解析uri并启动Activity,没有可处理的Activity时返回false
     */
    public static boolean startUriActivity(Context act, String uri, int flags)
    {
        try
        {
            // The flags go straight to parseUri, for example Intent.URI_INTENT_SCHEME to accept
            // "intent:" strings.
            Intent in = Intent.parseUri(uri, flags);
            if (in == null)
                return false;
            // Resolving the intent before starting it means an unhandled URI returns false without
            // reaching startActivity.
            List<ResolveInfo> list = act.getPackageManager().queryIntentActivities(in, 0);
            if (list == null || list.size() <= 0)
                return false;
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            act.startActivity(in);
            return true;
        }
        catch (Throwable e)
        {
            return false;
        }
    }

    /**
     * 使用系统选择器打开，没有Action指定
     * 
     * @param act
     *            activity
     * @param uri
     *            uri @see android.content.Intent#URI_ALLOW_UNSAFE
     *            @see android.content.Intent#URI_ANDROID_APP_SCHEME
     *            @see android.content.Intent#URI_INTENT_SCHEME
     */
    public static boolean startUriChooser(Context act, String uri, int flags,
                                          String title)
    {
        try
        {
            Intent in = Intent.parseUri(uri, flags);
            if (in == null)
            {
                return false;
            }
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent choo = Intent.createChooser(in, title);
            // The chooser is the intent actually passed to startActivity, so it needs the new-task
            // flag as well as the inner intent.
            choo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // There is no resolution check here, so true only means the chooser was started,
            // whether or not any app can handle the URI.
            act.startActivity(choo);
            return true;
        }
        catch (Throwable e)
        {
            return false;
        }
    }

    /**
     * Uses the same lookup as getLaunchIntent but starts the activity at once. It returns false
     * when there is no launch intent.
     */
    public static boolean launchApp(Context act, String packageName)
    {
        try
        {
            PackageManager pm = act.getPackageManager();
            if (pm == null)
            {
                return false;
            }
            Intent in = pm.getLaunchIntentForPackage(packageName);
            if (in == null)
            {
                return false;
            }
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            act.startActivity(in);
            return true;
        }
        catch (Throwable e)
        {
            return false;
        }
    }

    /**
     * 解析uri并打开service
     */
    public static boolean startUriService(Context con, String uri,
                                          int flags)
    {
        try
        {
            Intent i = Intent.parseUri(uri, flags);
            if (i == null)
            {
                return false;
            }
            // True means startService did not throw. It says nothing about whether the service
            // exists or ran.
            con.startService(i);
            return true;
        }
        catch (Throwable e)
        {
            return false;
        }
    }

    public static boolean sendUriBroadcast(Context con, String uri,
                                           int flags,
                                           String requirePermission)
    {
        try
        {
            Intent i = Intent.parseUri(uri, flags);
            if (i == null)
            {
                return false;
            }
            // With a permission, only receivers that hold it get the broadcast; null sends it to
            // every matching receiver.
            if (requirePermission != null)
            {
                con.sendBroadcast(i, requirePermission);
                return true;
            }
            con.sendBroadcast(i);
            return true;
        }
        catch (Throwable e)
        {
            return false;
        }
    }

    /**
     * 添加快捷方式
     * <p>
     * &lt;uses-permission android:name=
     * "com.android.launcher.permission.INSTALL_SHORTCUT" />
     * </P>
     */
    public static boolean installShortcut(Context act, String packageName)
    {
        try
        {
            // Returns false before doing any work when the context is null or
            // PermissionUtils.hasShortcutPermission reports false.
            if (act == null || !PermissionUtils.hasShortcutPermission(act))
            {
                return false;
            }
            // 快捷方式的名称
            ShortcutInfo shortcutInfo = PackageUtils.getLauncherActivity(act, packageName);
            // Without launcher-activity details from PackageUtils.getLauncherActivity there is no
            // label, icon or class to build the shortcut from.
            if (shortcutInfo == null)
            {
                return false;
            }
            String label =
                shortcutInfo.getLabel();
            int iconId =
                shortcutInfo.getIconResId();
            String activityName =
                shortcutInfo.getActivityName();
            ComponentName componentName = new ComponentName(packageName, activityName);
            // The shortcut is requested through a broadcast with this action string, which carries
            // the name, the launch intent and the icon as extras.
            Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            // 快捷方式名称
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
            shortcut.putExtra("duplicate", false); // 不允许重复创建
            // 指定启动的Activity为快捷方式启动的对象
            // 注意: ComponentName的第二个参数必须是完整的类名（包名+类名），否则无法建立快捷方式。
            Intent shortLaunchIntent = new Intent(Intent.ACTION_MAIN).setComponent(componentName);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                              shortLaunchIntent);
            // 快捷方式的图标
            Context packContext = null;
            // The icon resource id belongs to the target package, so it must be resolved against
            // that package's Context. The caller's own Context can serve only when the two
            // packages are the same.
            if (act.getPackageName().equals(packageName))
            {
                packContext = act;
            }
            else
            {
                try
                {
                    // If the package Context cannot be created, the error is swallowed and the
                    // shortcut is still sent, just without an icon extra.
                    packContext = act.createPackageContext(packageName, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                } catch (Throwable e)
                {
                }
            }
            if (packContext != null)
            {
                ShortcutIconResource iconRes = ShortcutIconResource.fromContext(packContext, iconId);
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
            }
            // 发出广播
            act.sendBroadcast(shortcut);
            // True means the broadcast was sent; whether any launcher added the shortcut is not
            // observed.
            return true;
        }
        catch (Throwable e)
        {
            return false;
        }
    }

    public static boolean stopUriService(Context con, String uri, int flags)
    {
        try
        {
            Intent i = Intent.parseUri(uri, flags);
            if (i == null)
            {
                return false;
            }
            // stopService returns true only when a matching running service was stopped, so a
            // service that was not running gives false.
            boolean result = con.stopService(i);
            return result;
        }
        catch (Throwable e)
        {
            return false;
        }
    }

    public static boolean launchAppWithFlags(Context act, String packageName,
                                             int itFlags)
    {
        try
        {
            PackageManager pm = act.getPackageManager();
            if (pm == null)
            {
                return false;
            }
            Intent in = pm.getLaunchIntentForPackage(packageName);
            if (in == null)
            {
                return false;
            }
            // Caller flags are added first and FLAG_ACTIVITY_NEW_TASK is always added on top, so
            // it cannot be left out. Passing FLAG_ACTIVITY_CLEAR_TOP, for example, gives an intent
            // with both flags.
            in.addFlags(itFlags);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            act.startActivity(in);
            return true;
        }
        catch (Throwable e)
        {
            return false;
        }
    }

}
