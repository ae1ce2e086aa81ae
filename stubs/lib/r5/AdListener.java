/* Stand-in for AdColony's banner listener (ads are not rebuilt). */
package r5;

public interface AdListener {
    void onAdViewOpened(AdView adView);
}
