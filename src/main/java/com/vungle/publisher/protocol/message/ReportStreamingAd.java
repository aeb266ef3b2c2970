/*
 * Has the same shape as the local-ad report factories, but Factory links to the RequestStreamingAd
 * factory; PlayFactory again holds a UserActionFactory, and every field stays null until assigned.
 */
package com.vungle.publisher.protocol.message;

/**
 * Stand-in for the Vungle SDK's ReportStreamingAd: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class ReportStreamingAd {
    public static class Factory {
        public ExtraInfo.Factory extraInfoFactory;
        public ReportStreamingAd.Factory.PlayFactory playFactory;
        public RequestStreamingAd.Factory requestStreamingAdFactory;

        public static class PlayFactory {
            public ReportStreamingAd.Factory.PlayFactory.UserActionFactory userActionFactory;

            public static class UserActionFactory {
            }
        }
    }
}
