package app.ads;

/**
 * describe the promotion info for a game app
 */
public class GameInfo {
	public int index;
	
	public String name;
	public String packageName;
	public int version;
	public String[] tags;
	public String category;
	
	public String iconUrl;
	public String imageUrl;
	public int position;
	
	public String pkgName;

	@Override
	public String toString() {
		return name;
	}
}
