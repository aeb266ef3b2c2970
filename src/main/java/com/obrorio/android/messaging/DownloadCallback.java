/*
 * Parses a message download response into message objects and the last message id, and passes both
 * to the owning MessageDownloader. The body must be a JSON array. Elements with a "last_id" key
 * supply the id, and every other element is treated as a message. The stream is closed on every
 * path, and a missing body, an I/O error or an unparsable body end differently, as noted below.
 */
package com.obrorio.android.messaging;

import com.obrorio.android.download.Downloader;
import com.obrorio.android.support.CommonUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class DownloadCallback implements Downloader.DownloadListener {
    private MessageDownloader owner;

    DownloadCallback(MessageDownloader messageDownloader) {
        this.owner = messageDownloader;
    }

    @Override
    public final boolean onDownloadResult(String str, InputStream inputStream) {
        // A null stream counts as a finished download with no data and returns true.
        if (inputStream == null) {
            this.owner.notifyFinished();
            return true;
        }
        try {
            // Locks on the owner, the same lock that MessageDownloader's notify and listener
            // methods use.
            synchronized (this.owner) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer stringBuffer = new StringBuffer();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    // Lines are joined without their line breaks; this is harmless for JSON.
                    stringBuffer.append(readLine);
                }
                bufferedReader.close();
                JSONArray jSONArray = new JSONArray(stringBuffer.toString());
                ArrayList arrayList = new ArrayList();
                int i = 0;
                Long valueOf = null;
                while (i < jSONArray.length()) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    // If several elements have "last_id", the last one wins. For example,
                    // [{"id":1},{"last_id":7}] yields one message and the id 7.
                    if (jSONObject.has("last_id")) {
                        valueOf = Long.valueOf(jSONObject.getLong("last_id"));
                    } else {
                        arrayList.add(jSONObject);
                    }
                    i++;
                }
                // Without a last id, nothing is delivered and onFinished is not called.
                if (valueOf == null) {
                    this.owner.log.error("last message id is not specified");
                    return false;
                }
                JSONObject[] jSONObjectArr = new JSONObject[arrayList.size()];
                arrayList.toArray(jSONObjectArr);
                this.owner.notifyMessages(jSONObjectArr, valueOf.longValue());
            }
            return true;
        } catch (IOException e) {
            this.owner.log.logError(e);
            this.owner.notifyFinished();
            return false;
        } catch (JSONException e2) {
            this.owner.log.logError(e2);
            return false;
        } finally {
            CommonUtils.closeQuietly(inputStream);
        }
    }
}
