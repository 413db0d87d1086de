/*
 * Performs a blocking HTTP GET with the Apache HTTP client and parses the whole response body as
 * one JSON object. fetchJson passes the entity stream to readStream, which collects it line by
 * line into a string and closes it. Protocol, I/O and JSON errors are only printed, and the caller
 * then gets null.
 */
package com.brarario.fingerprint.lock.screen.ads;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFetcher {
    /**
     * Every line gets a trailing newline, so a body "a\r\nb" comes back as "a\nb\n". An
     * IOException partway through returns what was read so far, and the stream is closed in the
     * finally block either way.
     */
    public static String readStream(InputStream is) {
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line;
        try {
            while ((line = rd.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }


    /**
     * Blocking, so it is meant to run on a background thread, as DialogTask does in
     * doInBackground. It returns null when the response has no entity or any listed exception is
     * thrown. The client's connection manager is shut down after the try on each of those paths.
     */
    public static JSONObject fetchJson(String url)
    {
        JSONObject json = null;
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet get = new HttpGet(url);
        HttpResponse response;

        try {
            response = httpClient.execute(get);
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream is = entity.getContent();

                String strResponse = readStream(is);
                json = new JSONObject(strResponse);

                is.close();
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        httpClient.getConnectionManager().shutdown();

        return json;
    }
}
