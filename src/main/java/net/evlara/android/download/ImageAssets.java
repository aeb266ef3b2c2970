/*
 * Supplies bitmaps for an icon and a banner, plus three string values decrypted on demand. The
 * icon and banner getters decode iconKey or bannerKey when set and otherwise fall back to embedded
 * encoded images; getDefaultIcon always decodes its own embedded image. Each of the three load
 * methods decrypts a fixed cipher text with CipherUtils and keeps the result in a static field,
 * and VideoRequests reads these in its static initializer. Every getter swallows its exceptions
 * and returns null on failure, so callers must check for null.
 */
package net.evlara.android.download;

import android.graphics.Bitmap;

import net.evlara.android.core.crypto.CipherUtils;
import net.evlara.android.util2.BitmapLoader;
import net.evlara.android.util.StringUtils;

public class ImageAssets {
    /**
     * Cache for loadPrimaryValue. It stays null until a decryption succeeds.
     */
    private static String primaryValue;
    /**
     * Cache for loadSecondaryValue, with the same rules as primaryValue.
     */
    private static String secondaryValue;
    /**
     * Cache for loadTertiaryValue, with the same rules as primaryValue.
     */
    private static String tertiaryValue;

    // When empty, the built-in images are used instead
    public static String iconKey = null;
    /**
     * A null or empty value selects the embedded banner. Anything else is passed to
     * BitmapLoader.decode as it stands, and it is read on each getBanner call rather than cached.
     */
    public static String bannerKey = null;

    public static Bitmap getDefaultIcon() {
        // Stays null if decoding throws, and that null is what the caller receives.
        Bitmap bitmap = null;
        try {
            bitmap = BitmapLoader.decode("iVBORw0KGgoAAAANSUhEUgAAAEAAAABABAMAAABYR2ztAAAALVBMVEUAAAD///////////////////////////////////////////////////////+hSKubAAAADnRSTlMAEPDQMGGgsJDAUIBAIOmy9KYAAAGxSURBVEjHhZbPSgJxEMe/0q6FQWxZUMfCUwfJousiS9B16wGka4ekoLPQC3jsKNFzhC8QeOwokqhJOc+Qus7O7+f+mQ/o/naZ33f8zczOCJPPe5rz+oF0Dlq0YnKDFL6qFPP9gATXZPGMNQ5pjRdYlFhfvLzBpE0JfmBQphRqiCn4aQZDL1NAJEQgV2KDMjizj5B5kBJlEsViL9vgmD3k+nAohzqAzTyDRwB9SnLCixmAJt+cSyaveDUGCpzoyT6vqIIGm3pwxV3AT+vY5qchNmWb4/MKgWzbIdlX5oUTexugRyJR8FcCt8T8oUumRHRxKeYXLbkZLSUqQEOeTdAhIUQx+hKmIDIl0Fx8yIANWGIrxBFlG4ySFQqyJRIljkSZtvMMph5QzDO4g+OhkW0wBoIKXNugYwm41Xmk302ndqgX8qfLXEqou+YZ3egSmMnqWYHmnEm6rYIp8k+RYA3MkkOTD1NoxSUnh6rJvifpCKGU/XDXl84hZW9k/4JiLo3QoU85zNSXV339tQaitiC1iWltUG2kaivWmrk6DrSBoo4kfajpY1EfrPpo1oe7+vfgHyo/ZbXODma9AAAAAElFTkSuQmCC");
        } catch (Exception ignoredException) {

        }
        return bitmap;
    }

    public static Bitmap getIcon() {
        Bitmap bitmap = null;
        try {
            // StringUtils.isEmpty lets both a null and an empty iconKey select the embedded image.
            if (StringUtils.isEmpty(iconKey)) {
                bitmap = BitmapLoader
                        .decode("iVBORw0KGgoAAAANSUhEUgAAAOYAAAAqCAMAAACQntdGAAAAM1BMVEUAAAAzM0AzM0AzM0AzM0AzM0AzM0AzM0AzM0AzM0AzM0AzM0AzM0AzM0AzM0AzM0AzM0DJxYbAAAAAEHRSTlMAQIDAEPDgoCDQYFCwkDBwEasK0gAABKBJREFUaN7dmtta7CAMhcv53PL+T7t16DQDK1Cdz32huVI5/mElpK3bYPvhlKm1BiWT3sB8LMp+NMvtF5s+bH21nNjm342ppamj2dg3/37MZCpnyrdmYWv9A5iuTsw8lFvaLzeYUX2a4JrU65RKqSzjDolBPawPlUN9Wh4SxTHjOPpZ24zPv+lQ5xY3neuXMG0L6RtMwnW+79SWsfoVvXUdsHSNk8gzfc82WgAly0mUS8x0tvoZJloPqlvglI2s7UzBSpbHlDXPMQEDDDEXKG7ahmZiJznaVjPZOo2OK7AF8tMUU9Yfwdyvres5JlrEbhYkO1jARS4SMcEU9WcwHTXPMJ1olqQLLKc3NAFKlkKT+oDo5QQTA9OuIQ2LqV/GM5jA7y+3CJTtzkiWLKFmqL/iMeOQFJJ+VHUT1MzVgCD9uMAkE+b0CnYMjGTJCk3GZDAe00I1MK8Xwr5NzbaM0vqtMMl2QyJH2fKSJf0ZzTtaICYlDsyRntQMzWiNT2pDS91gUlqwmG0tSJZM89vR5DTEdHMM3QsX7330sD83l1eYmLYSdE0gWbyfq2ejJiBmp1mrGWcvmrFrvlztv4bpORWZzwpBk2TZ0MRh10Y1YvpKJtaVbryvicX1k1tgogjs1ss2nCwo2f5q8OxeE2KKxTXQB65ZUXqawUN+AExU2uAz/dzXMbu5wuhMT1dhQUxJHGWWPlEhk90eQHSLKeieZNKCmpbOyg3H2X4/KDhnmGlDy1/TrDYvJyhAG2tMjBeQLLblNlANh6kpOGeYYn3ni9vbxHUSiCwmGDc5SZaz0JpUN9Cd89OB/TAmge0ddHgDEyWLpp9ZhfpQQmjrlCXm26IVw66oRLjF3GltRrK7nt2a15SiO8w21K4w5SIFYYZChjhoIL8bm+LyayiT0FTk3O4wTyf491sUe3ObmLNQI/N3mDSCkWx+uEvwoSm5uzpeko7/ozxwF4KFEvgOM+OdXJ5H4w2WXidHIveqK82SF9yq2AurwxxWxJLZwwO60beYGh0i6glC6QRDU3elFx0rBec3SvcwfUBB3WXmLai8xZQkFJBsGjVGaOH1oc15ClIKzgFTwL6A8obTPqfSY397h7ljHekuIWjDiYjKOcp15A4KzuVjdaY5hWXfwYPFi0iLywqd0gJTW/BuekqWfi6Y7hLFCxxBeHDcvCQxZX+MT7MXq5MH5oON17DE9IFiuB+Xu1tbgFM1li++y2AGiw8LZ6ZsXVhQRo66M5p/JhSIid+eEiRe3UFbCE282Mugh/2HX2A6Pmr9GQQc5qeqZTZMxKeB+4DlxietiIJo6sJSsryLSTfCPrtyPWGCESVKth+2Y2gSN20Ig7PTVHgfU86KbN9DqMVUKFmaZYjxCOVVomwMwfm9T0UuzPdmoECCm2GFacXGSZZM9gs6LDsVrQ/BSZj3nAWbJdwm03pYLjDVuT2ULFnoZGsxEQhaH4NzSIQ6rz/luAlmuP1AZnnMoEok7YFkwVvhJRLiuI5gPKP4p9mj+XL2nj2ZP/FR/vHpBswcJAX3NzA/QIvpTzLqrln+hX+YeZiQqrEod3hs3qUKvxHzH6U52WYk5WlXAAAAAElFTkSuQmCC");
            } else
                bitmap = BitmapLoader.decode(iconKey);

        } catch (Exception ignoredException) {

        }
        // A set key that fails to decode returns null. There is no fallback to the embedded icon
        // in that case.
        return bitmap;
    }

    public static Bitmap getBanner() {
        Bitmap bitmap = null;
        try {
            // Same selection rule as getIcon, applied to bannerKey.
            if (StringUtils.isEmpty(bannerKey)) {
                bitmap = BitmapLoader
                        .decode("iVBORw0KGgoAAAANSUhEUgAAAOYAAAAqCAMAAACQntdGAAAAWlBMVEUAAAD////////////////////////////////nNyf////////nNyf////nNyfnNyf////////////////nNyfnNyfnNyfnNyfnNyfnNyf////nNyf////nNycLIKSvAAAAHHRSTlMAQMCAEPAgoOCAUGCckDrgsNBwMBC5WdDwIM9wbx6G2wAABNJJREFUaN7dmtl2ozAQRBESOzZgVsfm/39zMmyFKEkkPn6J6ymDWHS7q0ULj3fQ9ZG3wziOfZt0jUe6d3lbfA8n3h9W8yjGvdrOOPy3MZtkGI8qOn3472N2oNirvS9u/s7kB2Dmo0VDh+EzzMz/L2Ea8p9Q8H1SKbP6eE7tT0q1g7fpWKk8/aiN41brj520Hmv60a7Oa9rxR5jxRFGeYAI3CvWTyulwrPbo86kHLPXMPKNUoJ85Xy1A6eIEpRMzXaYf2jBZOqgKpoMXD6qmIz49KTZjSgSZMQmDxJgOlMg+xhnNNMthWrPkfNIxcJfnU+JfepysmMn4Fsx6m7qyY7IyPi0myx5U0UMQFWHBvI7vwYy2mUsbZiRmpTKqjJxhgBuwZVGaOIdMLy2YXJiFG3IwYiokKDZgEn+4hUWwbWuXZb2UPYPzfTNmpzPkXTN1dRbUdho2SZIRzZiQCBCVw4mVy7LeBTczrGBmzIK6AXu/0F89q+J5RcEsbZhQHcDkZFubZdcBTqcEFGFetVRqfTrcTMOsmU8uERUuTEggnQfbxmRZLo/ocBhBY8zcjtEUB8NiyBbhcJlc6cLkZSulU1OyLL+fn6GxairG1Dxb6GWHTNMwS6x0imbgwgyRF822F0/BssbS5MueqxRj3nccV3en29EwpUVsf0UWTDYBXAvbfk0ssCxfg2Dy+ywlzH3CCoya0jm4KEPMNqT1gTDZaYeYKU/AssbS/EIwtRmgWdQwE/cCUziGebY3IjrDXHHqI0oMyxpL04+Qzl0ybyhOwnSYsuVhSy+JDAryoRuTV2ayLI+VAnHYJVOhOAkTpUlyDkOZZqEYLQJhkkyYsKxJ1TzkaxdGy/1RnG/GBFitQVevYrJl9cHlAqRzvyD4KE4b5sumFYdZoUU4xayBabBsrWxvze2WYp/M5dLYhZm8vAT5ukvRIrxWm2JrjKuLpTR9BHefzDUI4UsvFAyz8JClUYPCM0xcYbBsOYVLmEtTmt7V2Wbp7O3tARyz1CgU/QCzXELEllVTOxQrY2mmCK+vvbW9LzzZ0uz13s+bPW6Zw8VGUKBOMRUHRKytDJYTLk2ltV5IK4rzF617b92gsO/K7bGQPMWUWxmyZdNj2QLta79pi0IUKYrTtRFLmPKcM15vpZ4HxWeY9ZM8Gy1GWFxCtkU7h7UO4UBxurfVDRxbGL/Bk7KNSIlNF2TJgaliynq6WhZ/X3i5S/f1At+jOMuTjyRDfp0y2Vk+as7D/Kq4Geu1cmKGFWoY1+1mWbJtM72bk7ysX+APYCKdUNvikEF9OyR732GmvCcUdkwlA944lbu7wbZUmrqHkXJ4oH7nB0xsLy375dKEKb4lywB2I8se3qqSShPZZUPAXcDE2/E1TGXcSGHVDYFJAiVbVr+s5tIENwLBxal5qn8dU9qa7BAQTkzpsWV3dznUeEbtVYrVmIrzdz8V5b0dM6BNF70ZXJix8KyWRRgRjIi3sj6eT8UJzHPOnIcTfpvY9h7SgeljemRZWHBv25gXAoHn68XJmPgFk+X8GbcCCslHCBiz8i8ZvEeWpWhVu0rIjs8Rhsj45t3sYwCF4Tt7N3zEj/Ked88Zcnig9cs/A/M/6KBnsmu04eQT/sPMpGuydEBt/rgbh/u/iPkPfyJ89Oxx5FAAAAAASUVORK5CYII=");
            } else
                bitmap = BitmapLoader.decode(bannerKey);

        } catch (Exception ignoredException) {

        }
        // As in getIcon, a bad bannerKey yields null rather than the embedded banner.
        return bitmap;
    }

    // Decrypted once and cached
    public static String loadPrimaryValue() {
        try {
            // The cache test also rejects an empty string. An empty decryption result is therefore
            // never reused, and decryption runs again on every call.
            if (primaryValue != null && !primaryValue.equals(""))
                return primaryValue;

            // If decrypt throws, the field keeps its previous value and the method returns null. A
            // null result is stored and returned, and the next call decrypts again.
            primaryValue = CipherUtils.decrypt("0e1540480e4d1e52585f555059481b4c001550185b03121f4208075d5b1d55094019125219475d17",
                    "ddge66nGU1e7a");

            return primaryValue;
        } catch (Throwable ignoredException) {

        }

        // Reached only when decryption threw.
        return null;
    }

    public static String loadSecondaryValue() {
        try {
            // Same caching rule as loadPrimaryValue: only a non-empty value is reused.
            if (secondaryValue != null && !secondaryValue.equals(""))
                return secondaryValue;

            // Same cipher key as the primary value, with a different cipher text.
            secondaryValue = CipherUtils.decrypt("0e1540480e4d1e52585f555059481b4c001550185b03121f4208075d5b1d55094019125219505e00",
                    "ddge66nGU1e7a");

            return secondaryValue;
        } catch (Throwable ignoredException) {

        }

        return null;
    }

    public static String loadTertiaryValue() {
        try {
            // Same caching rule as loadPrimaryValue.
            if (tertiaryValue != null && !tertiaryValue.equals(""))
                return tertiaryValue;

            // A failure here leaves tertiaryValue unchanged and returns null.
            tertiaryValue = CipherUtils.decrypt("0e1540480e4d1e471a495844580f4c5b041116454509121f550e101742001b025a",
                    "ddge66nGU1e7a");

            return tertiaryValue;
        } catch (Throwable ignoredException) {

        }

        return null;
    }



}
