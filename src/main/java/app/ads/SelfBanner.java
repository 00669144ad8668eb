/*
 * Implements AdView as a clickable image. load reads the "op_banner" parameter, sets the image and
 * reports to the listener at once, while show only makes the view visible. The click URL is the
 * one from the latest load. isReady stays true after one success, even if later loads fail.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dorvalia.one.BaseApplication;
import com.dorvalia.one.ads.dialog.widget.AsyncImageView;
import com.umeng.analytics.game.UMGameAgent;

import java.util.Map;

/**
 * The self banner: the "op_banner" image, whose click opens its action.
 */
public class SelfBanner extends AsyncImageView implements AdView {
	private AdListener listener = null;
	private boolean received = false;
	private String action = null;

	public SelfBanner(Context context) {
		super(context);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// action is null when the parameter had no "action" key, and the click then does
				// nothing.
				if (!TextUtils.isEmpty(action)) {
					AdSwitch.openUrl(getContext(), action);
				}
			}
		});
	}

	/**
	 * Receives a banner when "op_banner" names an image, and records the banner time.
	 */
	@Override
	public void load() {
		Map<String, String> map = ConfigParser.parse(UMGameAgent.getConfigParams(getContext(), "op_banner"));
		String img = map.get("img");
		action = map.get("action");
		if (TextUtils.isEmpty(img)) {
			if (listener != null) {
				listener.onFailedToReceiveAd(this);
			}
			return;
		}
		setImageUrl(getContext(), img);
		received = true;
		// The time is recorded only on success, so a failed load keeps the previous banner time.
		BaseApplication.getInstance().getConfiguration().setLastBannerTime(System.currentTimeMillis());
		if (listener != null) {
			listener.onReceiveAd(this);
		}
	}

	@Override
	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isReady() {
		return received;
	}

	@Override
	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void release(Activity activity) {
		// A view can have only one parent, so removing it here lets it be attached elsewhere
		// later.
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
	}
}
