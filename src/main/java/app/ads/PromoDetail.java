package app.ads;

/**
 * promoted games info
 */
public class PromoDetail {

    public String id;
    public String label;
    public String summary;
    public String iconUrl;
    public String bannerUrl;
    public String link;
}
