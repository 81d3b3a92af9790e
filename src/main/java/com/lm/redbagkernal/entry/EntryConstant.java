/*
 * Holds the SDK entry points and process-wide settings. `init` records the developer key and
 * screen density in shared preferences, then starts the background ad pull. That pull later stores
 * the server reply under "lm_response". `show` reads that stored reply and opens `HtmlActivity`
 * for the matching app entry. `show` therefore only works after a pull has succeeded; until then
 * it shows a toast.
 */
package com.lm.redbagkernal.entry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.lm.redbagkernal.HtmlActivity;
import com.lm.redbagkernal.db.SharePreferenceHelper;
import com.lm.redbagkernal.http.HttpManager;
import com.lm.redbagkernal.util.DensityUtil;
import com.lm.redbagkernal.util.LmLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntryConstant {

    /**
     * 秘钥
     */
    private static String mDevelopKey="";
    private static String mChannelId="";
    private static Context mContext;
    private static String pkgName="";
    private static String addr="";
    private static String developKeytest="";
    public static Handler mHandler;

    private static String content="";



    /**
     * An empty key is only logged; any earlier value of `mDevelopKey` and of the stored
     * "developlmkey" is kept. The pull at the end runs whether or not a key was given.
     */
    public static void init(Context context,String key) {
        LmLog.i("lmjoy","enter init func:"+key);
        if (key.equals("")) {
            Log.i("lmjoy", "developKey is null or channel is null");
        } else {
            mDevelopKey = key;
            Log.i("lmjoy",mDevelopKey);
            SharePreferenceHelper.getInstance(context).setVauleByString("developlmkey",key);
        }
        // The application context is kept rather than the caller's, so this static field does not
        // hold on to an Activity.
        mContext=context.getApplicationContext();
        try{
            // The cast succeeds only when `init` is called with an Activity. With any other
            // Context it throws, the exception is swallowed, and "density" is simply not stored.
            String density=String.valueOf(DensityUtil.getDensity((Activity) context));
            SharePreferenceHelper.getInstance(context).setVauleByString("density",density);
        }catch (Exception e){

        }
        HttpManager.getInstance(context).pullAdData();
    }

    public static void show(final Context context, int id) {
        // Before any successful pull, the stored value is the empty string, which leads to the
        // toast branch.
        content=SharePreferenceHelper.getInstance(context).getValueByStringName("lm_response");
        if(!content.equals("")){
            detail(context,content,id);
        }else{
            Toast.makeText(context,"初始拉流准备中...",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Expects JSON with a "devapplist" array whose entries carry an int "id" and a string
     * "api_url". A missing key or malformed text ends the loop at that point, and the stack trace
     * is printed.
     */
    public static void detail(Context context,String content,int pos){
        try {
            JSONObject object=new JSONObject(content);
            JSONArray adArray=object.getJSONArray("devapplist");
            for(int i=0;i<adArray.length();i++){
                JSONObject addObj=new JSONObject(adArray.get(i).toString());
                int pos_temp=addObj.getInt("id");
                // Every entry whose id equals `pos` starts an activity, so duplicate ids open
                // several pages. No match opens nothing.
                if(pos_temp==pos){
                    String api_url=addObj.getString("api_url");
                    Intent intent=new Intent();
                    intent.putExtra("url",api_url);
                    intent.setClass(context,HtmlActivity.class);
                    context.startActivity(intent);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }


    /**
     * Returns the empty string until `init` has been given a non-empty key.
     */
    public static String getDevelopKey() {

        return mDevelopKey;
    }




    public static String getChannelId() {
        return mChannelId;
    }
}
