/*
 * Adapts one ad SDK to the BaseBid bidding framework. A single shared instance initialises the
 * SDK, then loadAd and showAd route each BiddingItem by its PushType to a loader or shower for
 * that format. Loaders turn SDK callbacks into sendLoadResult, sendPlayResult and sendCloseEvent
 * reports for the item. They also keep the loaded ad where the matching show step looks for it:
 * the iad field for interstitials, getCache for reward video, Redis keys for native ads and
 * BannerManager for banners. Open ads and native ads are displayed by separate activities started
 * by intent.
 */
package com.games.gp.sdks.ad.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;

import com.games.gp.sdks.AdAPIV2;
import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.models.PushType;
import com.games.gp.sdks.ad.util.Utils;
import com.games.gp.sdks.newad.BannerManager;
import com.games.gp.sdks.newad.BaseBid;
import com.games.gp.sdks.newad.BiddingItem;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class GDTBid extends BaseBid {

	/**
	 * Eagerly created singleton, so iad and every cache entry live on this one instance; a new
	 * interstitial load replaces the previous one.
	 */
	private static GDTBid Instance = new GDTBid();
	
	public static GDTBid getInstance() {
		return Instance;
	}

	/**
	 * Holds only the most recent interstitial: loadInterstitialAd overwrites it and
	 * showInterstitialAd shows whatever it holds.
	 */
	private UnifiedInterstitialAD iad;
	
	@Override
	public void doInitSDK(String appId, String key, String secret) {
		// The SDK is initialised without starting, the click plug is set up, then start runs
		// asynchronously. Init is reported as successful right away without waiting for
		// onStartSuccess, and a start failure is only logged.
		GDTAdSdk.initWithoutStart(AdAPIV2.getActivity(), appId);
		initAdClickPlug(appId);
		GDTAdSdk.start(new GDTAdSdk.OnStartListener() {

			@Override
			public void onStartFailed(Exception e) {
				Logger.i("gdt onStartFailed:"+e.toString());
			}

			@Override
			public void onStartSuccess() {
				Logger.i("gdt onStartSuccess:");
			}
		});
		sendInitResult(true);
	}

	@Override
	public boolean hasType(PushType type) {
		// The seven types accepted here are exactly those loadAd and showAd dispatch; any other
		// type returns false and is ignored by both dispatchers.
		switch (type) {
		case Video:
		case OpenAD:
		case NativeSelfRender:
		case NativeTemplate:
		case InformationFlow:
		case Banner:
		case AD:
			return true;
		default:
			break;
		}
		return false;
	}

	@Override
	public void loadAd(final BiddingItem item) {
		switch (item.type) {
		case Video:
			loadVideo(item);
			break;
		case OpenAD:
			loadOpenAd(item);
			break;
		case NativeSelfRender:
			loadNativeSelfRender(item);
			break;
		case NativeTemplate:
		case InformationFlow:
			loadNativeTemplate(item);
			break;
		case AD:
			loadInterstitialAd(item);
			break;
		case Banner:
			loadBanner(item);
			break;
		default:
			break;
		}
	}

	/**
	 * Load success is reported on onVideoCached, not on onADReceive, and onNoAD is the load
	 * failure path; render success or failure is reported as the play result.
	 */
	private void loadInterstitialAd(final BiddingItem item) {
		Logger.i("loadInterstitialAd");
		iad = new UnifiedInterstitialAD(getActivity(), item.appUnit, new UnifiedInterstitialADListener() {
			
			@Override
			public void onNoAD(AdError error) {
				Logger.i("onNoAD"+error.getErrorCode()+","+error.getErrorMsg());
				sendLoadResult(false, error.getErrorCode(), error.getErrorMsg(), item);
			}
			
			@Override
			public void onADReceive() {
				Logger.i("onADReceive");
			}
			
			@Override
			public void onADOpened() {
				Logger.i("onADOpened");
				
			}
			
			@Override
			public void onADLeftApplication() {
				Logger.i("onADLeftApplication");
				// Leaving the app after a click is handed to the click plug, which onADClicked has
				// already shown for this unit.
				doAdClickPlug();
			}
			
			@Override
			public void onADExposure() {
				Logger.i("onADExposure");
			}
			
			@Override
			public void onADClosed() {
				Logger.i("onADClosed");
				sendCloseEvent(item);
			}
			
			@Override
			public void onADClicked() {
				Logger.i("onADClicked");
				showAdClickPlug(item.appUnit, item.type.name());
			}
			
			@Override
			public void onVideoCached() {
				Logger.i("onVideoCached");
				sendLoadResult(true, 1, "", item);
			}

			@Override
			public void onRenderSuccess() {
				Logger.i("onRenderSuccess");
				sendPlayResult(true, "", item);
			}

			@Override
			public void onRenderFail() {
				Logger.i("onRenderFail");
				sendPlayResult(false, "渲染失败", item);
			}
		});
		iad.setNegativeFeedbackListener(new NegativeFeedbackListener() {
			
			@Override
			public void onComplainSuccess() {
				Logger.i("onComplainSuccess");
			}
		});
		iad.setMediaListener(new UnifiedInterstitialMediaListener() {
			
			@Override
			public void onVideoStart() {
				Logger.i("onVideoStart");
				
			}
			
			@Override
			public void onVideoReady(long duration) {
				Logger.i("onVideoReady");
				
			}
			
			@Override
			public void onVideoPause() {
				Logger.i("onVideoPause");
				
			}
			
			@Override
			public void onVideoLoading() {
				Logger.i("onVideoLoading");
				
			}
			
			@Override
			public void onVideoInit() {
				Logger.i("onVideoInit");
				
			}
			
			@Override
			public void onVideoError(AdError error) {
				Logger.i("onVideoError"+error.toString());
				
			}
			
			@Override
			public void onVideoComplete() {
				Logger.i("onVideoComplete");
				
			}
			
			@Override
			public void onVideoPageOpen() {
				
			}
			
			@Override
			public void onVideoPageClose() {
				
			}
		});
		
		iad.loadAD();
	}

	private void loadBanner(final BiddingItem item) {
		// The listener keeps BannerManager's status flag for the unit in step with the outcome of
		// the last load.
		UnifiedBannerView bv = new UnifiedBannerView(getActivity(), item.appUnit, new UnifiedBannerADListener() {
			
			@Override
			public void onNoAD(AdError error) {
				sendLoadResult(false, error.getErrorCode(), error.getErrorMsg(), item);
				BannerManager.setBannerStatus(item.appUnit, false);
			}
			
			@Override
			public void onADReceive() {
				sendLoadResult(true, 1, "", item);
				BannerManager.setBannerStatus(item.appUnit, true);
			}
			
			@Override
			public void onADExposure() {
				
			}
			
			@Override
			public void onADClosed() {
				sendCloseEvent(item);
				// On close the view is removed and its registration cleared, so the next
				// showBanner builds and loads a fresh view.
				BannerManager.rmBannerView(BannerManager.getBannerView(item.appUnit));
				BannerManager.setBannerView(item.appUnit, null);
			}
			
			@Override
			public void onADClicked() {
				showAdClickPlug(item.appUnit, item.type.name());
			}
			
			@Override
			public void onADLeftApplication() {
				doAdClickPlug();
			}
		});
		bv.loadAD();
		// Registered under the unit right after loadAD is called and before any callback, so
		// showBanner can find and attach the view even while it is still loading.
		BannerManager.setBannerView(item.appUnit, bv);
	}

	private void loadVideo(final BiddingItem item) {
		
		// Each load gets its own flag. onReward sets it, and onADClose checks it so that closing
		// before the reward is reported as a failed play.
		final AtomicBoolean completeFlag = new AtomicBoolean(false);
		
		RewardVideoAD rv = new RewardVideoAD(AdAPIV2.getActivity(), item.appUnit, new RewardVideoADListener() {

			@Override
			public void onADClose() {
				sendCloseEvent(item);
				if (!completeFlag.get()) {
					sendPlayResult(false, "跳过", item);
				}
			}

			@Override
			public void onReward(Map<String, Object> map) {
				sendPlayResult(true, "", item);
				completeFlag.set(true);
			}

			@Override
			public void onVideoCached() {
				sendLoadResult(true, 1, "", item);
			}

			@Override
			public void onError(AdError error) {
				Logger.i("GDT loadVideo onError: "+item.appUnit+", "+error.getErrorMsg());
				sendLoadResult(false, error.getErrorCode(), error.getErrorMsg(), item);
			}
			
			
			@Override
			public void onVideoComplete() {
				
			}
			
			@Override
			public void onADShow() {
				
			}
			
			@Override
			public void onADLoad() {
				
			}
			
			@Override
			public void onADExpose() {
				
			}
			
			@Override
			public void onADClick() {
				showAdClickPlug(item.appUnit, item.type.name());
			}
		}, false);
		// Cached under the unit as soon as the ad object is built; a later load for the same unit
		// replaces the entry that showVideo reads.
		setCache(item.appUnit, rv);
		
		rv.setNegativeFeedbackListener(new NegativeFeedbackListener() {
			
			@Override
			public void onComplainSuccess() {
				Logger.i("onComplainSuccess");
			}
		});
		ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
				.setCustomData("APP's custom data")
				.setUserId("APP's user id for server verify")
				.build();
		rv.setServerSideVerificationOptions(options);
		rv.loadAD();
	}

	private void loadOpenAd(final BiddingItem item) {
		// Open ads are not preloaded: load success is reported at once. With caching on the splash
		// activity is started in the same call; otherwise the load callback shows it.
		boolean cached = AdAPIV2.needCache();
		sendLoadResult(true, 1, "", item);
		if (cached) showOpenAd(item);
	}

	private void loadNativeSelfRender(final BiddingItem item) {
		// Requests one ad and stores the first returned item under the fixed key "nativeXR",
		// shared by every unit, for the self-render activity. An empty list returns without
		// reporting any load result.
		NativeUnifiedAD adManager = new NativeUnifiedAD(AdAPIV2.getActivity(), item.appUnit, new NativeADUnifiedListener(){
			@Override
			public void onADLoaded(List<NativeUnifiedADData> adList) {
				if (adList.isEmpty()) {
					return;
				}
				Redis.setKey("nativeXR", adList.get(0));
				sendLoadResult(true, 1, "", item);
			}
			@Override
			public void onNoAD(AdError error) {
				sendLoadResult(false, error.getErrorCode(), error.getErrorMsg(), item);
			}
		});
		adManager.loadData(1);
	}

	private void loadNativeTemplate(final BiddingItem item) {
		// Requests one template view sized by getMyADSize and stores the first under the unit key
		// that GDTNativeExpressActivity reads from its "unit" extra. Render success or failure
		// arrives only after that activity calls render, and is reported as the play result.
		NativeExpressAD ad = new NativeExpressAD(AdAPIV2.getActivity(), getMyADSize(), item.appUnit, new NativeExpressAD.NativeExpressADListener() {

			@Override
			public void onADLoaded(List<NativeExpressADView> views) {
				Redis.setKey(item.appUnit, views.get(0));
				sendLoadResult(true, 1, "", item);
			}

			@Override
			public void onRenderFail(NativeExpressADView view) {
				sendPlayResult(false, "渲染失败", item);
			}

			@Override
			public void onRenderSuccess(NativeExpressADView view) {
				Logger.i("onRenderSuccess");
				sendPlayResult(true, "", item);
			}

			@Override
			public void onADExposure(NativeExpressADView view) {
				Logger.i("onADExposure");
				
			}

			@Override
			public void onADClicked(NativeExpressADView view) {
				Logger.i("onADClicked");
				showAdClickPlug(item.appUnit, item.type.name());
			}

			// Finishes the display activity through its static mContext before reporting the
			// close.
			@Override
			public void onADClosed(NativeExpressADView view) {
				((Activity)GDTNativeExpressActivity.mContext).finish();
				sendCloseEvent(item);
			}

			@Override
			public void onADLeftApplication(NativeExpressADView view) {
				Logger.i("onADLeftApplication");
				doAdClickPlug();
			}

			@Override
			public void onNoAD(AdError error) {
				sendLoadResult(false, error.getErrorCode(), error.getErrorMsg(), item);
			}

		});
		ad.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0) // 设置什么网络环境下可以自动播放视频
                .setAutoPlayMuted(true) // 设置自动播放时是否静音
                .build());
		ad.loadAD(1);
	}

	private ADSize getMyADSize() {
		// 400 wide in landscape and 250 otherwise; the height is left for the SDK to fit to the
		// content.
		int w = Utils.islandspace(AdAPIV2.getActivity())? 400:250;
		
		return new ADSize(w, ADSize.AUTO_HEIGHT);
	}

	@Override
	public void showAd(BiddingItem item) {
		switch (item.type) {
		case Video:
			showVideo(item);
			break;
		case OpenAD:
			showOpenAd(item);
			break;
		case NativeSelfRender:
			showNativeSelfRender(item);
			break;
		case NativeTemplate:
		case InformationFlow:
			showNativeTemplate(item);
			break;
		case AD:
			showInterstitialAd(item);
			break;
		case Banner:
			showBanner(item);
			break;
		default:
			break;
		}
	}

	private void showInterstitialAd(BiddingItem item) {
		// A null iad means no interstitial load has been started on this instance, which is
		// reported as a failed play.
		if (iad != null) {
			iad.show();
		} else {
			sendPlayResult(false, "iad null", item);
		}
	}

	private void showVideo(BiddingItem item) {
		// A missing cache entry is reported as a failed play; otherwise the display event is sent
		// before showAD is called.
		RewardVideoAD rv = (RewardVideoAD)getCache(item.appUnit);
		if (rv == null) {
			sendPlayResult(false, "cache error", item);
			return;
		}
		sendDisplayEvent(item);
		rv.showAD();
	}

	private void showOpenAd(BiddingItem item) {
		Intent intent = new Intent(AdAPIV2.getActivity(), GDTSplashADActivity.class);
		// Requires a non-null revert. It is passed as a separate string extra and cleared on the
		// item before the item is put in the intent, and it stays null on the caller's item
		// afterwards.
		String revert = item.revert.toString();
		item.revert = null;
		intent.putExtra("revert", revert);
		intent.putExtra("ad_item", item);
		AdAPIV2.getActivity().startActivity(intent);
	}

	private void showNativeSelfRender(BiddingItem item) {
		Intent intent = new Intent(AdAPIV2.getActivity(), GDTNativeXRActivity.class);
		String revert = item.revert.toString();
		item.revert = null;
		intent.putExtra("revert", revert);
		intent.putExtra("ad_item", item);
		AdAPIV2.getActivity().startActivity(intent);
	}

	private void showNativeTemplate(final BiddingItem item) {
		Intent intent = new Intent(AdAPIV2.getActivity(), GDTNativeExpressActivity.class);
		intent.putExtra("unit", item.appUnit);
		// The activity gets a Messenger instead of the item. A message with what == 1, handled on
		// the main thread, becomes the close event for this item.
		intent.putExtra("messenger", new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					sendCloseEvent(item);
				}
				super.handleMessage(msg);
			}
		}));
		AdAPIV2.getActivity().startActivity(intent);
	}
	
	private void showBanner(final BiddingItem item) {
		// Other banners of this channel are reset first. If no view is registered for the unit,
		// loadBanner creates and registers one before returning, so it is attached at once. A view
		// that already has a parent is not added again.
		resetBanner(ChannelType.gdt);
		View bv = BannerManager.getBannerView(item.appUnit);
		Logger.i("111");
		if (bv == null) {
			Logger.i("222");
			loadBanner(item);
			bv = BannerManager.getBannerView(item.appUnit);
		}
		if (bv.getParent() == null) {
			BannerManager.addBannerView(bv, item);
			bv.requestFocus();
		}
		configBanner(item);
	}
}
