/*
 * Client for the offerwall REST endpoints. Each request method starts its own Thread, builds an
 * https URL on apiHost with Uri.Builder, opens an HttpsURLConnection and maps the status code to a
 * result. It posts that result through a Handler on the main Looper, so callbacks and listeners
 * always run on the UI thread. Static fields hold state shared across calls: isUnity is read by
 * ApiBase.setUserAgent, appKey and userId become path segments, and the survey profile builder
 * supplies the body of createUserProfile. Any exception inside a worker is reported with code 0
 * and an empty message.
 */
package com.privinex.sdk.api;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.privinex.sdk.api.callback.ApiCallback;
import com.privinex.sdk.api.callback.ResponseListener;
import com.privinex.sdk.api.model.Category;
import com.privinex.sdk.api.model.Offer;
import com.privinex.sdk.api.model.OfferLink;
import com.privinex.sdk.api.model.SurveyProfile;
import com.privinex.sdk.api.model.TransactionModel;
import com.privinex.sdk.api.profile.StatusInfo;
import com.privinex.sdk.api.support.SupportTicket;
import com.privinex.sdk.util.NameUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class ApiClient extends ApiBase {

    public static String sessionToken;
    /**
     * Read by ApiBase.setUserAgent for every request that sets a User-Agent; when true, the header
     * carries the Android-UNITY marker instead of Android.
     */
    public static boolean isUnity;
    /**
     * Every request built here uses https with this authority. Changing it redirects all endpoints
     * at once. The system property privinex.api.host (host or host:port, e.g. a local stand-in)
     * replaces it.
     */
    private static String apiHost = System.getProperty("privinex.api.host", "offerwall.example");
    /**
     * Created lazily by getProfileBuilder and cleared by resetProfileBuilder. Whatever has been
     * set on it when createUserProfile reaches its body step is serialized as the POST body.
     */
    private static SurveyProfile profileBuilder;
    /**
     * Lazily created by getInstance. All request state lives in static fields, so every instance
     * builds the same URLs.
     */
    private static ApiClient instance;
    /**
     * Appended as a path segment by createUserProfile and getSurveys, directly before the appKey
     * parameter of those methods; inside their bodies that parameter shadows this field.
     */
    public static String appKey;
    /**
     * Read by createUserProfile, as the .json file name, and by submitTicket, as the user path
     * segment. getHistory and getCompletedOffers take their own userId parameter instead.
     */
    public static String userId;
    private String logTag2 = NameUtils.makeLogTag(this.getClass().getSimpleName());

    public static String apiSecret;
    public static String deviceKey;

    /**
     * Returns the same builder on every call until resetProfileBuilder clears it, so settings made
     * through separate calls build up in one object.
     */
    public static SurveyProfile getProfileBuilder() {
        if (profileBuilder == null) {
            profileBuilder = new SurveyProfile();
        }

        return profileBuilder;
    }

    /**
     * The next getProfileBuilder call starts from a new empty SurveyProfile, so values set earlier
     * are no longer sent by createUserProfile.
     */
    public static void resetProfileBuilder() {
        profileBuilder = null;
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Sends the shared survey profile as a JSON POST. 201 is reported as success with an empty
     * placeholder object, 409 and 400 as failures with fixed messages, and any other status as a
     * generic failure.
     */
    public void createUserProfile(final Context context, final String publisherId, final String appKey, final String deviceKey, final ApiCallback callback) {
        // Created on the calling thread but bound to the main Looper, so runnables posted from the
        // worker thread below run on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri.Builder uri = new Uri.Builder();
                    // encodedAuthority inserts apiHost without escaping, so a host:port value
                    // works. With publisherId "p1", ApiClient.appKey "k", appKey "a" and userId
                    // "u", the path is /v1/publisher/p1/user-profile/k/a/u.json. A null static
                    // userId turns the last segment into "null.json" through string concatenation.
                    uri.scheme("https")
                            .encodedAuthority(apiHost)
                            .appendPath("v1")
                            .appendPath("publisher")
                            .appendPath(publisherId)
                            .appendPath("user-profile")
                            .appendPath(ApiClient.appKey)
                            .appendPath(appKey)
                            .appendPath(userId + ".json");

                    final String url = uri.build().toString();
                    Log.d(logTag2, "createUserProfile " + url);
                    // The cast holds because the scheme set above is always https.
                    HttpsURLConnection conn = (HttpsURLConnection) (new URL(url)).openConnection();
                    // The User-Agent has to be set before connect() below.
                    setUserAgent(context, conn);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/json");
                    conn.setUseCaches(false);
                    // Opens the connection explicitly before the body is written; the POST method
                    // and headers must already be in place at this point.
                    conn.connect();
                    // The body reflects the builder's state when the worker thread reaches this
                    // line, not when createUserProfile was called.
                    JSONObject params = getProfileBuilder().toJson(context);
                    DataOutputStream writer = new DataOutputStream(conn.getOutputStream());
                    writer.write(params.toString().getBytes("UTF-8"));
                    writer.flush();
                    // Closing the stream ends the request body; the status is read only after
                    // that.
                    writer.close();

                    final int responseCode = conn.getResponseCode();
                    Log.d(logTag2, "createUserProfile " + responseCode + " " + conn.getResponseMessage());

                    // 201 is the only success here. 409 is reported as an existing profile or
                    // email, and 400 as "invalid_email". Every other status, 200 included, falls
                    // to the generic failure.
                    if (conn.getResponseCode() == 201) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(logTag2, "Profile successfully created");
                                // A successful creation returns no data, so the callback receives
                                // a bare Object as its payload.
                                callback.onSuccess(responseCode, new Object());
                            }
                        });
                    } else if (conn.getResponseCode() == 409) {
                        Log.d(logTag2, "Profile or email already exists");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(responseCode, "Profile or email already exists");
                            }
                        });
                    } else if (conn.getResponseCode() == 400) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(responseCode, "invalid_email");
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(logTag2, "Profile creation failed");
                                callback.onFailure(responseCode, "Profile creation failed");
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(0, "");
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Fetches one page of offers for a device. The fixed query asks for 30 entries in descending
     * order from the given offset and tags them with sourceKey as subid1. Every requestData entry
     * is appended after those. The listener gets onResponseWithExtra for 200 and 204, and
     * onResponse with a message for other statuses, or with code 0 on exceptions.
     */
    public void getOffers(final Context context, final String publisherId, final String deviceKey, final String sourceKey, final String offset, final Hashtable<String, String> requestData, final ResponseListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder uri = new Uri.Builder();
                    uri.scheme("https")
                            .encodedAuthority(apiHost)
                            .appendPath("adwall")
                            .appendPath("api")
                            .appendPath("publisher")
                            .appendPath(publisherId)
                            .appendPath("profile")
                            .appendPath(deviceKey)
                            .appendPath("offers.json")
                            .appendQueryParameter("subid1", sourceKey)
                            .appendQueryParameter("sort_order", "desc")
                            .appendQueryParameter("limit", "30")
                            .appendQueryParameter("offset", offset)
                            .appendQueryParameter("internal", "1");

                    // Entries are appended, not merged, so a key that repeats a fixed one such as
                    // limit appears twice in the query. Hashtable iteration order decides their
                    // order. A null requestData throws inside the try and ends in onResponse(0,
                    // "").
                    for (String string : requestData.keySet()) {
                        uri.appendQueryParameter(string, requestData.get(string));
                    }

                    final String url = uri.build().toString();
                    Log.d(logTag2, "getOffers " + url);
                    HttpsURLConnection conn = (HttpsURLConnection) (new URL(url)).openConnection();
                    setUserAgent(context, conn);
                    // getResponseCode sends the default GET request and connects, which is why
                    // setUserAgent had to run first.
                    final int responseCode = conn.getResponseCode();
                    Log.d(logTag2, "getOffers response code: " + responseCode);

                    // A 204 is treated as an empty page and reported with a total of 0.
                    if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onResponseWithExtra(responseCode, new ArrayList(), 0);
                                }
                            }
                        });
                    } else if (responseCode == HttpURLConnection.HTTP_OK) {
                        final String response = NameUtils.readStream(conn.getInputStream());
                        Log.d(logTag2, response);
                        JsonParser parser = new JsonParser();
                        Gson gson = new Gson();
                        JsonElement data = parser.parse(response).getAsJsonObject().get("offers");
                        // The total is the size of the raw offers array, counted before
                        // video-associated offers are filtered out. For example, 30 received with
                        // 4 of them video-associated gives a list of 26 and a total of 30. A body
                        // without an offers key leaves data null, so this line throws and the call
                        // ends with code 0.
                        final int totalOffers = data.getAsJsonArray().size();
                        Log.d(logTag2, data.getAsJsonArray().size() + " Offers Received with Status Code: " + responseCode);
                        final List<Offer> v3OfferList = new ArrayList<>();
                        for (JsonElement ofv3 : data.getAsJsonArray()) {
                            Offer offer = gson.fromJson(ofv3, Offer.class);
                            if (!offer.isVideoAssociatedOffer()) {
                                v3OfferList.add(offer);
                            }
                        }

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onResponseWithExtra(responseCode, v3OfferList, totalOffers);
                                }
                            }
                        });
                    } else {
                        // Any other status reaches the listener through onResponse with a message,
                        // not through onResponseWithExtra.
                        Log.d(logTag2, "Failure in Connecting to Server");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onResponse(responseCode, "Failure in Connecting to Server");
                                }
                            }
                        });
                    }

                } catch (Exception ex) {
                    // Exceptions also go through onResponse, with code 0 and an empty string,
                    // never through onResponseWithExtra.
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onResponse(0, "");
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Fetches surveys for a user profile. The path mirrors createUserProfile's, with deviceKey in
     * place of the user file and surveys.json appended; requestData entries become extra query
     * parameters. 200 yields the parsed surveys, 204 and 404 both yield an empty list through
     * onSuccess, and other statuses fail.
     */
    public void getSurveys(final Context context, final String publisherId, final String appKey, final String deviceKey, final Hashtable<String, String> requestData, final ApiCallback callback) {

        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Uri.Builder uri = new Uri.Builder();
                    uri.scheme("https")
                            .encodedAuthority(apiHost)
                            .appendPath("v1")
                            .appendPath("publisher")
                            .appendPath(publisherId)
                            .appendPath("user-profile")
                            .appendPath(ApiClient.appKey)
                            .appendPath(appKey)
                            .appendPath(deviceKey)
                            .appendPath("surveys.json");

                    for (String string : requestData.keySet()) {
                        uri.appendQueryParameter(string, requestData.get(string));
                    }

                    final String url = uri.build().toString();
                    Log.d(logTag2, "getSurveys " + url);

                    HttpsURLConnection conn = (HttpsURLConnection) (new URL(url)).openConnection();

                    // Sets the java.util.logging logger named from the connection's class string
                    // to Level.ALL; the status handling below does not depend on it.
                    Logger logger = Logger.getLogger(conn.getClass().toString());
                    logger.setLevel(Level.ALL);

                    setUserAgent(context, conn);

                    final int responseCode = conn.getResponseCode();

                    Log.d(logTag2, "getSurveys response code: " + responseCode);

                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        final String response = NameUtils.readStream(conn.getInputStream());
                        Log.d(logTag2, response);
                        JsonParser parser = new JsonParser();
                        Gson gson = new Gson();
                        // getAsJsonArray on a missing "surveys" key returns null, so the size call
                        // on the next line throws and the request ends in onFailure(0, "").
                        JsonArray data = parser.parse(response).getAsJsonObject().getAsJsonArray("surveys");
                        Log.d(logTag2, data.size() + " Surveys Received with Status Code: " + responseCode);

                        final List<OfferLink> v3SurveyList = new ArrayList<>();
                        for (JsonElement ofv3 : data) {
                            OfferLink offer = gson.fromJson(ofv3, OfferLink.class);
                            v3SurveyList.add(offer);
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(responseCode, v3SurveyList);
                                }

                            }
                        });

                    } else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(responseCode, new ArrayList<OfferLink>());
                                }
                            }
                        });
                    } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(responseCode, new ArrayList<OfferLink>());
                                }
                            }
                        });
                    } else {
                        Log.d(logTag2, "Failure in Connecting to Server");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailure(responseCode, "Failure in Connecting to Server");
                                }
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(0, "");
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Posts a support ticket whose fields all travel as query parameters on a POST with no body;
     * the path uses the static userId. No User-Agent is set here. Only 201 is a success; every
     * other status, 200 included, is a failure with a generic message.
     */
    public void submitTicket(final SupportTicket ticket, final String publisherId, final String deviceKey, final String sourceKey, final ApiCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri.Builder uri = new Uri.Builder();
                    uri.scheme("https")
                            .encodedAuthority(apiHost)
                            .appendPath("adwall")
                            .appendPath("api")
                            .appendPath("publisher")
                            .appendPath(publisherId)
                            .appendPath("profile")
                            .appendPath(deviceKey)
                            .appendPath("user")
                            .appendPath(userId)
                            .appendPath("tickets.json")
                            .appendQueryParameter("name", ticket.name)
                            .appendQueryParameter("email", ticket.email)
                            .appendQueryParameter("message", ticket.message)
                            .appendQueryParameter("subject_id", ticket.subjectId);

                    // offer_name and completed_at are left out of the query entirely when null.
                    if (ticket.offerName != null) {
                        uri.appendQueryParameter("offer_name", ticket.offerName);
                    }
                    if (ticket.completedAt != null) {
                        uri.appendQueryParameter("completed_at", ticket.completedAt);
                    }

                    final String url = uri.build().toString();

                    HttpsURLConnection conn = (HttpsURLConnection) (new URL(url)).openConnection();
                    // The method must be set before getResponseCode, which sends the request and
                    // connects.
                    conn.setRequestMethod("POST");
                    final int responseCode = conn.getResponseCode();
                    Log.d(logTag2, "makePOST " + responseCode);
                    // For statuses below 400 the body is read to the end and its text is not used.
                    if (responseCode < 400) {
                        NameUtils.readStream(conn.getInputStream());
                    }

                    if (conn.getResponseCode() == 201) {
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


                } catch (Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(0, "");
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Lists categories for a visibility value. Unlike the other endpoints, the 200 body is parsed
     * as a top-level JSON array of Category objects. A body that is an object makes getAsJsonArray
     * throw, which ends in onFailure(0, ""). No User-Agent is set, and any status other than 200,
     * including 204, is a failure.
     */
    public void fetchCategories(final String visibility, final ApiCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri.Builder uri = new Uri.Builder();
                    uri.scheme("https")
                            .encodedAuthority(apiHost)
                            .appendPath("adwall")
                            .appendPath("categories.json")
                            .appendQueryParameter("visibility", visibility);

                    final String url = uri.build().toString();
                    Log.d(logTag2, "fetchCategories " + url);

                    HttpsURLConnection conn = (HttpsURLConnection) (new URL(url)).openConnection();
                    final int responseCode = conn.getResponseCode();

                    Log.d(logTag2, "fetchCategories response code: " + responseCode);
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        final String response = NameUtils.readStream(conn.getInputStream());
                        Log.d(logTag2, response);
                        JsonParser parser = new JsonParser();
                        JsonElement data = parser.parse(response);

                        JsonArray array = data.getAsJsonArray();

                        Gson gson = new Gson();
                        final List<Category> categoryList = new ArrayList<>();
                        for (JsonElement cd : array) {
                            Category category = gson.fromJson(cd, Category.class);
                            categoryList.add(category);
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(responseCode, categoryList);
                                }
                            }
                        });
                    } else {
                        Log.d(logTag2, "Failure in Connecting to Server");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailure(responseCode, "Failure in Connecting to Server");
                                }
                            }
                        });
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(0, "");
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Reads a device profile's details and condenses them into a StatusInfo. The currency name
     * goes into errorMessage, the currency's visible flag into isActive, and the profile_surveys
     * setting into isLoaded. Any status other than 200 is a failure.
     */
    public void fetchProfile(final String publisherId, final String deviceKey, final ApiCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri.Builder uri = new Uri.Builder();
                    uri.scheme("https")
                            .encodedAuthority(apiHost)
                            .appendPath("adwall")
                            .appendPath("api")
                            .appendPath("publisher")
                            .appendPath(publisherId)
                            .appendPath("profile")
                            .appendPath(deviceKey)
                            .appendPath("details.json");
                    final String url = uri.build().toString();
                    Log.d(logTag2, "fetchProfile " + url);

                    HttpsURLConnection conn = (HttpsURLConnection) (new URL(url)).openConnection();
                    final int responseCode = conn.getResponseCode();

                    Log.d(logTag2, "fetchProfile response code: " + responseCode);
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        final String response = NameUtils.readStream(conn.getInputStream());
                        Log.d(logTag2, response);
                        JsonParser parser = new JsonParser();
                        JsonObject data = parser.parse(response).getAsJsonObject();
                        final StatusInfo statusInfo = new StatusInfo();
                        JsonElement profile = data.get("profile");
                        // The body must hold profile.settings.currency with name and visible, plus
                        // profile.settings.profile_surveys. Any missing key makes get return null,
                        // the next call on it throws, and the request fails with code 0.
                        JsonElement currency = profile.getAsJsonObject().get("settings").getAsJsonObject().get("currency");
                        JsonElement settings = profile.getAsJsonObject().get("settings");


                        statusInfo.errorMessage = currency.getAsJsonObject().get("name").getAsString();
                        statusInfo.isActive = currency.getAsJsonObject().get("visible").getAsBoolean();
                        // profile surveys count as enabled only when the setting is present and non-zero
                        if (settings.getAsJsonObject().get("profile_surveys").isJsonNull() || settings.getAsJsonObject().get("profile_surveys").getAsInt() == 0) {
                            // For example, profile_surveys of 3 sets isLoaded to true, while 0 or
                            // an explicit JSON null sets it to false. A value that is not a number
                            // makes getAsInt throw, which ends in onFailure(0, "").
                            statusInfo.isLoaded = false;
                        } else {
                            statusInfo.isLoaded = true;
                        }

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(responseCode, statusInfo);
                                }
                            }
                        });


                    } else {
                        Log.d(logTag2, "Failure in Connecting to Server");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailure(responseCode, "Failure in Connecting to Server");
                                }
                            }
                        });
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(0, "");
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Fetches a user's transactions using the userId parameter rather than the static field. 204
     * gives an empty list, 200 the parsed transactions array as TransactionModel objects, and any
     * other status a failure. No User-Agent is set.
     */
    public void getHistory(final String publisherId, final String deviceKey, final String userId, final ApiCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri.Builder uri = new Uri.Builder();
                    uri.scheme("https")
                            .encodedAuthority(apiHost)
                            .appendPath("adwall")
                            .appendPath("api")
                            .appendPath("publisher")
                            .appendPath(publisherId)
                            .appendPath("profile")
                            .appendPath(deviceKey)
                            .appendPath("user")
                            .appendPath(userId)
                            .appendPath("transactions.json");

                    final String url = uri.build().toString();
                    Log.d(logTag2, "getHistory " + url);

                    HttpsURLConnection conn = (HttpsURLConnection) (new URL(url)).openConnection();
                    final int responseCode = conn.getResponseCode();

                    Log.d(logTag2, "getHistory response code: " + responseCode);

                    // An empty history is a success with an empty list, not a failure.
                    if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                        Log.d(logTag2, "No transactions in history");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(responseCode, new ArrayList<TransactionModel>());
                                }
                            }
                        });
                    } else if (responseCode == HttpURLConnection.HTTP_OK) {
                        final String response = NameUtils.readStream(conn.getInputStream());
                        Log.d(logTag2, response);
                        JsonParser parser = new JsonParser();
                        // A body without a transactions key leaves data null, so getAsJsonArray
                        // throws and the call fails with code 0.
                        JsonElement data = parser.parse(response).getAsJsonObject().get("transactions");
                        JsonArray array = data.getAsJsonArray();

                        Gson gson = new Gson();
                        final List<TransactionModel> historyList = new ArrayList<>();
                        for (JsonElement cd : array) {
                            TransactionModel transactionModel = gson.fromJson(cd, TransactionModel.class);
                            historyList.add(transactionModel);
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(responseCode, historyList);
                                }
                            }
                        });
                    } else {
                        Log.d(logTag2, "Failure in Connecting to Server");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailure(responseCode, "Failure in Connecting to Server");
                                }
                            }
                        });
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(0, "");
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Calls the same transactions endpoint as getHistory, adds notification=1 and sets a
     * User-Agent. It maps statuses the same way: 204 to an empty list, 200 to the parsed
     * TransactionModel list, and any other status to failure.
     */
    public void getCompletedOffers(final Context context, final String publisherId, final String deviceKey, final String userId, final ApiCallback callback) {

        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder uri = new Uri.Builder();
                    uri.scheme("https")
                            .encodedAuthority(apiHost)
                            .appendPath("adwall")
                            .appendPath("api")
                            .appendPath("publisher")
                            .appendPath(publisherId)
                            .appendPath("profile")
                            .appendPath(deviceKey)
                            .appendPath("user")
                            .appendPath(userId)
                            .appendPath("transactions.json")
                            .appendQueryParameter("notification", "1");

                    final String url = uri.build().toString();
                    Log.d(logTag2, "getCompletedOffers " + url);
                    HttpsURLConnection conn = (HttpsURLConnection) (new URL(url)).openConnection();
                    // Unlike getHistory, this request carries the User-Agent, which is why the
                    // method needs a Context; it is set before getResponseCode connects.
                    setUserAgent(context, conn);
                    final int responseCode = conn.getResponseCode();
                    Log.d(logTag2, "getCompletedOffers response code: " + responseCode);

                    if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(responseCode, new ArrayList<TransactionModel>());
                                }
                            }
                        });
                    } else if (responseCode == HttpURLConnection.HTTP_OK) {
                        final String response = NameUtils.readStream(conn.getInputStream());
                        Log.d(logTag2, response);
                        JsonParser parser = new JsonParser();
                        Gson gson = new Gson();
                        JsonElement data = parser.parse(response).getAsJsonObject().get("transactions");
                        // The log counts these as offers, but each entry is parsed as a
                        // TransactionModel, the same type getHistory returns.
                        Log.d(logTag2, data.getAsJsonArray().size() + " Offers Received with Status Code: " + responseCode);

                        final List<TransactionModel> v3OfferList = new ArrayList<>();
                        for (JsonElement ofv3 : data.getAsJsonArray()) {
                            TransactionModel transactionModel = gson.fromJson(ofv3, TransactionModel.class);
                            v3OfferList.add(transactionModel);
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(responseCode, v3OfferList);
                                }
                            }
                        });
                    } else {
                        Log.d(logTag2, "Failure in Connecting to Server");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailure(responseCode, "Failure in Connecting to Server");
                                }
                            }
                        });
                    }

                } catch (Exception ex) {
                    // Exceptions, including a missing transactions key in a 200 body, reach the
                    // callback as onFailure(0, "").
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(0, "");
                            }
                        }
                    });
                }
            }
        }).start();
    }

}
