/*
 * Builds the exit prompt with Exit, More and Cancel buttons, plus an image from the "op_ad" +
 * exitAdId parameter when it has one. Exit and Cancel call their listeners, and Cancel also
 * dismisses. More gets its handler only once the dialog starts.
 */
package app.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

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
	private OnMoreListener moreListener;

	public ExitDialog(Context context, String exitAdId, final OnExitListener exitListener,
			OnMoreListener moreListener, final OnNoListener noListener) {
		super(context);
		setMessage("Exit the game?");
		Map<String, String> map = ConfigParser.parse(UMGameAgent.getConfigParams(context, "op_ad" + exitAdId));
		// When the parameter lacks "img" no view is set, so the dialog shows only its message.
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
		this.moreListener = moreListener;
		// A null listener still creates the button; its real handler is attached in onStart.
		setButton(BUTTON_NEUTRAL, "More", (DialogInterface.OnClickListener) null);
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

	/**
	 * More leaves this dialog open, so that Cancel can still close it and clear the SDK's flag.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// getButton returns null until the dialog has been created, so this must run in onStart.
		// Replacing the button's own click listener skips the dismiss that AlertDialog performs
		// after calling a DialogInterface listener.
		getButton(BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (moreListener != null) {
					moreListener.onMoreClick();
				}
			}
		});
	}
}
