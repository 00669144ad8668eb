/*
 * Drives MainActivity under Robolectric with online parameters set through TestEnv.param. It then
 * checks AdManager's visible results: banners in their layouts, dialogs shown, URLs opened and
 * counters. setUp calls TestEnv.reset before each test and starts one local PNG server for the
 * whole class, which img() points parameters at. Messages reach AdManager.handler from a
 * background thread and then the main looper runs, so each test sees the handler's work done.
 * Private AdManager fields are read and set by reflection. The last block tests the rules
 * directly, mostly without an activity.
 */
package app.ads;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorvalia.goldminerpirates.MainActivity;
import com.dorvalia.goldminerpirates.googlepay.IoTools;
import com.dorvalia.one.GameApplication;
import com.dorvalia.one.SDK;
import com.dorvalia.one.ads.AdBannerType;
import com.dorvalia.one.ads.dialog.widget.AsyncImageView;
import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.MobileCore;
import com.vungle.publisher.VunglePub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The ad SDK as MainActivity and the game's scripts drive it, on online parameters. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
	/**
	 * Static, so the server started by the first test is reused by every later test in this class.
	 */
	static String server; // the local image server
	ActivityController<MainActivity> c;
	MainActivity a;
	boolean exited;

	@Before
	public void setUp() throws Exception {
		TestEnv.reset();
		if (server == null) server = TestEnv.servePng();
	}

	MainActivity start(Intent intent) {
		// setup runs create, start and resume, so AdManager.init, the banner request and the
		// welcome ad have already run when this returns.
		c = Robolectric.buildActivity(MainActivity.class, intent).setup();
		return a = c.get();
	}

	static String img(String name) {
		// With server S and name "b1" the value is {"img":"S/b1.png"}, the JSON shape ConfigParser
		// reads.
		return "{\"img\":\"" + server + "/" + name + ".png\"}";
	}

	/** Posts to AdManager.handler from another thread, as the game's scripts do. */
	static void post(int what) throws Exception {
		// Sending from a new thread and joining it queues the message as an outside caller would.
		// runFor(0) then gives the main looper its turn to handle it.
		Thread t = new Thread(() -> AdManager.handler.sendEmptyMessage(what));
		t.start();
		t.join();
		TestEnv.runFor(0);
	}

	static Field field(String name) throws Exception {
		Field f = AdManager.class.getDeclaredField(name);
		// setAccessible opens the private fields. Since they are static, get and set take null as
		// the target.
		f.setAccessible(true);
		return f;
	}

	static Dialog latest() {
		return ShadowDialog.getLatestDialog();
	}

	static String opened() {
		// getNextStartedActivity removes the intent from the queue, so each call returns the next
		// URL opened.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
	}

	/** Runs the main looper until done; returns the ms since t0. */
	static long until(long t0, BooleanSupplier done) throws Exception {
		// Gives up after 20 seconds, so a hang fails the assert below instead of blocking the run.
		while (!done.getAsBoolean() && System.currentTimeMillis() - t0 < 20000) {
			TestEnv.runFor(0);
			// Each pass also advances the main looper by 20 ms, so messages posted with a delay
			// come due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue(done.getAsBoolean());
		return System.currentTimeMillis() - t0;
	}

	static boolean banner() {
		// True once bannerLayout's first child is the self banner, which is when these tests count
		// a banner as shown.
		return AdManager.bannerLayout.getChildAt(0) instanceof SelfBanner;
	}

	static int rule(View v, int verb) {
		// getRules holds RelativeLayout.TRUE at a rule's index when that rule is set, and 0
		// otherwise.
		return ((RelativeLayout.LayoutParams) v.getLayoutParams()).getRules()[verb];
	}

	@Test
	public void bannerSwitchStartsTheAdsASecondLater() throws Exception {
		// Three interstitial networks and two banner networks, counted below to confirm that
		// loadConfig ran during start.
		TestEnv.param("ad_ctrl", "{\"interstitial\":\"admob|mq|self\",\"banner\":\"admob|self\"}");
		TestEnv.param("banner_ctrl", "{\"exe\":\"on\"}");
		TestEnv.param("op_banner", img("b1"));
		GameApplication.getInstance().getConfiguration().setLastBannerTime(1); // due for a refresh
		long t0 = System.currentTimeMillis();
		start(null);
		assertEquals(3, AdConfig.interstitialList.size());
		assertEquals(2, AdConfig.mediationList.size());
		assertTrue(until(t0, AdManagerTest::banner) >= 1000); // admob failed, then self
	}

	@Test
	public void analyticsStartTheAdsWhenTheSwitchDidNot() throws Exception {
		TestEnv.param("ad_ctrl", "{\"banner\":\"self\"}");
		TestEnv.param("op_banner", img("b0"));
		GameApplication.getInstance().getConfiguration().setLastBannerTime(1);
		start(null);
		// Without banner_ctrl's switch, start shows no banner. Message 121 then starts the ads,
		// and the banner still takes at least a second.
		assertEquals(0, AdManager.bannerLayout.getChildCount());
		long t0 = System.currentTimeMillis();
		post(121);
		assertTrue(until(t0, AdManagerTest::banner) >= 1000);
	}

	@Test
	public void bannersWalkTheNetworksAndSwapForTheSelfBanner() throws Exception {
		TestEnv.param("ad_ctrl", "{\"banner\":\"admob|self\"}");
		TestEnv.param("op_banner", img("b2"));
		start(null);
		// Both holders sit in adContainer, aligned bottom-centre, for the CENTER_BOTTOM position
		// that MainActivity passes.
		for (View holder : new View[] {AdManager.bannerLayout, AdManager.bannerInnerLayout}) {
			assertSame(AdManager.adContainer, holder.getParent());
			assertEquals(RelativeLayout.TRUE, rule(holder, RelativeLayout.ALIGN_PARENT_BOTTOM));
			assertEquals(RelativeLayout.TRUE, rule(holder, RelativeLayout.CENTER_HORIZONTAL));
		}
		// Message 106 asks for a banner: the admob banner gets created, and the self banner ends
		// up in bannerLayout.
		post(106);
		assertNotNull(AdManager.admobBanner);
		assertSame(AdManager.selfBanner, AdManager.bannerLayout.getChildAt(0));
		// 122 moves the banner into bannerInnerLayout and hides bannerLayout. 123 undoes that and
		// leaves the inner layout empty.
		post(122);
		assertEquals(View.GONE, AdManager.bannerLayout.getVisibility());
		assertTrue(AdManager.bannerInnerLayout.getChildAt(0) instanceof SelfBanner);
		post(123);
		assertEquals(View.VISIBLE, AdManager.bannerLayout.getVisibility());
		assertEquals(0, AdManager.bannerInnerLayout.getChildCount());
		AdManager.hideAllBanners();
		assertEquals(View.GONE, AdManager.adContainer.getVisibility());
		AdManager.showAllBanners();
		assertEquals(View.VISIBLE, AdManager.adContainer.getVisibility());

		// Storing "0" marks a paid purchase, so the next 106 adds nothing to the emptied layout.
		IoTools.saveStringInPreferences(a.getPackageName() + "Advertising", "0", a);
		AdManager.bannerLayout.removeAllViews();
		post(106);
		assertEquals(0, AdManager.bannerLayout.getChildCount());

		// Clearing bannerCreated lets showBanner build the container again, this time at RIGHT_TOP
		// on the decor view.
		AdConfig.bannerCreated = false;
		AdManager.showBanner(a, AdBannerType.RIGHT_TOP);
		assertSame(a.getWindow().getDecorView(), AdManager.adContainer.getParent());
		assertEquals(RelativeLayout.TRUE, rule(AdManager.bannerInnerLayout, RelativeLayout.ALIGN_PARENT_TOP));
		assertEquals(RelativeLayout.TRUE, rule(AdManager.bannerLayout, RelativeLayout.ALIGN_PARENT_RIGHT));
	}

	@Test
	public void gameAdFollowsNgsorderAndFallsBackToTheSelfAd() throws Exception {
		// admob and mq are the only interstitials. The ngsorder rule sends later calls to order 1
		// once enough ads have shown.
		TestEnv.param("ad_ctrl", "{\"interstitial\":\"admob|mq\",\"ngsorder\":\"before:2|0:1\"}");
		TestEnv.param("op_ad2", img("g"));
		TestEnv.param("op_launch", "{\"title\":\"New\",\"message\":\"Try it\",\"url\":\"market://details?id=new\"}");
		start(null);
		AdManager.reloadGameAd();
		TestEnv.runFor(0);
		// After reloadGameAd, the private currentGameAd has fallen through to "self".
		assertEquals("self", field("currentGameAd").get(null));

		// selfMode 1 picks the self interstitial instead of choosing at random.
		AdConfig.selfMode = 1;
		AdManager.showGameAd(a, 0);
		TestEnv.runFor(0);
		assertTrue(latest() instanceof AdInterstitialLoader && latest().isShowing());
		AdManager.showGameAd(a, 1); // the order alternates: skipped
		// times counts the shows that went ahead, so the skipped call leaves it at 1.
		assertEquals(1, AdConfig.times);

		// selfMode 2 shows the launch dialog from op_launch instead, and its negative button opens
		// that parameter's url.
		AdConfig.selfMode = 2;
		AdManager.showGameAd(a, 1);
		assertEquals(2, AdConfig.times);
		AlertDialog splash = (AlertDialog) latest();
		assertEquals("Try it", shadowOf(splash).getMessage());
		splash.getButton(BUTTON_NEGATIVE).performClick(); // OK
		TestEnv.runFor(0);
		assertEquals("market://details?id=new", opened());

		AdManager.showGameAd(a, 0); // past the threshold, 0:1 sends it to order 1
		assertEquals(2, AdConfig.times);
	}

	@Test
	public void welcomeShowsItsAdOnceLoaded() throws Exception {
		TestEnv.param("op_ad1", img("w1"));
		start(null);
		TestEnv.runFor(0);
		// op_ad1 holds the image for welcomeAdId "1", so after one looper pass the welcome ad from
		// onCreate is a showing self interstitial.
		assertTrue(latest() instanceof AdInterstitialLoader && latest().isShowing());
	}

	@Test
	public void welcomeWithAnImageLaysTheStripThenShowsIt() throws Exception {
		long t0 = System.currentTimeMillis();
		// The intent's img and action extras supply the welcome ad here, with no op_ad1 parameter
		// set.
		start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("img", server + "/w2.png").putExtra("action", "market://details?id=w2"));
		ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
		// The strip is the decor view's last child. Its height is 50 design pixels times the
		// screen scale from DisplayUtil.
		View strip = decor.getChildAt(decor.getChildCount() - 1);
		assertEquals((int) (DisplayUtil.getScale() * 50), strip.getLayoutParams().height);
		// The dialog appears no sooner than two seconds after start, by which time the strip's
		// fade has ended.
		assertTrue(until(t0, () -> latest() != null) >= 2000);
		assertTrue(strip.getAnimation() instanceof FadeAnimation && strip.getAnimation().hasEnded());
		Dialog d = latest();
		assertTrue(d.isShowing());
		ViewGroup content = d.findViewById(android.R.id.content);
		// content's first child is the dialog's vertical layout, and that layout's first child is
		// the image.
		ImageView image = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertNotNull(image.getDrawable());
		image.performClick();
		assertEquals("market://details?id=w2", opened());
	}

	@Test
	public void exitDialogShowsTheImageCancelReopensMoreListsGames() throws Exception {
		TestEnv.param("op_ad3", img("e"));
		TestEnv.param("op_more", "{\"com.x.one\":\"Gold One\"}");
		start(null);
		AdManager.showExitDialog(a, () -> exited = true);
		AlertDialog first = (AlertDialog) latest();
		assertTrue(shadowOf(first).getView() instanceof AsyncImageView);
		// A second request while the first dialog is up gives back the same dialog instead of
		// stacking another.
		AdManager.showExitDialog(a, () -> exited = true);
		assertSame(first, latest());
		first.getButton(BUTTON_NEGATIVE).performClick();
		TestEnv.runFor(0);
		// Cancel closed it, so the next request builds a new dialog.
		assertFalse(first.isShowing());

		AdManager.showExitDialog(a, () -> exited = true);
		AlertDialog second = (AlertDialog) latest();
		assertNotSame(first, second);
		// More opens the op_more games list over the exit dialog, which stays open and does not
		// exit.
		second.getButton(BUTTON_NEUTRAL).performClick(); // More
		TestEnv.runFor(0);
		assertEquals("Gold One", shadowOf((AlertDialog) latest()).getAdapter().getItem(0).toString());
		assertTrue(second.isShowing());
		assertFalse(exited);
	}

	@Test
	public void exitCallsTheGamesListener() throws Exception {
		start(null);
		AdManager.showExitDialog(a, () -> exited = true);
		AlertDialog d = (AlertDialog) latest();
		assertNull(shadowOf(d).getView()); // no op_ad3 image
		d.getButton(BUTTON_POSITIVE).performClick();
		TestEnv.runFor(0);
		assertTrue(exited);
	}

	@Test
	public void moreGamesListOpMoreByNameAndOpenTheChosenStorePage() throws Exception {
		start(null);
		SDK.showMoreGames(a);
		// With no op_more, neither call shows anything, so latest() is still null.
		AdManager.showMoreDialog(a);
		assertNull(latest());

		TestEnv.param("op_more", "{\"com.x.one\":\"Gold One\",\"com.x.two\":\"Gold Two\"}");
		AdManager.showMoreDialog(a);
		ShadowAlertDialog list = shadowOf((AlertDialog) latest());
		Adapter games = list.getAdapter();
		assertEquals(2, games.getCount());
		// Rows follow the parser's map order, so the test finds Gold Two's index instead of
		// assuming it.
		int two = "Gold Two".equals(games.getItem(0).toString()) ? 0 : 1;
		assertEquals("Gold One", games.getItem(1 - two).toString());
		list.clickOnItem(two);
		assertEquals("market://details?id=com.x.two", opened());

		SDK.showMoreGames(a);
		// Each call builds a new dialog rather than reusing the previous list.
		assertNotSame(list, shadowOf((AlertDialog) latest()));
	}

	/**
	 * Robolectric shadow that reports a Vungle ad as always playable and counts playAd calls.
	 */
	@Implements(VunglePub.class)
	public static class PlayableVungle {
		static int plays;

		@Implementation
		protected boolean isAdPlayable() {
			return true;
		}

		@Implementation
		protected void playAd() {
			plays++;
		}
	}

	/**
	 * Records the Stickeez position and the listener handed to MobileCore in place of the real SDK
	 * calls.
	 */
	@Implements(MobileCore.class)
	public static class RecordingMobileCore {
		static MobileCore.EStickeezPosition position;
		static AdUnitEventListener listener;

		@Implementation
		protected static void setStickeezPosition(MobileCore.EStickeezPosition p) {
			position = p;
		}

		@Implementation
		protected static void setAdUnitEventListener(AdUnitEventListener l) {
			listener = l;
		}
	}

	@Test
	@Config(shadows = {PlayableVungle.class, RecordingMobileCore.class})
	public void vungleAndStickeezGoThroughTheSdkSwitch() throws Exception {
		// A non-empty Vungle app id, the sdk_ctrl switches for vungle and mobilecore, and an ngs
		// list ending in "vungle" are all set before start.
		AdConfig.vungleAppId = "test-app";
		TestEnv.param("sdk_ctrl", "{\"vungle\":\"on\",\"mobilecore\":\"on\"}");
		TestEnv.param("banner_ctrl", "{\"exe\":\"on\"}");
		TestEnv.param("ad_ctrl", "{\"ngs\":\"admob|vungle\"}");
		start(null);
		assertEquals(MobileCore.EStickeezPosition.TOP_LEFT, RecordingMobileCore.position); // onResume
		TestEnv.runFor(1300); // 120 starts Vungle
		assertTrue(AdManager.isVungleReady());
		AdManager.showVungleAd();
		assertEquals(1, PlayableVungle.plays);
		AdConfig.times = 2; // the next interstitial wraps round the ngs list to "vungle"
		AdManager.showInterstitial(a);
		assertEquals(2, PlayableVungle.plays);
		AdManager.setStickeezPosition(6);
		assertEquals(MobileCore.EStickeezPosition.BOTTOM_RIGHT, RecordingMobileCore.position);
		AdConfig.stickeezEnabled = true;
		AdManager.setStickeezListener(a);
		assertNotNull(RecordingMobileCore.listener);

		// Switching vungle off is seen at once: it is not ready, nothing plays, and
		// setStickeezPosition(1) leaves BOTTOM_RIGHT in place.
		TestEnv.param("sdk_ctrl", "{\"vungle\":\"off\"}");
		assertFalse(AdManager.isVungleReady());
		AdManager.showVungleAd();
		AdManager.setStickeezPosition(1);
		assertEquals(2, PlayableVungle.plays);
		assertEquals(MobileCore.EStickeezPosition.BOTTOM_RIGHT, RecordingMobileCore.position);
	}

	@Test
	public void lifeCycleReachesAdFacadeAndClearsTheAds() throws Exception {
		TestEnv.param("ad_ctrl", "{\"interstitial\":\"admob|mq\",\"banner\":\"admob|self\"}");
		TestEnv.param("op_banner", img("l"));
		start(null);
		AdManager.reloadGameAd();
		post(106);
		// Pause and stop keep the interstitials. releaseAds then clears them and detaches
		// adContainer, while the self banner stays in bannerLayout.
		c.pause().stop();
		assertNotNull(AdManager.mqInterstitial);
		AdManager.releaseAds(a);
		assertNull(AdManager.admobInterstitial);
		assertNull(AdManager.mqInterstitial);
		assertNull(AdManager.adContainer.getParent());
		SelfBanner banner = AdManager.selfBanner;
		assertSame(AdManager.bannerLayout, banner.getParent());

		// Destroying the activity clears started and both banners, and detaches the self banner
		// from its parent.
		c.destroy();
		assertFalse(AdConfig.started);
		assertNull(AdManager.selfBanner);
		assertNull(AdManager.admobBanner);
		assertNull(banner.getParent());

		// An InMobi interstitial released before any load reports not ready.
		InMobiInterstitial inmobi = new InMobiInterstitial(a);
		inmobi.release(a);
		assertFalse(inmobi.isReady());

		// Calling init again after destroy creates the Chartboost interstitial, and exitApp clears
		// it along with started.
		AdManager.init(a);
		assertNotNull(AdManager.chartboostInterstitial);
		AdManager.exitApp();
		assertFalse(AdConfig.started);
		assertNull(AdManager.chartboostInterstitial);
	}

	// The rules

	@Test
	public void resolveNgsOrderAroundItsThresholdAndOnAMalformedOne() throws Exception {
		GameApplication app = GameApplication.getInstance();
		// With "before:2|0:1" the result is 0 at the starting count and 1 once showCount reaches
		// 2.
		TestEnv.param("ad_ctrl", "{\"ngsorder\":\"before:2|0:1\"}");
		assertEquals(0, AdManager.resolveNgsOrder(app));
		field("showCount").set(null, 2);
		assertEquals(1, AdManager.resolveNgsOrder(app));
		// With "after:2|1:0" a count of 2 gives 0 and a count of 1 gives 1.
		TestEnv.param("ad_ctrl", "{\"ngsorder\":\"after:2|1:0\"}");
		assertEquals(0, AdManager.resolveNgsOrder(app));
		field("showCount").set(null, 1);
		assertEquals(1, AdManager.resolveNgsOrder(app));
		// A threshold that is not a number, or a pair without its colon, gives 0.
		TestEnv.param("ad_ctrl", "{\"ngsorder\":\"after:two|0:1\"}");
		assertEquals(0, AdManager.resolveNgsOrder(app));
		field("showCount").set(null, 3);
		TestEnv.param("ad_ctrl", "{\"ngsorder\":\"after:2|1\"}");
		assertEquals(0, AdManager.resolveNgsOrder(app));
	}

	@Test
	public void the105ChainEndsAtSelf() throws Exception {
		// No sdk_ctrl is set, so inmobi counts as switched off. The walk ends at "self" with
		// interstitialIndex back at 0.
		TestEnv.param("ad_ctrl", "{\"interstitial\":\"admob|inmobi|other\"}");
		// Called directly because this test starts no activity.
		GameApplication.getInstance().getConfiguration().loadConfig();
		post(105);
		assertNotNull(AdManager.admobInterstitial);
		assertNull(AdManager.inmobiInterstitial); // switched off: skipped
		assertEquals("self", field("currentGameAd").get(null));
		assertEquals(0, field("interstitialIndex").get(null));
	}

	@Test
	public void configParserGivesAnEmptyMapOnEmptyOrMalformedInput() {
		assertTrue(ConfigParser.parse(null).isEmpty());
		assertTrue(ConfigParser.parse("").isEmpty());
		// Truncated JSON and a JSON array both throw inside parse and come back as an empty map.
		assertTrue(ConfigParser.parse("{\"exe\":").isEmpty());
		assertTrue(ConfigParser.parse("[\"on\"]").isEmpty());
		assertEquals("on", ConfigParser.parse("{\"exe\":\"on\"}").get("exe"));
	}

	@Test
	public void isAdAllowedUntilAPaidPurchase() {
		start(null);
		assertTrue(AdSwitch.isAdAllowed(a));
		// This writes the same key that isAdAllowed reads: the package name followed by
		// "Advertising".
		IoTools.saveStringInPreferences(a.getPackageName() + "Advertising", "0", a);
		assertFalse(AdSwitch.isAdAllowed(a));
	}
}
