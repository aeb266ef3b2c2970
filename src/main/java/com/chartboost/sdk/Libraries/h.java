package com.chartboost.sdk.Libraries;

import java.io.File;

/**
 * The SDK's cache folders: a is the root, which holds one folder per asset type; c the html
 * templates; f the template manifests; g_3 the videos.
 */
public class h {
    public final File a;
    public final File c;
    public final File f;
    public final File g_3;

    h(File root) {
        this.a = root;
        this.c = new File(root, "html");
        this.f = new File(root, g.a_2.TemplateMetaData.toString());
        this.g_3 = new File(root, g.a_2.Videos.toString());
    }
}
