package in.LansaRix.TruckSuvidhaApp.Interface;

import android.os.Handler;
import android.os.Looper;

import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the whole app, on the server path from ConfigForAPIURL. Each call names its
 * endpoint with the path that CallApiInterface takes per call. Replies come back on the main
 * thread, where the callers touch their views.
 */
public class ApiClient {

    private static Retrofit retrofit;

    public static Retrofit getApiClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(ConfigForAPIURL.serverPath)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build();
        }
        return retrofit;
    }
}
