/*
 * A mutable settings holder with public fields. The collections start empty rather than null, so
 * readers can iterate them without a null check, and the longs start at zero.
 */
package com.chartboost.sdk.Model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The SDK's settings: t the asset package ids the web view caches, q the most bytes of cached
 * videos, d the cache folders to empty, s the days after which a cached file expires.
 */
public class SdkConfig {
    public Collection<String> t = new ArrayList<String>();
    public long q;
    public List<String> d = new ArrayList<String>();
    public long s;
}
