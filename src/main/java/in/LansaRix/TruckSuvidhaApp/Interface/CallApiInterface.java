/*
 * A Retrofit service with two POST calls. The caller passes the full endpoint URL each time
 * through @Url, and one call sends a Gson JSON body while the other sends none.
 */
package in.LansaRix.TruckSuvidhaApp.Interface;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface CallApiInterface {
    @POST
    Call<JsonObject> SendRequestJsonWithBody(@Url String url, @Body JsonObject body);

    @POST
    Call<JsonObject> SendRequestJsonWithoutBody(@Url String url);
}
