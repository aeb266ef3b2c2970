package com.weltaren;

/**
 * Receives a retrieved points count as a double, or a WeltarenError.
 */
public interface WeltarenGetPointsListener {

    public abstract void onPointsRetrieved(double pointCount);
    public abstract void onError(WeltarenError weltarenError);

}
