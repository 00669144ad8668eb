package app.ads;

/**
 * Plain promotion data with no checks or defaults.
 */
public class PromoInfo
{
	public String title;
	public String subtitle;
	public String description;
	public String thumbUrl;
	public String url;
}
