/*
 * Uploads one image file as a multipart POST on a raw AsyncTask while a non-cancelable horizontal
 * progress dialog shows the percent sent. onPreExecute builds the client, with 10-second timeouts,
 * and the dialog on the UI thread. doInBackground runs uploadPic, progress goes through
 * publishProgress to updateProgress, and onPostExecute dismisses the dialog. The response body
 * goes to ChangeAvatar.handler with what ResultCodes.CODE_109. On an I/O or protocol failure
 * nothing is sent, but the dialog is still dismissed because uploadPic returns normally.
 */
package utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.welritia.solitairethreemultiplayer.ChangeAvatar;
import com.welritia.solitairethreemultiplayer.CommonHelper;
import com.welritia.solitairethreemultiplayer.ResultCodes;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class UploadPictureTask extends AsyncTask {

    private HttpClient httpClient;
    private ProgressDialog progressDialog;
    private Context context;
    private String filePath;
    private long contentLength;

    public UploadPictureTask(Context context, String filePath) {
        this.context = context;
        this.filePath = filePath;
    }

    protected Void uploadPic(Void... voids) {
        try {

            File file = new File(filePath);
            // Create the POST request for the upload endpoint
            HttpPost httppost = new HttpPost(CommonHelper.serverUrl+ CommonHelper.uploadKey);

            ProgressHttpEntity httpEntity = new ProgressHttpEntity(
                    new ProgressHttpEntity.ProgressListener() {
                        @Override
                        public void onProgress(long num) {
                            // contentLength is set before execute, so it is known by the first
                            // callback. The float cast avoids integer division, so 50000 of 200000
                            // bytes gives 25. The total includes the multipart headers, so 100 is
                            // reached at the end of the whole body.
                            int percentProgress = (int) ((num / (float) contentLength) * 100);
                            publishProgress(new Integer[]{percentProgress});
                            Log.d("DEBUG",num + " - " + contentLength);
                        }
                    }
            );

            new org.apache.http.entity.mime.content.StringBody("This is the sample image");

            // The file is sent as the part named "photos" with type image/jpeg, whatever its real
            // format.
            httpEntity.addPart("photos", new org.apache.http.entity.mime.content.FileBody(
                    file, "image/jpeg"));

            // Read only after the part is added, so the length includes the file.
            contentLength = httpEntity.getContentLength();

            httppost.setEntity(httpEntity);
            HttpResponse httpResponse = httpClient.execute(httppost);
            httpResponse.getStatusLine()
                    .getStatusCode();
            String responseString = EntityUtils
                    .toString(httpResponse.getEntity());
            Message msg = new Message();
            msg.what = ResultCodes.CODE_109;
            msg.obj = responseString;
            ChangeAvatar.handler.sendMessage(msg);

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        HttpParams httpParameters = new BasicHttpParams();
        int timeOut = 10 * 1000;

        HttpConnectionParams.setConnectionTimeout(httpParameters, timeOut);
        HttpConnectionParams.setSoTimeout(httpParameters, timeOut);

        httpClient = new DefaultHttpClient(httpParameters);
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("Uploading Picture...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Runs on the UI thread through onProgressUpdate. The dialog's default maximum of 100 matches
     * the percent scale.
     */
    protected void updateProgress(Integer... percentArray) {
        progressDialog.setProgress(percentArray[0]);
    }

    protected void dismissDialog(Void result) {
        progressDialog.dismiss();
    }


    @Override
    protected Object doInBackground(Object[] params) {
        return uploadPic();
    }

    @Override
    protected void onPostExecute(Object result) {
        dismissDialog((Void) result);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        // The cast succeeds because publishProgress was given an Integer[], and that same array
        // arrives here.
        updateProgress((Integer[]) values);
    }
}
