/*
 * Works in two phases: it writes the encoded form, then reads the reply only on HTTP 200. Each
 * failure gives a fixed string instead: "exception" while sending, "Connection Error" for any
 * other status, and "Network Error Try Again" while reading. Callers must check for these strings
 * before parsing the result as JSON.
 */
package com.EldeRa;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Posts a form to the server and returns its reply, as the inline copies in LogInTab and Login do.
 * data.get(0) is the URL; key.get(i)=data.get(i) for i >= 1 go as a UTF-8 form body. Callers run
 * execute().get() from a worker thread, so nothing here touches the UI and ctx may be null.
 */
public class GetResponce extends AsyncTask<String, String, String> {

    Context ctx;
    HttpURLConnection conn;
    URL url = null;
    ArrayList<String> key = new ArrayList<>();
    ArrayList<String> data = new ArrayList<>();

    public GetResponce(Context ctx, ArrayList<String> key, ArrayList<String> data) {
        this.ctx = ctx;
        this.key = key;
        this.data = data;
    }

    @Override
    protected String doInBackground(String... args) {
        try {
            // A malformed URL throws MalformedURLException, which is an IOException, so the result
            // is "exception".
            url = new URL(data.get(0));
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            Uri.Builder builder = new Uri.Builder();
            // Starts at 1 to skip the URL; key must have at least as many entries as data.
            for (int i = 1; i < data.size(); i++) {
                builder.appendQueryParameter(key.get(i), data.get(i));
            }
            // For example, keys mcode and amount with values "A1" and "500" give
            // "mcode=A1&amount=500".
            String query = builder.build().getEncodedQuery();
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(query);
            writer.flush();
            writer.close();
            os.close();

            conn.connect();

        } catch (IOException e1) {
            e1.printStackTrace();
            return "exception";
        }

        try {
            int response_code = conn.getResponseCode();
            // Only 200 reads the body; any other status, including redirects, returns "Connection
            // Error".
            if (response_code == HttpURLConnection.HTTP_OK) {
                InputStream input = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                StringBuilder result = new StringBuilder();
                String line;
                // readLine drops line breaks, so a multi-line reply comes back joined into one
                // line.
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                return (result.toString());
            } else {
                return ("Connection Error");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "Network Error Try Again";
        } finally {
            // Runs after each outcome of the reading phase, including the early returns.
            conn.disconnect();
        }
    }
}
