package com.garreza.glowlist.methods;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.garreza.glowlist.interfaces.Userinterface;
import com.garreza.glowlist.model_classes.DeviceResponse;
import com.garreza.glowlist.retrofit.ServiceGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Sends this device's type, stored user id and stored push token to api/set_device as soon as it
 * is constructed. The caller does not need to do anything after new.
 */
public class GetDeviceToken {
   private Context context;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private Userinterface Ui;
    private Retrofit retrofit;

    public GetDeviceToken(Context context) {
        this.context = context;
        // The "Registration" file has to be the same one the login and push-token code write to,
        // or the values sent will be the "0" defaults.
        pref = context.getSharedPreferences("Registration", Context.MODE_PRIVATE);
        editor = pref.edit();
        // Each instance builds its own Retrofit and service, so two constructions send two
        // separate requests.
        retrofit = ServiceGenerator.builder.build();
        Ui = retrofit.create(Userinterface.class);

        // Starts the upload from the constructor, so every new instance sends one request.
        getDevice() ;

    }

    private void getDevice (){
        // The "" argument is never read. doInBackground builds its data only from preferences and
        // Build.
        new LongOperation().execute("");
    }

    /**
     * Running on the background thread keeps the preference reads off the caller's thread. enqueue
     * then does the network work on Retrofit's own executor, so this task finishes before any
     * reply arrives.
     */
    private final class LongOperation extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {

            HashMap<String,String> key = new HashMap<>() ;
            // Only the "key" and "value" entries of these maps reach the request. The loop below
            // drops "description", "type" and "enabled".
            key.put("key","key_name");
            key.put("value","android");
            key.put("description", Build.MODEL);
            key.put("type","text");
            key.put("enabled","true");
            HashMap<String,String> uid_map = new HashMap<>() ;
            uid_map.put("key","user_id");
            // Falls back to "0" when no user is stored, so a request still goes out before login,
            // with "0" as the id.
            uid_map.put("value",pref.getString("user_id","0"));

            uid_map.put("type","text");
            uid_map.put("enabled","true");
            HashMap<String,String> m_id = new HashMap<>() ;
            m_id.put("key","device_id");
            // The stored push token. The server gets "0" until the token has been saved under this
            // key.
            m_id.put("value",pref.getString("device_unique_token","0"));
            m_id.put("description","firebase token");
            m_id.put("type","text");
            m_id.put("enabled","true");

            // Entries are added in this order, but each map's own key order is not fixed because
            // HashMap does not keep order.
            ArrayList<Map<String, String>> map = new ArrayList<>();
            map.add(key);
            map.add(uid_map);
            map.add(m_id);

            // This log prints the device model and the stored user id on every upload.
            Log.w("DEVICE_ALL_INFO",Build.MODEL+"\n"+pref.getString("user_id","0"));

            // Each map's "key" names a form field and its "value" is what that field sends.
            HashMap<String, String> fields = new HashMap<>();
            // Field names must stay distinct, because a repeated name overwrites the earlier
            // value. The result is key_name=android, user_id=<stored or "0">, device_id=<stored
            // token or "0">.
            for (Map<String, String> entry : map) fields.put(entry.get("key"), entry.get("value"));
            Call<DeviceResponse> call = Ui.getDevice(fields);
            // Retrofit on Android delivers these callbacks on the main thread, after
            // doInBackground has already returned.
            call.enqueue(new Callback<DeviceResponse>() {
                @Override
                public void onResponse(Call<DeviceResponse> call, Response<DeviceResponse> response) {

                    Log.w("GET_DEVICE","<=="+response);
                    Log.w("GET_DEVICE","<=="+response.code());
                    // A non-2xx reply only shows up in the logs above, and nothing is retried.
                    if (response.isSuccessful()){



                    }
                }

                @Override
                public void onFailure(Call<DeviceResponse> call, Throwable t) {
                    Log.e("GET_DEVICE_ERROR","<=="+t.getMessage());
                }
            });

            // Returns at once. The result of the request is known only inside the callbacks, never
            // in onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }

    }
}
