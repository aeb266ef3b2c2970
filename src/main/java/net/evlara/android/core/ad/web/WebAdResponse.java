package net.evlara.android.core.ad.web;

/** The offer a background page shows, when it has one. */
public class WebAdResponse {
}
