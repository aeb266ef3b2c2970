/*
 * Runs the SDK's HTTP calls on background threads and delivers their results on the main thread
 * through callbacks. One lazily created shared instance offers two body-less POST calls that
 * report only the status, a GET that pulls a postback_url string out of a JSON object body, and an
 * image download that decodes a Bitmap. Each call starts its own Thread, opens an
 * HttpURLConnection, blocks there for the response, and posts the outcome to a Handler bound to
 * the main Looper, so a request may be started from any thread.
 */
package com.privinex.sdk.api.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.privinex.sdk.api.ApiBase;
import com.privinex.sdk.util.NameUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient extends ApiBase {
    private static HttpClient instance;

    public static String deviceId;
    public static String publisherId;
    public static String apiKey;
    public static String appVersion;

    private static String host = "api.sdkhost.example";

    private String logTag3 = NameUtils.makeLogTag(getClass().getSimpleName());

    /**
     * Creates the shared instance on first use and returns that same object on later calls.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * Sends a POST with no body and reports only the outcome: 200 or 201 gives onSuccess(status,
     * new empty Object), any other status gives onFailure(status, fixed message), and any
     * exception gives onFailure(0, ""). For example, a 204 reply has its body drained and still
     * ends in onFailure(204, ...).
     */
    public void postRequest(String url, final ApiCallback callback) {
        // Bound to the main Looper rather than the caller's, so every callback below runs on the
        // UI thread even when this method is called from a worker.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL urlObject = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) urlObject.openConnection();
                    connection.setRequestMethod("POST");
                    // getResponseCode sends the request and blocks until the status line arrives;
                    // a connection or I/O failure throws here and is handled by the catch block.
                    final int responseCode = connection.getResponseCode();
                    Log.d(logTag3, "makePOST " + responseCode);
                    // For statuses below 400 the body is read to the end and its text is not used.
                    if (responseCode < 400) {
                        NameUtils.readStream(connection.getInputStream());
                    }
                    if (connection.getResponseCode() == 200 || connection.getResponseCode() == 201) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(responseCode, new Object());
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(responseCode, "Failure in Connecting to Server");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(0, "");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Downloads an image and hands the decoded Bitmap to the callback on the main thread. Only a
     * 200 status reaches onBitmapLoaded; any other status, or an exception, ends after at most a
     * stack trace, with no callback call.
     */
    public void loadBitmap(String url, final BitmapCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL urlObject = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) urlObject.openConnection();
                    if (connection.getResponseCode() == 200) {
                        // decodeStream returns null when the bytes are not a decodable image, so
                        // onBitmapLoaded can receive null.
                        final Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream(), null, new BitmapFactory.Options());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onBitmapLoaded(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends a GET and, on 200 or 201, reads the body as a JSON object and passes its postback_url
     * value as a String to onSuccess. Other statuses give onFailure(status, fixed message);
     * exceptions give onFailure(0, "").
     */
    public void getRequest(String url, final ApiCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL urlObject = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) urlObject.openConnection();
                    connection.setRequestMethod("GET");
                    final int responseCode = connection.getResponseCode();
                    Log.d(logTag3, "makeGET " + responseCode);
                    // Bodies of statuses 400 and above are not read; the empty string is never
                    // parsed because those statuses take the failure branch.
                    String responseStr = responseCode < 400 ? NameUtils.readStream(connection.getInputStream()) : "";
                    if (connection.getResponseCode() == 200 || connection.getResponseCode() == 201) {
                        JsonParser parser = new JsonParser();
                        new Gson();
                        // Parsing problems all end in onFailure(0, ""): a body that is not a JSON
                        // object makes getAsJsonObject throw, and a missing postback_url key makes
                        // get return null so getAsString throws.
                        JsonElement json = parser.parse(responseStr);
                        JsonObject data = json.getAsJsonObject();
                        JsonElement postbackUrl = data.get("postback_url");
                        final String postbackUrlStr = postbackUrl.getAsString();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                String mPostBackUrl = postbackUrlStr;
                                callback.onSuccess(responseCode, mPostBackUrl);
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(responseCode, "Failure in Connecting to Server");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(0, "");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Works the same way as postRequest: body-less POST, 200 or 201 gives onSuccess with an empty
     * Object, other statuses and exceptions go to onFailure; only its log text differs.
     */
    public void submitPost(String url, final ApiCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL urlObject = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) urlObject.openConnection();
                    connection.setRequestMethod("POST");
                    final int responseCode = connection.getResponseCode();
                    Log.d(logTag3, "makePost" + responseCode);
                    if (responseCode < 400) {
                        NameUtils.readStream(connection.getInputStream());
                    }
                    if (connection.getResponseCode() == 200 || connection.getResponseCode() == 201) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(responseCode, new Object());
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(responseCode, "Failure in Connecting to Server");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(0, "");
                        }
                    });
                }
            }
        }).start();
    }
}
