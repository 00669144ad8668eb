package app.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.dorvalia.one.ads.dialog.listener.OnExitListener;
import com.dorvalia.one.ads.dialog.listener.OnMoreListener;
import com.dorvalia.one.ads.dialog.listener.OnNoListener;
import com.dorvalia.one.ads.dialog.widget.AsyncImageView;
import com.umeng.analytics.game.UMGameAgent;

import java.util.Map;

/**
 * Asks whether to leave the game, with the "op_ad" + exitAdId image when there is one.
 */
public class ExitDialog extends AlertDialog {

	public ExitDialog(Context context, String exitAdId, final OnExitListener exitListener,
			final OnMoreListener moreListener, final OnNoListener noListener) {
		super(context);
		setMessage("Exit the game?");
		Map<String, String> map = ConfigParser.parse(UMGameAgent.getConfigParams(context, "op_ad" + exitAdId));
		if (!TextUtils.isEmpty(map.get("img"))) {
			AsyncImageView image = new AsyncImageView(context);
			image.setImageUrl(context, map.get("img"));
			setView(image);
		}
		setButton(BUTTON_POSITIVE, "Exit", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (exitListener != null) {
					exitListener.onExitEvent();
				}
			}
		});
		setButton(BUTTON_NEUTRAL, "More", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (moreListener != null) {
					moreListener.onMoreClick();
				}
			}
		});
		setButton(BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (noListener != null) {
					noListener.onCancelEvent();
				}
				dismiss();
			}
		});
	}
}
