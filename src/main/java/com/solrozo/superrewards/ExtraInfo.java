/*
 * Static holder: init stores the resources and app key, then reads the asset into extraInfo. The
 * fields are public static and shared across the process, so each init replaces the earlier
 * values. loadExtraInfo needs init to have run first, because it reads resources. A
 * NullPointerException from a null field is not caught by the IOException handler.
 */
package com.solrozo.superrewards;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Holds the text of the srextrainfo.json asset, loaded each time init is called.
 */
public class ExtraInfo
{
    private static Resources resources = null;
    public static String extraInfo = null;
    public static String appKey = null;

    public static void init(Resources resources, String appKey)
    {
        // resources must be set before loadExtraInfo, which opens the asset through it.
        ExtraInfo.resources = resources;
        ExtraInfo.appKey = appKey;
        loadExtraInfo();
    }

    public static void loadExtraInfo()
    {
        final String extraInfoFile = "srextrainfo.json";
        try
        {
            InputStream inputStream = ExtraInfo.resources.getAssets().open(extraInfoFile);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayOutputStream.write(buffer);
            byteArrayOutputStream.close();
            inputStream.close();

            // toString decodes the bytes with the platform default charset.
            ExtraInfo.extraInfo = byteArrayOutputStream.toString();
        }
        catch (IOException e)
        {
            // A missing or unreadable asset leaves "" rather than null.
            ExtraInfo.extraInfo = "";
        }
    }
}
