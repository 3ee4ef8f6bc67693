package com.ixsavel.iapa;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * POSTs a JSON string to the event web service and hands the JSON reply to the listener on the
 * main thread. With pbar "yes" a ProgressDialog shows while the request runs. The system property
 * iapa.server (e.g. http://127.0.0.1:8080), when set, replaces the URL's scheme and host.
 */
public class webservice extends AsyncTask<Void, Void, JSONObject> {

    private Context context;
    private onAsyncTaskCompleteListener listener;
    private String url, pbar, data;
    private ProgressDialog dialog;

    public webservice(Context context, onAsyncTaskCompleteListener listener, String url, String pbar, String data) {
        this.context = context;
        this.listener = listener;
        this.url = url;
        this.pbar = pbar;
        this.data = data;
    }

    @Override
    protected void onPreExecute() {
        if ("yes".equalsIgnoreCase(pbar)) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        try {
            String server = System.getProperty("iapa.server");
            String target = url;
            if (server != null && !server.isEmpty())
                target = server + Uri.parse(url).getEncodedPath();
            HttpURLConnection con = (HttpURLConnection) new URL(target).openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setConnectTimeout(15000);
            con.setReadTimeout(15000);
            con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = con.getOutputStream();
            out.write(data.getBytes("UTF-8"));
            out.close();
            InputStream in = con.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; )
                reply.write(buffer, 0, n);
            in.close();
            return new JSONObject(reply.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        // A failed request or an unreadable reply reaches no caller: each one reads "status" first.
        if (result != null)
            listener.onAsyncTaskComplete(result);
    }

    @Override
    protected void onCancelled() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
