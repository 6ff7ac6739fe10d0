/*
 * Small HTTP client helpers: urlCatcher fetches a page with GET and urlPost sends a byte body with
 * POST. Both read the response with the given charset (utf-8 when it is null) and join its lines
 * into one string. Both return null on a null URL or on any exception, printing the stack trace
 * first. Each call opens its own connection and disconnects it in a finally block.
 */
package com.talretix.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 获取页面内容工具
 *
 */
public class UrlCatcher {
    //以utf-8编码获取页面内容
    public static String urlCatcher(String urlPage) {
        // Defaults the charset to utf-8.
        return urlCatcher(urlPage, "utf-8");
    }

    //以指定编码获取页面内容
    public static String urlCatcher(String urlPage, String charset) {
        if(urlPage == null)
            return null;

        HttpURLConnection tmpConnection = null;
        InputStream tmpUrlStream = null;
        BufferedReader tmpReader = null;
        try {
            String tmpLine = "";
            StringBuffer tmpStrBuffer =  new StringBuffer();
            URL tmpURL = new URL(urlPage);
            tmpConnection = (HttpURLConnection) tmpURL.openConnection();
            //不读取缓存数据
            tmpConnection.setUseCaches(false);
            // Sends a fixed browser-style user-agent header.
            tmpConnection.setRequestProperty("user-agent","Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.2; Chinese Simplified) Opera 8.51");
            // Sends a fixed text/html content type even though a GET has no body.
            tmpConnection.setRequestProperty("content-type","text/html");

            tmpConnection.connect();

            tmpUrlStream = tmpConnection.getInputStream();
            tmpReader = new BufferedReader(
                    new InputStreamReader(tmpUrlStream,(charset != null ? charset:"utf-8")));
            // readLine strips line endings and nothing is put back, so "a\nb" comes back as "ab".
            while((tmpLine = tmpReader.readLine()) != null){
                tmpStrBuffer.append(tmpLine);
            }

            // The finally block still runs after this return, so the connection is closed even on
            // success.
            return tmpStrBuffer.toString();
        }
        catch (Exception e) {
            // Any failure, including an HTTP error status that makes getInputStream throw, falls
            // through to the null return at the end.
            e.printStackTrace();
        }
        finally {
            if(tmpConnection != null) {
                // The connection is disconnected before the streams are closed; close errors are
                // printed and ignored.
                tmpConnection.disconnect();
            }
            if(tmpUrlStream != null) {
                try {
                    tmpUrlStream.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                tmpUrlStream = null;
            }
            if(tmpReader != null) {
                try {
                    tmpReader.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                tmpReader = null;
            }
        }

        return null;
    }

    //以POST方式提交数据，按指定编码读取返回内容
    public static String urlPost(String urlPage,byte[] posData,String contentType,String charset) {
        if(urlPage == null)
            return null;

        HttpURLConnection tmpConnection = null;
        InputStream tmpUrlStream = null;
        BufferedReader tmpReader = null;
        try {
            String tmpLine = "";
            StringBuffer tmpStrBuffer =  new StringBuffer();
            URL tmpURL = new URL(urlPage);
            tmpConnection = (HttpURLConnection) tmpURL.openConnection();
            //不读取缓存数据
            tmpConnection.setUseCaches(false);
            // Output must be enabled before connect() so that the request body can be written.
            tmpConnection.setRequestMethod("POST");
            tmpConnection.setDoOutput(true);
            tmpConnection.setDoInput(true);
            tmpConnection.setRequestProperty("user-agent","Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.2; Chinese Simplified) Opera 8.51");
            // The content-type header is sent only when contentType is non-null and non-empty.
            if(contentType != null && contentType.length() > 0)
                tmpConnection.setRequestProperty("content-type",contentType);

            tmpConnection.connect();

            OutputStream tmpUrloutStream = tmpConnection.getOutputStream();
            // A null posData throws here; the catch turns that into a null return.
            tmpUrloutStream.write(posData);
            tmpUrloutStream.flush();
            // The request body must be written and closed before the response stream is read.
            tmpUrloutStream.close();

            tmpUrlStream = tmpConnection.getInputStream();
            tmpReader = new BufferedReader(
                    new InputStreamReader(tmpUrlStream,(charset != null ? charset:"utf-8")));
            while((tmpLine = tmpReader.readLine()) != null){
                tmpStrBuffer.append(tmpLine);
            }

            return tmpStrBuffer.toString();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if(tmpConnection != null) {
                tmpConnection.disconnect();
            }
            if(tmpUrlStream != null) {
                try {
                    tmpUrlStream.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                tmpUrlStream = null;
            }
            if(tmpReader != null) {
                try {
                    tmpReader.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                tmpReader = null;
            }
        }

        // Reached only when an exception was caught, so a null result means the request failed or
        // the URL was null.
        return null;
    }
}
