/*
 * Runs one HTTP GET on its own thread, adding the URL-encoded parameters as a query string, and
 * posts the whole response body as a String to the given handler under messageWhat. The connect
 * and read timeouts are both 10 seconds. If building or running the request throws any exception,
 * the code calls SocketActivity.connectSocket instead of posting a message.
 */
package utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import com.welritia.solitairethreemultiplayer.SocketActivity;

/**
 * Runs one GET with the given query parameters and posts the body to handler with messageWhat. Any
 * failure in the request calls SocketActivity.connectSocket.
 */
public class HttpGetThread extends Thread{

    public String url;
    List<NameValuePair> params;
    HttpGet request;
    HttpResponse response;
    Handler handler;
    int messageWhat;
    Activity activity;
    int attempts = 0;
    DefaultHttpClient client;
    boolean aborted = false;

    public HttpGetThread(String url, List<NameValuePair> params, Handler handler,  int messageWhat,
                         Activity activity) {
        attempts = 0;
        this.url = url;
        this.params = params;
        this.handler = handler;
        this.messageWhat = messageWhat;
        this.activity = activity;
        setPriority(Thread.MAX_PRIORITY);
    }

    /**
     * readLine drops line terminators, so a body of "a", a newline and "b" is posted as "ab". With
     * a null handler the body is read and thrown away. A failure while reading is printed here and
     * never reaches run, so it does not call connectSocket.
     */
    private void readResponse(InputStream inputStream){
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder builder = new StringBuilder();
        String aux = "";
        try {
            while
                    ((aux = reader.readLine()) != null) {
                builder.append(aux);
            }
            reader.close();
            String text = builder.toString();
            inputStream.close();

        if(handler != null){
            Message message = new Message();
            message.obj = text;
            message.what = messageWhat;
            handler.sendMessage(message);
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void run() {
        try{
            {
                HttpParams httpParameters = new BasicHttpParams();
                int timeOut = 10 * 1000;

                HttpConnectionParams.setConnectionTimeout(httpParameters, timeOut);
                HttpConnectionParams.setSoTimeout(httpParameters, timeOut);
                client = new DefaultHttpClient(httpParameters);

                // For example, params id="a b" encode to id=a+b. An empty list still leaves a
                // trailing question mark. Afterwards the public url field holds the full request
                // URL.
                String paramString = URLEncodedUtils.format(params, "utf-8");
                url += "?" + paramString;
                request = new HttpGet(url);
                // The body is read whatever the status code, so error responses also reach the
                // handler.
                response = client.execute(request);
                readResponse(response.getEntity().getContent());
            }
        }
        catch(ConnectTimeoutException con){
            con.printStackTrace();
            SocketActivity.connectSocket("https://api.cardserver.example");

        }
        catch(UnknownHostException e){
            e.printStackTrace();
            SocketActivity.connectSocket("https://api.cardserver.example");
        }
        catch(Exception e){
            e.printStackTrace();
            SocketActivity.connectSocket("https://api.cardserver.example");

        }
    }
}
