/*
 * Coordinates a game activity's interstitial, banner, welcome and promotional ads, steered by
 * online config values read through UMGameAgent. init stores the activity and, once per start,
 * sets up analytics, the saved order flag and one interstitial, then may schedule delayed ad
 * startup. Later work passes through the static handler: ad callbacks and short sleep threads post
 * message codes (105 next interstitial network, 106 next banner network, 119 after an interstitial
 * closes, 120 start ads) that run on the handler's thread. All state is static and shared:
 * currentActivity, the banner container views, one object per ad network, currentGameAd and two
 * round-robin indices. showBanner must run before any banner is loaded, because the banner-loading
 * methods add views to bannerLayout.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.plugin.MCAdMobPlugin;
import com.dorvalia.one.BaseApplication;
import com.dorvalia.one.GameApplication;
import com.dorvalia.one.SDK;
import com.dorvalia.one.ads.AdBannerType;
import com.dorvalia.one.ads.dialog.listener.OnExitListener;
import com.dorvalia.one.ads.dialog.listener.OnMoreListener;
import com.dorvalia.one.ads.dialog.listener.OnNoListener;
import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.MobileCore;
import com.umeng.analytics.game.UMGameAgent;

import java.util.Map;
import java.util.Random;

/**
 * 插屏广告业务管理类
 */
public class AdManager {
	/**
	 * Replaced on every init call, so handler-driven loads and dialogs always use the activity
	 * passed most recently.
	 */
	public static Activity currentActivity = null;//SDK所在Activity对象
	public static boolean adsEnabled = false;	
	public static boolean chartboostStarted = false;	
	public static long lastShownTime = -1;

	//adContainer中的两个Banner容器：轮播的各渠道Banner添加到bannerLayout中，自有Banner添加到bannerInnerLayout中。
	public static RelativeLayout bannerLayout = null;
	public static RelativeLayout bannerInnerLayout = null;	
	/**
	 * Full-window layout added to the decor view that holds both banner layouts; hiding it hides
	 * every banner at once.
	 */
	public static RelativeLayout adContainer = null;	

	/**
	 * Remembers whether hideAllBanners or showAllBanners ran last, so message 119 restores banners
	 * only if the game has not hidden them.
	 */
	private static boolean adsVisible = true;

	public static AdmobBanner admobBanner = null;
	public static MqBanner mqBanner = null;
	public static InmobiBanner inmobiBanner = null;
	public static SelfBanner selfBanner = null;

	/**
	 * Bound to the looper of the thread that first loads this class. Each message code maps to one
	 * step, which lets background threads and SDK callbacks hand work back to that thread.
	 */
	public static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 105:
				loadInterstitialMediation(currentActivity);
				break;
			case 106:
				loadNextBanner();
				break;
			case 109:
				// Needs showWelcome's image branch to have set splashLayout and fadeAnimation; the
				// end of the fade shows the welcome ad.
				splashLayout.startAnimation(fadeAnimation);
				break;	
			case 119:
				// After an interstitial is dismissed, the fallback walk restarts at the first
				// configured network, the current network reloads, and banners come back unless
				// hideAllBanners was called.
				interstitialIndex = 0;
                reloadGameAd();
                if(adsVisible){
                	showAllBanners();
                }
				break;
				
			case 120:
				startAds();
				break;
				
			case 121:
				initAnalytics();
				break;
				
			case 122:
				loadSelfBanner();
				break;
				
			case 123:
				showBannerLayout();
				break;
			case 124:
				// Posted by showInterstitial for "mq" after a 300 ms sleep; if that ad is not
				// ready, the house ad is shown instead.
				if (mqInterstitial.isReady()) {
					hideBanners();
					mqInterstitial.show();
				} else {
					showSelfAd();
				}
				break;
			}
		}
	};

	/**
	 * Only written by setAdLoaded and only read by isAdLoaded.
	 */
	private static boolean adLoaded = false;
	/**
	 * Keeps a second exit dialog from opening; it is cleared only by the dialog's cancel callback.
	 */
	private static boolean exitDialogShowing = false;
	
	public static AdmobInterstitial admobInterstitial = null;
	public static InMobiInterstitial inmobiInterstitial = null;
	public static GdtInterstitial mqInterstitial = null;
	public static AdController chartboostInterstitial = null;
	
	/**
	 * Name of the interstitial network in use, compared case-insensitively. loadGameAd sets it
	 * from the application and loadInterstitialMediation sets it while walking the fallback list,
	 * ending at "self".
	 */
	private static String currentGameAd = null;
	
	/**
	 * Counts order-1 calls to showGameAd; resolveNgsOrder compares it with the threshold in
	 * "ngsorder".
	 */
	private static int showCount = 0;
	
	/**
	 * Returns NGSOrder
	 */
	public static int resolveNgsOrder(Context ctx) {
		int orderIndex = 0;
		Map<String, String> configParams = ConfigParser.parse(UMGameAgent
				.getConfigParams(ctx, "ad_ctrl"));
		if (configParams != null && configParams.size() > 0) {
			if (!TextUtils.isEmpty(configParams.get("ngsorder"))) {
				String ngsorder = configParams.get("ngsorder");
				
				try {
					String[] ngsorderArr = ngsorder.split("\\|");
					if (ngsorderArr.length > 0) {
						String selfNetwork = ngsorderArr[0];
						String[] selfNetworkSplit = selfNetwork.split(":");
						if (selfNetworkSplit.length > 1) {
							int selfNetworkLine = Integer
									.parseInt(selfNetworkSplit[1]);
							if (showCount < selfNetworkLine) {								
								if ("before".equalsIgnoreCase(selfNetworkSplit[0])) {
									orderIndex = 0;
								} else {
									orderIndex = 1;
								}
							} else {								
								if (ngsorderArr.length > 1) {
									String remind = ngsorderArr[1];									
									String[] remindSplit = remind.split(":");									
									int x = Integer.parseInt(remindSplit[0]);
									int y = Integer.parseInt(remindSplit[1]);
									Random rand = new Random();
									int random = rand.nextInt(x + y);
									if (random < x) {
										orderIndex = 0;
									} else {
										orderIndex = 1;
									}
								}
							}
						}
					}
				} catch (Exception e) {
					orderIndex = 0;
				}
			}
		}
		return orderIndex;
	}
	
	public static GameApplication getGameApplication() {
		return GameApplication.getInstance();
	}
	
	/**
	 * Uses currentActivity, so init must have run first.
	 */
	public static void reloadGameAd() {
		loadGameAd(currentActivity);
	}
	
	/**
	 * Stickee广告图标位置
	 * 1:LEFT_TOP
	 * 2:RIGHT_TOP	
	 * 3:LEFT_CENTER
	 * 4:RIGHT_CENTER
	 * 5:LEFT_BOTTOM
	 * 6:RIGHT_BOTTOM
	 */
	public static void setStickeezPosition(int position) {
		// Does nothing while the "mobilecore" switch is off.
		if(!AdSwitch.isEnabled("mobilecore")){
			return;
		}
		MobileCore.EStickeezPosition stickeezPosition;
		switch (position) {
		case 1:
			stickeezPosition = MobileCore.EStickeezPosition.TOP_LEFT;
			break;
			
		case 2:
			stickeezPosition = MobileCore.EStickeezPosition.TOP_RIGHT;
			break;
			
		case 3:
			stickeezPosition = MobileCore.EStickeezPosition.MIDDLE_LEFT;
			break;
			
		case 4:
			stickeezPosition = MobileCore.EStickeezPosition.MIDDLE_RIGHT;
			break;
			
		case 5:
			stickeezPosition = MobileCore.EStickeezPosition.BOTTOM_LEFT;
			break;
			
		case 6:
			stickeezPosition = MobileCore.EStickeezPosition.BOTTOM_RIGHT;
			break;

		// Any code outside 1 to 6 gets the same position as 1.
		default:
			stickeezPosition = MobileCore.EStickeezPosition.TOP_LEFT;
			break;
		}
		MobileCore.setStickeezPosition(stickeezPosition);
	}
	
	/** 初始化SDK
	 * 
	 * @param activity SDK所在Activity对象
	 **/
    public static void init(Activity activity) {	
    	currentActivity = activity;
    	// Cleared by onDestroy and exitApp, so the one-time setup runs again on the next init
    	// after either of them.
    	if(!AdConfig.started){
    		AdConfig.started = true;
    		
    		//If you are not inited ChartBoost, init it.
        	initChartboost(activity);
        	
        	// Pauses shorter than 60 seconds count as the same analytics session.
        	UMGameAgent.setSessionContinueMillis(60000);
            UMGameAgent.updateOnlineConfig(activity);
        	
    		StatsUtil.startStats(currentActivity);
    		BaseApplication.getInstance().getConfiguration().loadConfig();
    		// Starting at order 0 means the first order-1 showGameAd call shows an interstitial.
    		BaseApplication.getInstance().getConfiguration().setOrder(0);
    		
    		if(AdSwitch.isEnabled("mobilecore")){
    			MCAdMobPlugin.init(activity, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.INTERSTITIAL, MobileCore.AD_UNITS.STICKEEZ);
    		}
    		
    		// May schedule message 120, which loads the first interstitial and refreshes the
    		// banner.
    		initBannerSwitch();
    	}
    }    

    public static void onResume(final Activity activity, final int stickeePosition) {
		if(bannerLayout!=null){
			bannerLayout.clearFocus();
			
			Logger.log("foucus","skill:");
		}
    	
    	UMGameAgent.onResume(activity);
    	// Any exception from AdFacade is swallowed, so ad trouble cannot break the activity's
    	// lifecycle.
    	try {
    		AdFacade.resumeAds(activity);
		} catch (Exception e) {
			
		}
    	
    	if(AdSwitch.isEnabled("mobilecore")){
    		setStickeezPosition(stickeePosition);
    	}
    }

    /**
     * Set by initBannerSwitch, or by initAnalytics before it schedules startAds. initAnalytics
     * checks it first, so it will not schedule a second start.
     */
    public static boolean adSwitchOn = false;
    
    /**
     * Banner开关打开时，延迟启动广告
     */
    private static void initBannerSwitch(){
    	Map<String, String> configParams = ConfigParser.parse(UMGameAgent
				.getConfigParams(currentActivity, "banner_ctrl"));
		boolean bannerSwitch = false;
		if (configParams != null && configParams.size() > 0) {
			if (!TextUtils.isEmpty(configParams.get("exe"))) {
				if (configParams.get("exe").equalsIgnoreCase("on")
						|| configParams.get("exe").equalsIgnoreCase("true")
						|| configParams.get("exe").equalsIgnoreCase("1")) {
					bannerSwitch = true;
				}
			}
		}		
		
		if(bannerSwitch){
			adSwitchOn = true;
			
			Logger.log("AD_SWITCH_ON","skill:");
			
			new Thread(new Runnable(){
				@Override
				public void run() {
					try{
						Thread.sleep(1000);						
					}catch(Exception e){
					}
					
					handler.sendEmptyMessage(120);							
				}
			}).start();
		}		
    }   

	/**
	 * Next position in AdConfig.mediationList; any banner that loads resets it to 0.
	 */
	private static int mediationIndex = 0;
    
	/**返回广告加载标志
	 * 
	 * @return 加载标志
	 */
    public static boolean isAdLoaded(){
    	return adLoaded;
    }
    
	/**
	 * Only set by the image branch of showWelcome.
	 */
	private static FadeAnimation fadeAnimation;
	private static RelativeLayout splashLayout;
	
	/**
	 * The first call builds adContainer and two banner layouts and attaches them to this
	 * activity's window. Later calls only re-add the existing adContainer to the new activity and
	 * ignore bannerType. addView throws if adContainer still has a parent, and that exception is
	 * swallowed.
	 */
	public static void showBanner(Activity activity, AdBannerType bannerType) {
		if(AdConfig.bannerCreated){
			try{
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				((ViewGroup) activity.getWindow().getDecorView()).addView(adContainer,params);
			}catch(Exception e){				
			}
		}else{
			AdConfig.bannerCreated = true;
			
			adContainer = new RelativeLayout(activity);
			    
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			
			((ViewGroup) activity.getWindow().getDecorView()).addView(adContainer,params);		    
		    
		    bannerLayout = new RelativeLayout(activity);
			bannerInnerLayout = new RelativeLayout(activity);
			
			// Both layouts get the same alignment rules, so the rotating and house banners appear
			// in the same spot. Any unlisted type falls back to bottom-center.
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			if(bannerType==AdBannerType.CENTER_BOTTOM){
				params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
			}else if(bannerType==AdBannerType.CENTER_TOP){
				params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
			}else if(bannerType==AdBannerType.LEFT_BOTTOM){
				params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}else if(bannerType==AdBannerType.LEFT_TOP){
				params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}else if(bannerType==AdBannerType.RIGHT_BOTTOM){
				params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}else if(bannerType==AdBannerType.RIGHT_TOP){
				params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}else{
				params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
			}
			
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			if(bannerType==AdBannerType.CENTER_BOTTOM){
				params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
			}else if(bannerType==AdBannerType.CENTER_TOP){
				params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
			}else if(bannerType==AdBannerType.LEFT_BOTTOM){
				params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}else if(bannerType==AdBannerType.LEFT_TOP){
				params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}else if(bannerType==AdBannerType.RIGHT_BOTTOM){
				params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}else if(bannerType==AdBannerType.RIGHT_TOP){
				params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}else{
				params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
			}
			
			// bannerInnerLayout is added second, so RelativeLayout draws it above bannerLayout.
			adContainer.addView(bannerLayout,params1);
			adContainer.addView(bannerInnerLayout,params2);
		}
	}
    
    /**
     * 退出广告弹层
     * @param context
     * @param l
     */
    public static void showExitDialog(final Context context,OnExitListener l){
    	// The flag is set after show(); only the cancel callback clears it, so the exit and "more"
    	// paths leave it set.
    	if(!exitDialogShowing){
    		ExitDialog dialog = new ExitDialog(context,AdConfig.exitAdId,l,new OnMoreListener(){

				@Override
				public void onMoreClick() {
					showMoreDialog(context);
				}
    			
    		},new OnNoListener() {
				
				@Override
				public void onCancelEvent() {
					exitDialogShowing = false;
				}
			});
    		dialog.show();
    		exitDialogShowing = true;
    	}
    }
    
    public static void showMoreDialog(Context context){
    	// PromoDialog.canShow decides whether the promotion appears; otherwise the call does
    	// nothing.
    	if(PromoDialog.canShow()){
    		new PromoDialog(context).show();
    	}
    }
    
    /**
     * Removing and re-adding bannerLayout applies the new params. bannerLayout must be non-null,
     * because synchronizing on null throws before the try. Errors from the view calls are
     * swallowed.
     */
    public static void updateBannerLayout(RelativeLayout.LayoutParams params){
    	synchronized (bannerLayout) {
    		try{
    			adContainer.removeView(bannerLayout);
    			adContainer.addView(bannerLayout,params);
    		}catch(Exception e){
    		}
		}
    	    	
    }
    
    /**设置广告加载标志
     * 
     * @param adLoaded 加载标志
     */
    public static void setAdLoaded(boolean adLoaded){
    	AdManager.adLoaded = adLoaded;
    }
    
    /**判断是否可以显示广告
     * 
     * @return true(可展示)/false(不可展示)
     */
    public static boolean canAdShow(){
		boolean canShow = true;

		if(bannerLayout!=null){
			bannerLayout.clearFocus();
			
			Logger.log("foucus","skill:");
		}
		
		try {
			canShow = AdFacade.isAdReady();
		} catch (Exception e) {
		}

		return canShow;
	}
    
    /**
     * Run for message 122. Once loaded, the rotating bannerLayout is hidden and the house banner
     * replaces whatever bannerInnerLayout held. Message 123 (showBannerLayout) undoes this.
     */
    public static void loadSelfBanner(){    	
    	if(adContainer==null || bannerLayout==null || bannerInnerLayout==null) return;

		SelfBanner selfBanner = new SelfBanner(currentActivity);
		selfBanner.setListener(new AdListener(){

			@Override
			public void onFailedToReceiveAd(AdView arg0) {
			}

			@Override
			public void onReceiveAd(AdView ad) {
				bannerLayout.setVisibility(View.GONE);
				
				try{
					bannerInnerLayout.removeAllViews();
				}catch(Exception e){
				}
				bannerInnerLayout.addView((SelfBanner)ad);
			}

			@Override
			public void onDismissScreen(AdView arg0) {
			}});
		selfBanner.load();
    }
    
    // 忙等待，直到插屏就绪或超时
    private static void waitForReady(int timeout){
    	long start = System.currentTimeMillis();
		while (true) {
			if (AdConfig.interstitialReady) {
				break;
			} else {
				long current = System.currentTimeMillis();
				if ((current - start) > timeout) {
					break;
				}
			}		
		}    	
    }
    
    public static void onPause(Activity activity) {
    	UMGameAgent.onPause(activity);
    	try {
    		AdFacade.showAds(activity);
		} catch (Exception e) {
		}    	
    }
    
    /**
     * Next position in AdConfig.interstitialList; message 119 resets it to 0.
     */
    private static int interstitialIndex = 0;
    
    /**
     * Parses "exe" exactly as initBannerSwitch does, but only reports the result.
     */
    public static boolean isBannerEnabled() {		
		Map<String, String> configParams = ConfigParser.parse(UMGameAgent
				.getConfigParams(currentActivity, "banner_ctrl"));
		boolean enabled = false;

		if (configParams != null && configParams.size() > 0) {
			if (!TextUtils.isEmpty(configParams.get("exe"))) {

				if (configParams.get("exe").equalsIgnoreCase("on")
						|| configParams.get("exe").equalsIgnoreCase("true")
						|| configParams.get("exe").equalsIgnoreCase("1")) {
					enabled = true;
				}
			}
		}
		
		return enabled;
	}
    
    public static void hideAllBanners(){
    	// Records that the game hid banners, so message 119 will not bring them back; hideBanners
    	// leaves this flag as it is.
    	adsVisible = false;
    	
    	if(bannerLayout!=null){
    		bannerLayout.setVisibility(View.GONE);
    	}
    	
    	if(bannerInnerLayout!=null){
    		bannerInnerLayout.setVisibility(View.GONE);
    	}
    	
    	if(adContainer!=null){
    		adContainer.setVisibility(View.GONE);
    	}
    }
    
    public static void showAllBanners(){
    	adsVisible = true;
    	
    	if(bannerLayout!=null){
    		bannerLayout.setVisibility(View.VISIBLE);
    	}
    	
    	if(bannerInnerLayout!=null){
    		bannerInnerLayout.setVisibility(View.VISIBLE);
    	}
    	
    	if(adContainer!=null){
    		adContainer.setVisibility(View.VISIBLE);
    	}    	
    }
    
    public static void onStart(Activity activity) {
    	try {
    		AdFacade.initAds(activity);
		} catch (Exception e) {
			Logger.log("onStart",e.getMessage());
		}
    }
    
    public static void onStop(Activity activity) {
    	try {
    		AdFacade.loadAds(activity);
		} catch (Exception e) {
		}
    }
    
    /**
     * Dropping the interstitial references makes the next load build fresh objects through the
     * init methods. bannerCreated and the banner views are kept, so the next showBanner only
     * re-attaches adContainer.
     */
    public static void releaseAds(Activity activity){
    	try {
        	admobInterstitial = null;
    		inmobiInterstitial = null;
    		mqInterstitial = null;
    		chartboostInterstitial = null;
    		currentGameAd = null;
    		
    		((ViewGroup)activity.getWindow().getDecorView()).removeView(adContainer);
		} catch (Exception e) {
		}    	
    }
    
    /**
     * Clearing started lets the next init run the full setup again.
     */
    public static void onDestroy(Activity activity) {
    	AdConfig.started = false;
    	try {
    		AdFacade.destroyAds(activity);
		} catch (Exception e) {
		}    	
    }
    
    /**
     * Ends the analytics session for currentActivity before releasing ads.
     */
    public static void exitApp(){
    	AdConfig.started = false;
    	UMGameAgent.onKillProcess(currentActivity);
    	
    	try {
    		AdFacade.destroyAds(currentActivity);
		} catch (Exception e) {
		}
    }
    
    /**
     * Waits up to one second for interstitialReady, then reads the "img" and "action" extras from
     * currentActivity's intent rather than the argument's. With no image, the welcome ad with
     * AdConfig.welcomeAdId shows as soon as it loads. With an image, a splash strip is overlaid,
     * ad "2" loads, and after two seconds message 109 starts the fade whose end calls forceShow.
     */
    public static void showWelcome(final Activity activity){
    	waitForReady(1000);
    	
    	String imgWelSrc = currentActivity.getIntent().getStringExtra("img");
		String adWelAction = currentActivity.getIntent().getStringExtra("action");
		
    	if(TextUtils.isEmpty(currentActivity.getIntent().getStringExtra("img"))){
        	final MediationInterstitial welAd = new MediationInterstitial(activity,AdConfig.welcomeAdId,new OnMoreListener(){
				@Override
				public void onMoreClick() {
					SDK.showMoreGames(activity);
				}}, imgWelSrc, adWelAction);
        	
        	welAd.setListener(new AdListener(){
				@Override
				public void onDismissScreen(AdView arg0) {
				}
				@Override
				public void onFailedToReceiveAd(AdView arg0) {
				}
				@Override
				public void onReceiveAd(AdView arg0) {
					welAd.forceShow();
				}        		
        	});
        	welAd.load();
    	}else{
    		// The strip is 50 times DisplayUtil.getScale() pixels tall; for example, a scale of
    		// 2.0 gives 100 pixels, across the full width.
    		int heightPixels = (int)(DisplayUtil.getScale()*50);
    		LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,heightPixels);
    		splashLayout = new RelativeLayout(activity);
    		splashLayout.setBackgroundColor(0xd5ffffff);
    		ImageView splashImageView = new ImageView(activity);
    		splashImageView.setBackgroundResource(AdSwitch.getDrawableId(activity, "gameone_title_welcome"));
    		
    		RelativeLayout.LayoutParams splashParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    		splashParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    		splashLayout.addView(splashImageView,splashParams);
    		
    		((ViewGroup)activity.getWindow().getDecorView()).addView(splashLayout,params);
			
        	final MediationInterstitial welAd = new MediationInterstitial(activity,"2",new OnMoreListener(){
 				@Override
 				public void onMoreClick() {
 					SDK.showMoreGames(activity);
 				}}, imgWelSrc, adWelAction);
 			
        	welAd.setListener(new AdListener(){
 				@Override
 				public void onDismissScreen(AdView arg0) {
 				}
 				@Override
 				public void onFailedToReceiveAd(AdView arg0) {
 				}
 				@Override
 				public void onReceiveAd(AdView arg0) {
 				}        		
        	});
        	welAd.load();
        	
    		fadeAnimation = new FadeAnimation();
    		
    		fadeAnimation.setAnimationListener(new Animation.AnimationListener(){
    			@Override
    			public void onAnimationStart(Animation arg0) {
    			}
    			
    			@Override
    			public void onAnimationRepeat(Animation arg0) {
    			}
    			
    			@Override
    			public void onAnimationEnd(Animation arg0) {
    				welAd.forceShow();
    			}
    			
    		});
    		
    		new Thread(new Runnable() {					
				@Override
				public void run() {
					try{
						Thread.sleep(2000);							
					}catch(Exception e){
					}		
					handler.sendEmptyMessage(109);
				}
			}).start();	
    	}    	
    }    
    
    public static boolean isAdsReady(){
    	return DisplayUtil.isAvailable();
    }
    
    /**
     * Returns false while the "vungle" switch is off.
     */
    public static boolean isVungleReady(){
    	if(AdSwitch.isEnabled("vungle")){
    		return VungleManager.getInstance().isVideoAvailable();
    	}else{
    		return false;
    	}
    }
    
    public static void showVungleAd(){
		if(AdSwitch.isEnabled("vungle")){
			VungleManager.getInstance().showIfCached();
		}
    }
    
    /**
     * Does nothing unless AdConfig.selfEnabled. selfMode 0 picks by the parity of the current
     * milliseconds: even gives 2, the splash dialog, and odd gives 1. Any non-zero selfMode is
     * used as is: 2 shows the splash dialog, and any other value loads mediation ad "2" and
     * forceShows it on receipt.
     */
    public static void showSelfAd(){
    	DebugLog.log("Star show Self!");
    	if(!AdConfig.selfEnabled){
    		DebugLog.log("Self is Close!");
    		return;
    	}

        int index = AdConfig.selfMode;
    	if(AdConfig.selfMode==0){
    		long mod = System.currentTimeMillis()%2;
    		if(mod==0){
    			index = 2;
    		}else{
    			index = 1;
    		}
    	}
		
    	if(index==2){
    		MediationInterstitial.showSplashDialog(currentActivity);
    	}else{
    		final MediationInterstitial mediation = new MediationInterstitial(currentActivity,"2",new OnMoreListener() {
    			@Override
    			public void onMoreClick() {
    				SDK.showMoreGames(currentActivity);
    			}}, null, null);

    		mediation.setListener(new AdListener() {
    			@Override
    			public void onDismissScreen(AdView arg0) {
    			}
    			@Override
    			public void onFailedToReceiveAd(AdView arg0) {
    			}
    			@Override
    			public void onReceiveAd(AdView ad) {				
    				mediation.forceShow();
    			}});
    		mediation.load();    		
    	}    	
    }
    
    /**
     * Shows the sticker ad only when the library reports that unit ready; needs both the
     * "mobilecore" switch and AdConfig.stickeezEnabled.
     */
    public static void setStickeezListener(final Activity activity){
    	if(!AdSwitch.isEnabled("mobilecore") || !AdConfig.stickeezEnabled) return;
    	MobileCore.setAdUnitEventListener(new AdUnitEventListener() {
			  public void onAdUnitEvent(MobileCore.AD_UNITS adUnitType, AdUnitEventListener.EVENT_TYPE event) {
			    // The ad has loaded and is ready to show
			    if (MobileCore.AD_UNITS.STICKEEZ == adUnitType && AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY == event) {
			        	MobileCore.showStickee(activity);
			    }
			  }
    	  });
    }
    
    /**展示有条件(退屏/循环次数条件满足)插屏广告
     * 
     * @param activity SDK所在Activity对象
     * @param order 0(退屏)/1(循环次数条件满足)
     **/
    public static void showGameAd(Activity activity, int order) {	
    	if(order>1 || order<0){
    		Logger.log("order is error! order="+order  , "showGameAd");
    		return;
    	}    	

    	
    	AppConfiguration config = BaseApplication.getInstance().configuration;    
    	
    	if(order==0){
    		int ngsOrder = resolveNgsOrder(activity);
    		if(ngsOrder==0){
    			showInterstitial(activity);
            	config.setOrder(1);
    		}else{
    			config.setOrder(0);
    		}
    	}else{
    		if(config.getOrder()==0){
    			showInterstitial(activity);
    		}else{
    			config.setOrder(0);
    		}
    		
    		showCount++;
    	}
    }    
    
    /**
     * Reloads the application's current banner network only when a banner time is recorded and
     * more than AdConfig.refreshInterval ms have passed; for example, with 30000 and the last
     * banner 40 seconds ago, it reloads. Unknown network names do nothing.
     */
    private static void checkBannerRefresh(final Activity activity){
    	if(adContainer==null || bannerLayout==null){
    		return;
    	}
    	
    	String network = null;
    	try{
    		 network = BaseApplication.getInstance().currentBannerAd();	
    	}catch(Exception e){
    	}
		if(network!=null){
			long lastBannerTime =  GameApplication.getInstance().getConfiguration().getLastBannerTime();
			long current = System.currentTimeMillis();
			if (lastBannerTime > 0
					&& (current - lastBannerTime) > AdConfig.refreshInterval) {
				if ("admob".equalsIgnoreCase(network)) {
					showAdmobBanner(activity);
				} else if ("inmobi".equalsIgnoreCase(network)) {
					showInmobiBanner(activity);
				} else if ("self".equalsIgnoreCase(network)) {
					showSelfBanner(activity);
				} else if ("mq".equalsIgnoreCase(network)) {
					showMqBanner(activity);
				}
			}
		}
    }
    
	public static void showBannerLayout(){
		if(bannerInnerLayout!=null){
			bannerInnerLayout.removeAllViews();
		}
		
		if(bannerLayout!=null){
			bannerLayout.setVisibility(View.VISIBLE);
		}
	}
	
    /**
     * Each banner failure posts 106 and comes back here. Example [admob, self]: admob loads (index
     * 1), fails, then self loads (index 2), fails, then index 2 >= 2 resets to 0 and the chain
     * stops. The exception is the admob fallback when ngsFallback is set and the count is at least
     * 9.
     */
    private static void loadNextBanner(){
    	if(AdConfig.mediationList==null || AdConfig.mediationList.size()==0){
    		return;
    	}
    	
		if (AdSwitch.isAdAllowed(currentActivity)) {
			Logger.log("defalut_B", "mediation:");
			if (mediationIndex >= AdConfig.mediationList.size()) {
				mediationIndex = 0;
				if(AdConfig.ngsFallback && BaseApplication.getInstance().getConfiguration().getCount()>=9){
					showAdmobBanner(currentActivity);
				}
			} else {
				String network = AdConfig.mediationList.get(mediationIndex
						).network;
				mediationIndex++;
				// An unrecognised name moves the index on but loads nothing and posts nothing, so
				// the chain stops there.
				if (network.equalsIgnoreCase("admob")) {
					showAdmobBanner(currentActivity);
				} else if (network.equalsIgnoreCase("inmobi")) {
					showInmobiBanner(currentActivity);
				} else if (network.equalsIgnoreCase("self")) {
					showSelfBanner(currentActivity);
				} else if (network.equalsIgnoreCase("mq")) {
					showMqBanner(currentActivity);
				}
			}
		}
	}
    
    /**
     * Success resets the banner walk, clears any house banner and shows bannerLayout; failure
     * posts 106 to try the next network. The view is added right after load starts.
     */
    private static void showAdmobBanner(Activity activity) {    	
    	bannerLayout.removeAllViews();
		admobBanner = new AdmobBanner(activity);
		admobBanner.setListener(new AdListener() {

			@Override
			public void onFailedToReceiveAd(AdView arg0) {
				handler.sendEmptyMessage(106);
			}

			@Override
			public void onReceiveAd(AdView arg0) {
				mediationIndex = 0;
				
				showBannerLayout();
				admobBanner.setVisibility(View.VISIBLE);
			}

			@Override
			public void onDismissScreen(AdView arg0) {
			}
		});
		
		admobBanner.load();            	
    	bannerLayout.addView(admobBanner);    	    	
    }
    
    /**
     * Run for message 121. startAds is scheduled only if neither path has already set adSwitchOn.
     */
    private static void initAnalytics(){
    	BaseApplication app = BaseApplication.getInstance();
    	app.initUmeng(app);
    	
    	if(!adSwitchOn){
			adSwitchOn = true;
			
			new Thread(new Runnable(){
				@Override
				public void run() {
					try{
						Thread.sleep(1000);						
					}catch(Exception e){
					}
					handler.sendEmptyMessage(120);							
				}
			}).start();
		}
    }
    
    /**
     * Run for message 120; uses currentActivity for the interstitial, the banner refresh and the
     * "vungle" setup.
     */
    private static void startAds(){
    	Logger.log("AD_START","skill:");
		
		loadGameAd(currentActivity);
		checkBannerRefresh(currentActivity);
		if(AdSwitch.isEnabled("vungle")){
			VungleManager.getInstance().init(currentActivity);
		}
    }
    
    /**
     * While the switch is off, 105 is posted at once so the fallback walk moves to its next
     * network. Every interstitial listener here follows one pattern: dismiss posts 119 to reload,
     * failure posts 105 to try the next network.
     */
    private static void initInmobiInterstitial(Activity activity){   
    	if(!AdSwitch.isEnabled("inmobi")){
    		handler.sendEmptyMessage(105);
    		return;
    	}
		
		inmobiInterstitial = new InMobiInterstitial(activity);
		inmobiInterstitial.setListener(new AdListener() {
			@Override
			public void onDismissScreen(AdView arg0) {
				handler.sendEmptyMessage(119);
			}

			@Override
			public void onFailedToReceiveAd(AdView arg0) {
				handler.sendEmptyMessage(105);				
			}

			@Override
			public void onReceiveAd(AdView arg0) {				
			}
		});

		inmobiInterstitial.load();
    }
    
    private static void initAdmobInterstitial(Activity activity){    	
    	admobInterstitial = new AdmobInterstitial(activity);
		admobInterstitial
				.setListener(new AdListener() {
					@Override
					public void onDismissScreen(AdView arg0) {
						handler.sendEmptyMessage(119);
					}

					@Override
					public void onFailedToReceiveAd(AdView arg0) {
						handler.sendEmptyMessage(105);
					}

					@Override
					public void onReceiveAd(AdView arg0) {
					}
				});
		admobInterstitial.load();  
    }
    
    private static void initMqInterstitial(Activity activity){    	    	
    	mqInterstitial = new GdtInterstitial(activity);
		mqInterstitial.setListener(new AdListener() {
			@Override
			public void onDismissScreen(AdView arg0) {
				handler.sendEmptyMessage(119);
			}

			@Override
			public void onFailedToReceiveAd(AdView arg0) {
				handler.sendEmptyMessage(105);
			}

			@Override
			public void onReceiveAd(AdView arg0) {					
			}
		});
		mqInterstitial.load();    	
    }
    
    /**
     * Synchronized and null-checked, so at most one such controller exists until releaseAds clears
     * the reference.
     */
    public static synchronized void initChartboost(Activity activity){
    	if(chartboostInterstitial==null){
    		chartboostInterstitial = new AdController(activity);
    		chartboostStarted = true;
    		chartboostInterstitial.setListener(new AdListener() {
    			@Override
    			public void onDismissScreen(AdView arg0) {
    				handler.sendEmptyMessage(119);
    			}

    			@Override
    			public void onFailedToReceiveAd(AdView arg0) {
    				handler.sendEmptyMessage(105);
    			}

    			@Override
    			public void onReceiveAd(AdView arg0) {				
    			}
    		});
    		
    		chartboostInterstitial.load();
    	}
    }
    
    /**
     * Reads the network from the application; null or an exception loads nothing. An existing ad
     * object is reloaded, otherwise a new one is built. "self" and unknown names load nothing
     * here.
     */
    private static synchronized void loadGameAd(Activity activity){
    	BaseApplication app = BaseApplication.getInstance();
    	try{
    		currentGameAd = app.currentGameAd();	
    	}catch(Exception e){	
    		currentGameAd = null;
    	}    	
    	
    	if(currentGameAd==null){
    		return;
    	}
    	
    	if("admob".equalsIgnoreCase(currentGameAd)){
    		if(admobInterstitial!=null){
    			admobInterstitial.load();
    		}else{
    			initAdmobInterstitial(activity);
    		}    		
    	}else if(currentGameAd.equalsIgnoreCase("inmobi")){ 
    		if(AdSwitch.isEnabled(currentGameAd)){
    			if(inmobiInterstitial!=null){
        			inmobiInterstitial.load();
        		}else{
        			initInmobiInterstitial(activity);
        		}
    		}else{
    			// Skips straight to the fallback list when the "inmobi" switch is off.
    			handler.sendEmptyMessage(105);
    		}
    	}else if(currentGameAd.equalsIgnoreCase("mq")){
    		if(mqInterstitial!=null){
    			mqInterstitial.load();
    		}else{
    			initMqInterstitial(activity);
    		}    		
    	}else if(currentGameAd.equalsIgnoreCase("chartboost")){
    		if(chartboostInterstitial!=null){
    			chartboostInterstitial.load();
    		}else{
    			initChartboost(activity);
    		}    		
    	}          	    
    }  
    
	public static void showInterstitial(Activity activity){
		// The counter goes up before the lookup below; for example, with ngsOrderList [admob,
		// vungle], the third call uses index 3 % 2 = 1 and plays the video.
		AdConfig.times++;
		Logger.log("Times=" + AdConfig.times,  "Ngs Ad:");
		if (AdSwitch.isEnabled("vungle")) {
			boolean cached = VungleManager.getInstance().isVideoAvailable();
			Logger.log("Cache status:" + cached, "Vungle");
			if (cached && !AdConfig.ngsOrderList.isEmpty()) {
				// Looks up the network list using the counter after it has been incremented,
				// wrapping round the list. Vungle only wins when that entry is "vungle" and a
				// video is cached. Otherwise the current interstitial network is used.
				String ngsChannel = AdConfig.ngsOrderList
						.get(AdConfig.times % AdConfig.ngsOrderList.size());
				if ("vungle".equals(ngsChannel)) {
					VungleManager.getInstance().showIfCached();
					return;
				}
			}
		}
    	
		// Nothing is shown while currentGameAd is null. Networks that are not ready fall back to
		// showSelfAd; a disabled "inmobi" shows nothing.
		if (currentGameAd != null) {
			DebugLog.log("star show " + currentGameAd);
			if (currentGameAd.equalsIgnoreCase("admob")) {
				if (admobInterstitial.isReady()) {
					hideBanners();
					admobInterstitial.show();
				} else {
					showSelfAd();
				}
			} else if (currentGameAd.equalsIgnoreCase("mq")) {
				// The readiness check and show for "mq" wait 300 ms and then run on the handler's
				// thread through message 124.
				new Thread(new Runnable(){
					@Override
					public void run() {
						try{
							Thread.sleep(300);						
						}catch(Exception e){
						}
						handler.sendEmptyMessage(124);							
					}
				}).start();
			} else if (currentGameAd.equalsIgnoreCase("inmobi")) {
				if(AdSwitch.isEnabled("inmobi")){
					if (inmobiInterstitial.isReady()) {
						hideBanners();
						inmobiInterstitial.show();
					} else {
						showSelfAd();
					}
				}				
			}else if(currentGameAd.equalsIgnoreCase("chartboost")){
    			if(chartboostInterstitial.isReady()){
    				hideBanners();
    				chartboostInterstitial.show();	
    			}else{
    				showSelfAd();
    			}
    		}else if(currentGameAd.equalsIgnoreCase("self")){
    			showSelfAd();
    			// Reloading re-reads the network from the application, so a later call can move
    			// off "self".
    			loadGameAd(activity);
    		}
		}
	}
    
    /**
     * Runs once per message 105. Example [mq, admob]: mq loads (index 1); it fails, 105 follows
     * and admob loads (index 2); that fails and index 2 >= 2 resets to 0 with currentGameAd set to
     * "self". A disabled "inmobi" or an unknown name posts 105 straight away to move on to the
     * next entry.
     */
    private static void loadInterstitialMediation(Activity activity){
    	if(AdConfig.interstitialList==null || AdConfig.interstitialList.size()==0){
    		return;
    	}
    	
		Logger.log("defalut_I", "mediation:");
		if(interstitialIndex>=AdConfig.interstitialList.size()){
			interstitialIndex = 0;
			currentGameAd = "self";
		}else{
			String network = AdConfig.interstitialList.get(interstitialIndex).network;
			interstitialIndex++;
			if("admob".equalsIgnoreCase(network)){
				currentGameAd = "admob";
				if(admobInterstitial!=null){
	    			admobInterstitial.load();
	    		}else{
	    			initAdmobInterstitial(activity);
	    		}
			}else if("inmobi".equalsIgnoreCase(network)){
				if(AdSwitch.isEnabled("inmobi")){
					currentGameAd = "inmobi";
					if(inmobiInterstitial!=null){
		    			inmobiInterstitial.load();
		    		}else{
		    			initInmobiInterstitial(activity);
		    		}
				}else{
					handler.sendEmptyMessage(105);
				}
			}else if("mq".equalsIgnoreCase(network)){
				currentGameAd = "mq";
				if(mqInterstitial!=null){
	    			mqInterstitial.load();
	    		}else{
	    			initMqInterstitial(activity);
	    		}
			}else if("chartboost".equalsIgnoreCase(network)){
				currentGameAd = "chartboost";
				if(chartboostInterstitial!=null){
	    			chartboostInterstitial.load();
	    		}else{
	    			initChartboost(activity);
	    		}
			}else{
				handler.sendEmptyMessage(105);
			}
		}			
	}
    
    /**
     * Unlike hideAllBanners, this leaves adsVisible as it is, so message 119 can show the banners
     * again once the interstitial closes.
     */
    private static void hideBanners(){
    	if(bannerLayout!=null){
    		bannerLayout.setVisibility(View.GONE);
    	}
    	
    	if(bannerInnerLayout!=null){
    		bannerInnerLayout.setVisibility(View.GONE);
    	}
    	
    	if(adContainer!=null){
    		adContainer.setVisibility(View.GONE);
    	}
    }
    
	/**
	 * A successful load only resets the banner walk; unlike the admob path, it does not call
	 * showBannerLayout.
	 */
	private static void showMqBanner(Activity activity) {
		bannerLayout.removeAllViews();
		mqBanner = new MqBanner(activity);
		mqBanner.setListener(new AdListener() {
			@Override
			public void onDismissScreen(AdView arg0) {
			}

			@Override
			public void onFailedToReceiveAd(AdView arg0) {
				handler.sendEmptyMessage(106);
			}

			@Override
			public void onReceiveAd(AdView arg0) {
				mediationIndex = 0;
			}
		});
		mqBanner.load();
		bannerLayout.addView(mqBanner);
	}
	    
    private static void showInmobiBanner(Activity activity) {
    	// A disabled switch posts 106 so the walk continues with the next network.
    	if(!AdSwitch.isEnabled("inmobi")){
    		handler.sendEmptyMessage(106);
    		return;
    	}
    	
    	// When DisplayUtil.isAvailable() is true this returns without loading or posting 106, so
    	// the banner walk stops here.
    	if(DisplayUtil.isAvailable()){
    		return;
    	}
    	
		bannerLayout.removeAllViews();
		inmobiBanner = new InmobiBanner(activity);
		inmobiBanner.setListener(new AdListener() {
			@Override
			public void onDismissScreen(AdView arg0) {
			}

			@Override
			public void onFailedToReceiveAd(AdView arg0) {
				handler.sendEmptyMessage(106);
			}

			@Override
			public void onReceiveAd(AdView arg0) {
				mediationIndex = 0;
			}
		});

		inmobiBanner.load();
		bannerLayout.addView(inmobiBanner);
	}
    
    /**
     * Success resets the banner walk; failure posts 106 to move to the next network in
     * mediationList.
     */
    private static void showSelfBanner(Activity activity) {
		bannerLayout.removeAllViews();
		selfBanner = new SelfBanner(activity);
		selfBanner.setListener(new AdListener() {
			@Override
			public void onDismissScreen(AdView arg0) {
			}

			@Override
			public void onFailedToReceiveAd(AdView arg0) {
				handler.sendEmptyMessage(106);
			}

			@Override
			public void onReceiveAd(AdView arg0) {
				mediationIndex = 0;
			}
		});

		selfBanner.load();
		bannerLayout.addView(selfBanner);
	}
}
