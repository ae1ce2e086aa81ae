/*
 * Declares one Retrofit GET of json/ relative to the base URL that getGeoApiService sets, parsed
 * by Gson into GeoResponse.
 */
package api;

import model.GeoResponse;
import retrofit2.Call;
import retrofit2.http.GET;

/** The geo-IP lookup behind the country filter. */
public interface GeoApiService {
    @GET("json/")
    Call<GeoResponse> getLocation();
}
