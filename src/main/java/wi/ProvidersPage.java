/*
 * Gson reads the results array into Provider objects; ProvidersResponse extends this class
 * unchanged.
 */
package wi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The TMDB list of watch providers for movies or TV in one region.
 */
public class ProvidersPage {

    @SerializedName("results")
    private List<Provider> results;

    public List<Provider> getResults() {
        return results;
    }
}
