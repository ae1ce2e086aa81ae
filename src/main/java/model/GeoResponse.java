/*
 * Holds the country string of a geo lookup answer; it stays null when the answer lacks it.
 */
package model;

/** The geo-IP lookup's answer: the country the request comes from. */
public class GeoResponse {

    private String country;

    public String getCountry() {
        return country;
    }
}
