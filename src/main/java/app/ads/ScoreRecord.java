package app.ads;

/**
 * store score info
 */
public class ScoreRecord {
	public String name = "";
	public int score = 0;
	public String rank = "";
}
