/*
 * Fetches ad configuration from the server and caches the reply for the entry class. `pullAdData`
 * starts a thread that builds the pull parameters and runs an `HttpAsyncTask`. Its callback
 * decodes the reply, stores a successful JSON under "lm_response", and re-pulls in some failure
 * cases. The shared counters `Consts.reqServer` and the preference "count_time" bound how many
 * times this repeats.
 */
package com.lm.redbagkernal.http;

import android.content.Context;
import android.os.Handler;

import com.lm.redbagkernal.consts.Consts;
import com.lm.redbagkernal.db.SharePreferenceHelper;
import com.lm.redbagkernal.util.ParaDataUtils;

import org.json.JSONObject;

public class HttpManager {
    public static HttpManager mInstance = null;
    private Context mContext;
    private Handler mHandler;
    private static long lastTime = 0;
    private boolean isRunning = false;

    private HttpManager(Context context){
        this.mContext = context.getApplicationContext();
        this.mHandler = new Handler(this.mContext.getMainLooper());
    }

    /**
     * Lazily creates one shared instance. It keeps the application context and a main-looper
     * Handler for delayed retries.
     */
    public static HttpManager getInstance(Context context){
        if (mInstance == null) {
            mInstance = new HttpManager(context);
        }

        return mInstance;
    }


    /**
     * Always returns true at once; the outcome is only visible through the preferences and
     * `Consts` fields written by the callback.
     */
    public boolean pullAdData(){
        Thread adThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each call increments `Consts.reqServer`, and calls stop sending once it passes
                // 10. This caps the total pulls, including the retries made below, for the life of
                // the process.
                if(Consts.reqServer <= 10){
                    Consts.reqServer++;
                    String paraData = ParaDataUtils.getPullPataData(mContext);
                    RequestInfo request = new RequestInfo(Consts.PULL_CMD, paraData);
                    HttpAsyncTask getDataTask =new HttpAsyncTask(mContext,"",new ResponseCallBack<Object>() {
                        @Override
                        public boolean updateView(String result) {
                            boolean flag = false;
                            try{
                                // An empty reply from every server is recorded as "no_data" = 1,
                                // and no retry is made.
                                if(result.equals("")){
                                    SharePreferenceHelper.getInstance(mContext).setVauleByInt("no_data",1);
                                }else{
                                    String rawData = DataCodeUtil.dataDeCode(result);
                                    // When decoding yields nothing, a re-pull is scheduled 5000 ms
                                    // later on the main thread, at most while "count_time" is
                                    // below 2. Starting from 0, this gives the retries at count 0
                                    // and count 1.
                                    if(rawData.equals("")){
                                        final int countTime = SharePreferenceHelper.getInstance(mContext).getValueByIntName("count_time");
                                        if(countTime < 2){
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    SharePreferenceHelper.getInstance(mContext).setVauleByInt("count_time",countTime + 1);
                                                    pullAdData();
                                                }
                                            },5000);
                                        }
                                    }
                                    JSONObject jsonObject = new JSONObject(rawData);
                                    // Any reply that parses as JSON resets the retry count, so
                                    // later decode failures get their two retries again.
                                    SharePreferenceHelper.getInstance(mContext).setVauleByInt("count_time",0);
                                    int ret_code = jsonObject.getInt("ret_code");
                                    String message = jsonObject.getString("ret_msg");
                                    if (ret_code == 0) {
                                        // The whole reply is stored before "ad" is read. A reply
                                        // with ret_code 0 but no "ad" key therefore still becomes
                                        // usable by `show`, while flag stays false.
                                        SharePreferenceHelper.getInstance(mContext).setVauleByString("lm_response",jsonObject.toString());
                                        String adString = jsonObject.getString("ad");
                                        JSONObject adObject = new JSONObject(adString);
                                        flag = true;
                                    } else {
                                        // These two codes trigger an immediate new pull, still
                                        // limited by `Consts.reqServer`. Every non-zero code also
                                        // sets `Consts.noAd`.
                                        if(ret_code == 1002 || ret_code == 1003){
                                            HttpManager.getInstance(mContext).pullAdData();
                                        }
                                        Consts.noAd = 1;
                                    }
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                            return flag;
                        }

                        @Override
                        public Object getReturn(String result) {
                            return null;
                        }
                    });
                    // The `RequestInfo` built above is the single argument that
                    // `HttpAsyncTask.doInBackground` casts and reads.
                    getDataTask.execute(request);
                }
            }
        });

        adThread.start();
        return true;
    }



}
