/*
 * Parses the "op_more" parameter again on every call, so canShow and show always reflect the
 * current online value. Each entry becomes one list row, and choosing a row opens the store page
 * for that entry's package.
 */
package app.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.dorvalia.one.BaseApplication;
import com.umeng.analytics.game.UMGameAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists the games of "op_more" (package name -> game name) and opens the chosen one's store page.
 */
public class PromoDialog {
	private Context context;

	public PromoDialog(Context context) {
		this.context = context;
	}

	/**
	 * Parses the whole parameter only to count its entries; an empty or malformed value gives
	 * zero.
	 */
	public static boolean canShow() {
		return readGames(BaseApplication.getInstance()).size() > 0;
	}

	private static List<GameInfo> readGames(Context context) {
		List<GameInfo> games = new ArrayList<GameInfo>();
		// Rows follow the iteration order of ConfigParser's HashMap, not the order in the JSON.
		for (Map.Entry<String, String> entry : ConfigParser.parse(UMGameAgent.getConfigParams(context, "op_more")).entrySet()) {
			GameInfo game = new GameInfo();
			game.packageName = entry.getKey();
			game.name = entry.getValue();
			games.add(game);
		}
		return games;
	}

	public void show() {
		final List<GameInfo> games = readGames(context);
		new AlertDialog.Builder(context).setTitle("More games")
				.setAdapter(new ArrayAdapter<GameInfo>(context, android.R.layout.simple_list_item_1, games),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// which is the row index, and it is valid for games because the
								// adapter was built on this same list.
								AdSwitch.openUrl(context, "market://details?id=" + games.get(which).packageName);
							}
						}).show();
	}
}
