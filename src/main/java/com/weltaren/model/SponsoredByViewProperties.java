/*
 * Holds the styling of a popup window: font sizes, text and button colors, typeface, bold and
 * italic flags, X-button visibility and the color behind the window. It persists all of it as one
 * JSON string in shared preferences. Values enter either from a JSONObject given to the
 * constructor or from load, which parses the stored string; both routes end in loadFromJson, which
 * puts Integer.MIN_VALUE, an empty string or false in place of each missing or mistyped key. save
 * writes toJson's output under the key that load reads, and clearSaved clears that key.
 */
package com.weltaren.model;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.weltaren.WeltarenUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SponsoredByViewProperties
{
    /**
     * Font size of title text
     */
    private int fontSizeTitle;

    /**
     * Font size of description text
     */
    private int fontSizeDesc;

    /**
     * Font size of OK button text
     */
    private int fontSizeOk;

    /**
     * Font size of cancel button text
     */
    private int fontSizeCancel;

    /**
     * Text Color of title text
     */
    private String textColorTitle;

    /**
     * Text Color of description text
     */
    private String textColorDesc;

    /**
     * Background color of the popup window
     */
    private String bgColor;

    /**
     * Second background color of the popup window
     */
    private String bgColor2;

    /**
     * Border color of the popup window
     */
    private String borderColor;

    /**
     * Background color of cancel button
     */
    private String cancelBtnColor;

    /**
     * Text Color of cancel button
     */
    private String cancelBtnTextColor;

    /**
     * Background color of OK button
     */
    private String okBtnColor;

    /**
     * Text color of OK button
     */
    private String okBtnTextColor;

    /**
     * Integer equivalent of typeface of font of all text in popup window
     */
    private int typefaceIntValue;

    /**
     * true if font style, Bold
     */
    private boolean fontBold;

    /**
     * true if font style, Italic
     */
    private boolean fontItalic;

    /**
     * true if to display X button
     */
    private boolean displayX;

    /**
     * Color of the window behind the popup
     */
    private String windowColor;

    /**
     * Leaves every int at 0, every String null and every boolean false until load fills them.
     */
    public SponsoredByViewProperties()
    {
    }

    /**
     * A null jsonObj throws NullPointerException, which the JSONException handlers in loadFromJson
     * do not catch.
     */
    public SponsoredByViewProperties(JSONObject jsonObj)
    {
        loadFromJson(jsonObj);
    }

    /**
     * Touches only this class's key, so a later load finds nothing and returns false; other
     * preference entries stay as they are.
     */
    public static void clearSaved(Context context)
    {
        Editor prefsEditor = WeltarenUtils.getSharedPreferences(context).edit();
        // Android's editor treats a null string as a removal of the entry.
        prefsEditor.putString("WeltarenSponsoredByViewProperties_File", null);
        // commit writes synchronously before returning, so a load right after sees the cleared
        // value.
        prefsEditor.commit();
    }

    /**
     * Each key is read in its own try block, so one missing or wrong-typed key resets only its
     * field. For example, {"fontSizeTitle":14} gives fontSizeTitle 14, the other three sizes and
     * typefaceIntValue Integer.MIN_VALUE, all eleven colors "", and all three flags false.
     */
    private void loadFromJson(JSONObject jsonObj)
    {
        try
        {
            fontSizeTitle = jsonObj.getInt("fontSizeTitle");
        }
        catch (JSONException e)
        {
            // Integer.MIN_VALUE cannot be mistaken for a real size such as 0 or 12.
            fontSizeTitle = Integer.MIN_VALUE;
        }

        try
        {
            fontSizeDesc = jsonObj.getInt("fontSizeDesc");
        }
        catch (JSONException e)
        {
            fontSizeDesc = Integer.MIN_VALUE;
        }

        try
        {
            fontSizeOk = jsonObj.getInt("fontSizeOk");
        }
        catch (JSONException e)
        {
            fontSizeOk = Integer.MIN_VALUE;
        }

        try
        {
            fontSizeCancel = jsonObj.getInt("fontSizeCancel");
        }
        catch (JSONException e)
        {
            fontSizeCancel = Integer.MIN_VALUE;
        }

        try
        {
            textColorTitle = jsonObj.getString("textColorTitle");
        }
        catch (JSONException e)
        {
            // A missing color becomes an empty string rather than null.
            textColorTitle = "";
        }

        try
        {
            textColorDesc = jsonObj.getString("textColorDesc");
        }
        catch (JSONException e)
        {
            textColorDesc = "";
        }

        try
        {
            bgColor = jsonObj.getString("bgColor");
        }
        catch (JSONException e)
        {
            bgColor = "";
        }

        try
        {
            bgColor2 = jsonObj.getString("bgColor2");
        }
        catch (JSONException e)
        {
            bgColor2 = "";
        }

        try
        {
            borderColor = jsonObj.getString("borderColor");
        }
        catch (JSONException e)
        {
            borderColor = "";
        }

        try
        {
            cancelBtnColor = jsonObj.getString("cancelBtnColor");
        }
        catch (JSONException e)
        {
            cancelBtnColor = "";
        }

        try
        {
            cancelBtnTextColor = jsonObj.getString("cancelBtnTextColor");
        }
        catch (JSONException e)
        {
            cancelBtnTextColor = "";
        }

        try
        {
            okBtnColor = jsonObj.getString("okBtnColor");
        }
        catch (JSONException e)
        {
            okBtnColor = "";
        }

        try
        {
            okBtnTextColor = jsonObj.getString("okBtnTextColor");
        }
        catch (JSONException e)
        {
            okBtnTextColor = "";
        }

        try
        {
            typefaceIntValue = jsonObj.getInt("typefaceIntValue");
        }
        catch (JSONException e)
        {
            typefaceIntValue = Integer.MIN_VALUE;
        }

        try
        {
            // The stored key is isFontBold, not the field name; toJson writes the same key, so
            // saved data reads back.
            fontBold = jsonObj.getBoolean("isFontBold");
        }
        catch (JSONException e)
        {
            fontBold = false;
        }

        try
        {
            fontItalic = jsonObj.getBoolean("isFontItalic");
        }
        catch (JSONException e)
        {
            fontItalic = false;
        }

        try
        {
            // Goes through the setter, unlike the other fields, but the effect is the same plain
            // assignment.
            setDisplayX(jsonObj.getBoolean("displayX"));
        }
        catch (JSONException e)
        {
            setDisplayX(false);
        }

        try
        {
            windowColor = jsonObj.getString("windowColor");
        }
        catch (JSONException e)
        {
            windowColor = "";
        }
    }

    /**
     * Writes all eighteen fields under exactly the keys loadFromJson reads, so a loaded object
     * survives save and load unchanged. A null String field, as on a never-loaded instance, makes
     * put drop that key, and it comes back from load as an empty string.
     */
    private JSONObject toJson()
    {
        JSONObject result = new JSONObject();

        try
        {
            result.put("fontSizeTitle", fontSizeTitle);
            result.put("fontSizeDesc", fontSizeDesc);
            result.put("fontSizeOk", fontSizeOk);
            result.put("fontSizeCancel", fontSizeCancel);
            result.put("textColorTitle", textColorTitle);
            result.put("textColorDesc", textColorDesc);
            result.put("bgColor", bgColor);
            result.put("bgColor2", bgColor2);
            result.put("borderColor", borderColor);
            result.put("cancelBtnColor", cancelBtnColor);
            result.put("cancelBtnTextColor", cancelBtnTextColor);
            result.put("okBtnColor", okBtnColor);
            result.put("okBtnTextColor", okBtnTextColor);
            result.put("typefaceIntValue", typefaceIntValue);
            result.put("isFontBold", fontBold);
            result.put("isFontItalic", fontItalic);
            result.put("displayX", isDisplayX());
            result.put("windowColor", windowColor);
        }
        catch (JSONException e)
        {
            // The object built so far is still returned, so save stores whatever keys were put
            // before the failure.
            e.printStackTrace();
        }

        return result;
    }

    public String getBgColor()
    {
        return bgColor;
    }

    public void setDisplayX(boolean displayX)
    {
        this.displayX = displayX;
    }

    public String getBgColor2()
    {
        return bgColor2;
    }

    /**
     * Overwrites any earlier copy; load and clearSaved use the same key string, so changing it in
     * one place leaves the stored data unreachable from the others.
     */
    public void save(Context context)
    {
        JSONObject serialized = toJson();
        Editor prefsEditor = WeltarenUtils.getSharedPreferences(context).edit();
        prefsEditor.putString("WeltarenSponsoredByViewProperties_File", serialized.toString());
        prefsEditor.commit();
    }

    public String getCancelBtnColor()
    {
        return cancelBtnColor;
    }

    /**
     * Returns false and leaves the fields unchanged when nothing is stored, the value is empty, or
     * it is not valid JSON. On success every field is overwritten, including those whose keys are
     * absent.
     */
    public boolean load(Context context)
    {
        String serialized = WeltarenUtils.getSharedPreferences(context).getString("WeltarenSponsoredByViewProperties_File", null);

        // After clearSaved the entry is gone, so getString returns the null default and isEmpty
        // rejects it.
        if (!TextUtils.isEmpty(serialized))
        {
            try
            {
                // Parsing finishes before any field is touched, so malformed text cannot leave the
                // object half loaded.
                JSONObject tempJsonObj = new JSONObject(serialized);
                loadFromJson(tempJsonObj);
                return true;
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return false;
    }

    public String getOkBtnColor()
    {
        return okBtnColor;
    }

    /**
     * Integer.MIN_VALUE when the loaded JSON had no usable typefaceIntValue key, 0 on a
     * never-loaded instance.
     */
    public int getTypefaceIntValue()
    {
        return typefaceIntValue;
    }

    public boolean isFontBold()
    {
        return fontBold;
    }

    public boolean isFontItalic()
    {
        return fontItalic;
    }

    public String getCancelBtnTextColor()
    {
        return cancelBtnTextColor;
    }

    public String getOkBtnTextColor()
    {
        return okBtnTextColor;
    }

    public boolean isDisplayX()
    {
        return displayX;
    }

    public String getWindowColor()
    {
        return windowColor;
    }

    /**
     * The same sentinel rule applies to all four font sizes: Integer.MIN_VALUE if missing at load,
     * 0 if never loaded.
     */
    public int getFontSizeTitle()
    {
        return fontSizeTitle;
    }

    public int getFontSizeDesc()
    {
        return fontSizeDesc;
    }

    public int getFontSizeOk()
    {
        return fontSizeOk;
    }

    public int getFontSizeCancel()
    {
        return fontSizeCancel;
    }

    public String getTextColorTitle()
    {
        return textColorTitle;
    }

    public String getTextColorDesc()
    {
        return textColorDesc;
    }
}
