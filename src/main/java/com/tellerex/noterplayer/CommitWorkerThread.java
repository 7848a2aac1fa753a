/*
 * Runs as a background consumer of the owner's taskQueue. Each queued CommitItem is reported to a
 * remote endpoint with an HTTP GET, and the outcome is stored in the owner's commitOk flag, which
 * the download loop reads after each file. An item named exit ends the loop, and so does an
 * interrupt. Failures are logged and passed to the owner's postMessage rather than thrown, so the
 * thread keeps running after a failed commit.
 */
package com.tellerex.noterplayer;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class CommitWorkerThread implements Runnable {
    final UpdateCList list;

    public CommitWorkerThread(UpdateCList updateCList) {
        this.list = updateCList;
    }

    /**
     * Returns true only when the server answers 200, its decoded JSON has status "Y", and its
     * "morgan" field equals the item's token ignoring case; every other path, exceptions included,
     * returns false.
     */
    private boolean commitRecord(CommitItem commitItem) {
        boolean result;
        HttpClient defaultHttpClient = null;
        try {
            Log.d("noterplayer", "1commit " + commitItem.name + " " + commitItem.token);
            // The four fields are joined with "@@@" and passed to CodecUtil.encode; the result is
            // sent as the robin query parameter.
            String encoded = CodecUtil.encode(wusjpmain.userId + "@@@" + wusjpmain.qmsn + "@@@" + commitItem.name + "@@@" + commitItem.token);
            Log.d("noterplayer", "2commit " + commitItem.name + " " + commitItem.token);
            String str = "?robin=" + encoded;
            HttpGet httpGet = new HttpGet("http://apps.example/apk_tabpg_api/commit_dn" + str);
            BasicHttpParams params = new BasicHttpParams();
            // Only the connection timeout, 15 seconds, is set on these parameters.
            HttpConnectionParams.setConnectionTimeout(params, 15000);
            defaultHttpClient = new DefaultHttpClient(params);
            HttpResponse execute = defaultHttpClient.execute(httpGet);
            StatusLine statusLine = execute.getStatusLine();
            String text;
            if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                // The body is decoded before parsing; a body that is not JSON, or lacks either
                // key, throws JSONException and ends in the catch below as a failure.
                text = CodecUtil.decode(EntityUtils.toString(execute.getEntity()));
                JSONObject jSONObject = new JSONObject(text);
                String string = jSONObject.getString("status");
                text = jSONObject.getString("morgan");
                if (string.equalsIgnoreCase("Y")) {
                    // The returned token must equal the one sent, so a Y status that names another
                    // token still counts as failure.
                    if (text.equalsIgnoreCase(commitItem.token)) {
                        Log.d("noterplayer", "3commit " + commitItem.name + " " + commitItem.token);
                        result = true;
                    } else {
                        Log.d("noterplayer", "Commit error1:");
                        this.list.postMessage("Commit error1:");
                        result = false;
                    }
                } else {
                    Log.d("noterplayer", "Commit error2:" + text);
                    this.list.postMessage("Commit error2:" + text);
                    result = false;
                }
            } else {
                Log.d("noterplayer", "Commit error3:" + statusLine.getReasonPhrase());
                this.list.postMessage("Commit error3:" + statusLine.getReasonPhrase());
                result = false;
            }
        } catch (Exception e) {
            Log.d("noterplayer", "Commit Exception: " + e.getMessage());
            this.list.postMessage("Commit Exception: " + e.getMessage());
            result = false;
        } finally {
            // The connection manager is shut down on every path, including after an exception, so
            // each call's client releases its connections.
            if (defaultHttpClient != null) defaultHttpClient.getConnectionManager().shutdown();
        }
        return result;
    }

    public final void run() {
        while (true) {
            try {
                // take blocks until an item is queued, so the thread idles between files.
                CommitItem commitItem = (CommitItem) this.list.taskQueue.take();
                // An item named exit, in any case, is the stop signal and is never sent to the
                // server.
                if (commitItem.name.equalsIgnoreCase("exit")) {
                    break;
                }
                Thread.sleep(10);
                // Each result overwrites commitOk, so the flag reflects only the most recently
                // finished commit.
                this.list.commitOk = commitRecord(commitItem);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }
        Log.d("noterplayer", UpdateCList.workerLabel + "  ----------EXIT");
    }
}
