/*
 * Builds the self interstitial dialog and reports its load result at once. The image URL and click
 * URL come from the constructor, or from the "op_ad" + adId online parameter when the image
 * argument is empty. The listener hears of success or failure before anyone shows the dialog. It
 * hears onDismissScreen on every dismissal, whether by Close or otherwise.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dorvalia.one.ads.dialog.listener.OnMoreListener;
import com.dorvalia.one.ads.dialog.widget.AsyncImageView;
import com.umeng.analytics.game.UMGameAgent;

import java.util.Map;

/**
 * The self interstitial: an image with a click action, a "More" and a "Close" button. The image
 * is appKey with the action appSecret when appKey is given, else those of "op_ad" + adId.
 */
public class AdInterstitialLoader extends Dialog {

	public AdInterstitialLoader(final Activity activity, String adId, final OnMoreListener moreListener,
			final AdListener listener, String appKey, String appSecret) {
		super(activity);
		String img = appKey;
		String action = appSecret;
		if (TextUtils.isEmpty(img)) {
			// An absent or malformed parameter parses to an empty map, so img stays null and the
			// load fails below. The action also comes from the map here and replaces appSecret
			// even when appSecret was given.
			Map<String, String> map = ConfigParser.parse(UMGameAgent.getConfigParams(activity, "op_ad" + adId));
			img = map.get("img");
			action = map.get("action");
		}
		// Copied into a final local because action is reassigned above and the anonymous click
		// listener can only capture a final variable.
		final String clickUrl = action;

		// Android requires window features to be requested before setContentView, which is called
		// below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		AsyncImageView image = new AsyncImageView(activity);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(clickUrl)) {
					AdSwitch.openUrl(activity, clickUrl);
				}
			}
		});
		layout.addView(image);

		LinearLayout buttons = new LinearLayout(activity);
		Button more = new Button(activity);
		more.setText("More");
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (moreListener != null) {
					moreListener.onMoreClick();
				}
			}
		});
		Button close = new Button(activity);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		buttons.addView(more);
		buttons.addView(close);
		layout.addView(buttons);
		setContentView(layout);

		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// All three callbacks from this class pass null rather than an AdView.
				listener.onDismissScreen(null);
			}
		});

		// Success here means only that an image URL is present; onReceiveAd does not wait for the
		// image itself.
		if (TextUtils.isEmpty(img)) {
			listener.onFailedToReceiveAd(null);
		} else {
			image.setImageUrl(activity, img);
			listener.onReceiveAd(null);
		}
	}
}
