/*
 * Factories with no methods, linked only through public fields: Factory holds the ExtraInfo
 * factory, its own PlayFactory and the RequestLocalAd factory, and PlayFactory holds a
 * UserActionFactory. Every field starts null.
 */
package com.vungle.publisher.protocol.message;

/**
 * Stand-in for the Vungle SDK's ReportLocalAd: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class ReportLocalAd {
    public static class Factory {
        public ExtraInfo.Factory extraInfoFactory;
        public ReportLocalAd.Factory.PlayFactory playFactory;
        public RequestLocalAd.Factory requestLocalAdFactory;

        public static class PlayFactory {
            public ReportLocalAd.Factory.PlayFactory.UserActionFactory userActionFactory;

            public static class UserActionFactory {
            }
        }
    }
}
