/*
 * Runs one `RequestInfo` as an HTTP POST off the main thread and hands the response text to a
 * `ResponseCallBack`. `doInBackground` tries each base URL in a semicolon-separated list in order,
 * with the command appended. `onPostExecute` passes the result to `updateView` on the main thread.
 */
package com.lm.redbagkernal.http;

import android.content.Context;
import android.os.AsyncTask;

public class HttpAsyncTask extends AsyncTask<Object, Object, String> {
    private ResponseCallBack<Object> resProcessor;
    private Context context;

    public HttpAsyncTask(ResponseCallBack<Object> resProcessor) {
        this(null,null,resProcessor,false);
    }

    public HttpAsyncTask(ResponseCallBack<Object> resProcessor,boolean isWithCache) {
        this(null,null,resProcessor,isWithCache);
    }

    public HttpAsyncTask(Context context,String progressMsg,ResponseCallBack<Object> resProcessor) {
        this(context,progressMsg,resProcessor,false);
    }

    public HttpAsyncTask(Context context, String progressMsg,
                         ResponseCallBack<Object> resProcessor,boolean isWithCache){
        this.context = context;
        this.resProcessor = resProcessor;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Object... requests) {
        // Only the first argument of `execute` is used, and it must be a `RequestInfo`; anything
        // else fails the cast here.
        RequestInfo request = (RequestInfo) requests[0];
        String reqCmd = request.getReqCmd();
        String reqParaData = request.getReqParaData();
        String dataJson = "";
        try {
            // A null or empty command sends nothing, and the callback receives the empty string.
            if (null != reqCmd && !reqCmd.equals("")) {
                // server list, separated by ";"
                String[] real_urls="https://hd.server.example:6301/".split(";");
                // Stops at the first server that returns non-empty text. For example, with two
                // entries where the first returns "", the second one's reply is used.
                for(int i=0;i<real_urls.length;i++){
                    dataJson = HttpUtils.executeHttpPost(real_urls[i]+reqCmd, reqParaData);
                    if(null != dataJson && !dataJson.equals("")){
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If a request throws, the loop ends and whatever `dataJson` held at that point is
        // returned, usually "".
        return dataJson;
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        // This runs on the main thread, so the callback may touch UI or post to a main-looper
        // Handler.
        resProcessor.updateView(response);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
