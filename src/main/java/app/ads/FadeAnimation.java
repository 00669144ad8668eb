package app.ads;

import android.view.animation.AlphaAnimation;

/**
 * Fades a view out and keeps it faded.
 */
public class FadeAnimation extends AlphaAnimation {
	public FadeAnimation() {
		super(1f, 0f);
		setDuration(1000);
		// Without fill-after the view snaps back to opaque once the fade ends.
		setFillAfter(true);
	}
}
