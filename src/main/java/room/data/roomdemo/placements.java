/*
 * Static placement id strings read by the ad helpers and the skin screen. They are public,
 * non-final fields, so any code can reassign them before an ad is created.
 */
package room.data.roomdemo;

public class placements {
    public static String banner = "YOUR_APP_ID_YOUR_BANNER_PLACEMENT_ID";

    public static String nativead = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";

    public static String nativebanner = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";

    public static String Interstitial1 = "YOUR_APP_ID_YOUR_INTERSTITIAL_PLACEMENT_ID_1";
    public static String Interstitial2 = "YOUR_APP_ID_YOUR_INTERSTITIAL_PLACEMENT_ID_2";
    public static String Interstitial3 = "YOUR_APP_ID_YOUR_INTERSTITIAL_PLACEMENT_ID_1";

}
