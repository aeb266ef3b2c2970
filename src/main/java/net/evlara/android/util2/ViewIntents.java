/*
 * Builds an ACTION_VIEW intent for a URI, optionally aimed at a given package or class, and opens
 * the system wireless settings screen. buildViewIntent tries the targeted form first and falls
 * back to a plain ACTION_VIEW intent for the URI whenever targeting is skipped or fails. Every
 * returned intent carries FLAG_ACTIVITY_NEW_TASK so it can be started from any Context.
 */
package net.evlara.android.util2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;

public class ViewIntents
{
    public static Intent buildViewIntent(Context act, String packageName,
                                         String className, String uri)
    {
        Intent intent = null;
        // The do/while(false) runs once and lets break jump straight to the fallback below.
        do
        {
            try
            {
                if (packageName != null)
                {
                    if (className != null)
                    {
                        // getPackageInfo throws when the package is not installed. The catch
                        // swallows that, intent stays null, and the fallback builds an untargeted
                        // intent instead.
                        PackageInfo info = act.getPackageManager().getPackageInfo(packageName, 0);
                        if (info == null)
                            break;
                        intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName(packageName, className);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(android.net.Uri.parse(uri));
                    }
                    else
                    {
                        // Without a class name, the package's launch intent is reused but turned
                        // into a VIEW of the URI. If the package has no launch intent, the
                        // exception is caught and the fallback applies.
                        intent = act.getPackageManager().getLaunchIntentForPackage(packageName);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(android.net.Uri.parse(uri));
                    }
                }

            }
            catch (Throwable e)
            {
            }
        }
        while (false);
        try
        {
            if (intent == null)
            {
                // The fallback lets the system pick any activity that can view the URI.
                intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uri));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        catch (Throwable e)
        {
        }
        // Null is returned only when even the fallback intent could not be built.
        return intent;
    }

    public static void openWirelessSettings(Context activity)
    {
        try
        {
            // Any failure to start the settings screen is silently ignored; the caller gets no
            // signal.
            activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        catch (Throwable e)
        {
        }

    }

}
