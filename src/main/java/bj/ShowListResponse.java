/*
 * Gson maps one JSON page of shows onto its page number, its show list and the total page count.
 * Together these let a caller tell whether more pages remain.
 */
package bj;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a TMDB TV list (airing today, on the air, popular, top rated, discover).
 */
public class ShowListResponse {

    @SerializedName("page")
    private Integer page;

    @SerializedName("results")
    private List<TvShow> results;

    /**
     * A boxed Integer, so a response without total_pages leaves it null rather than 0.
     */
    @SerializedName("total_pages")
    private Integer totalPages;

    public Integer getPage() {
        return page;
    }

    public List<TvShow> getResults() {
        return results;
    }

    public Integer getTotalPages() {
        return totalPages;
    }
}
