/*
 * Gson maps one provider entry onto an id, a name and a logo path; the id is a primitive int, so a
 * missing key reads as 0 while the strings stay null.
 */
package wi;

import com.google.gson.annotations.SerializedName;

/**
 * A TMDB watch provider (streaming service) of one region.
 */
public class Provider {

    @SerializedName("provider_id")
    private int providerId;

    @SerializedName("provider_name")
    private String providerName;

    @SerializedName("logo_path")
    private String logoPath;

    public int getProviderId() {
        return providerId;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getLogoPath() {
        return logoPath;
    }
}
