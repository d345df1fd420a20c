/*
 * Hosts the libGDX game in an Android activity, laying the game view full screen under a
 * bottom-aligned banner ad, and connects it to Google Play Games sign-in and rewarded video ads.
 * On sign-in it builds a game Player from the Play Games profile, saving the icon into
 * PlayServices' profile file and turning it into a texture on the libGDX thread, then hands the
 * player to signInPlayer and starts playServices.load(). Activity start, stop and result callbacks
 * are forwarded to both GameHelper and PlayServices. Rewarded videos are loaded one request at a
 * time and reloaded after each close. A finished video credits a heart through the PlayServices
 * callback.
 */
package com.raldania.math24pvp.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.raldania.math24pvp.Math24PvP;
import com.raldania.math24pvp.function.GlobalFunc;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.example.games.basegameutils.GameHelper;
import com.jirbo.adcolony.AdColonyAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class AndroidLauncher extends AndroidApplication implements
		RewardedVideoAdListener {

	/**
	 * Built first in onCreate, because the sign-in listener, the invitation registration and the
	 * Math24PvP instance all use it.
	 */
	private PlayServices playServices = null;

	public GameHelper gameHelper;
	private static final String VIDEO_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	private static final String BANNER_AD_UNIT_ID = "ca-app-pub-0000000000000000/1111111111";

	AdView bannerAd;
	/**
	 * Guards the check-and-set of mIsRewardedVideoLoading in loadRewardedVideoAd.
	 */
	private final Object mLock = new Object();
	/**
	 * Set when a load request starts. Cleared by onRewardedVideoAdLoaded or
	 * onRewardedVideoAdFailedToLoad.
	 */
	private boolean mIsRewardedVideoLoading;
	private RewardedVideoAd mRewardedVideoAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		playServices = new PlayServices(this);

		// Create the libgdx View
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useWakelock = true;

		// 9 = games client | snapshot client
		gameHelper = new GameHelper(this, 9);
		gameHelper.enableDebugLog(true);
		GameHelper.GameHelperListener gameHelperListener = new GameHelper.GameHelperListener() {

			@Override
			public void onSignInSucceeded() {
				// PlayServices receives invitation events only once the API client is connected,
				// so registration waits for sign-in success.
				Games.Invitations.registerInvitationListener(gameHelper.getApiClient(), playServices);
				final Player player = Games.Players.getCurrentPlayer(gameHelper.getApiClient());
				// All three branches end in signInPlayer, then load the cloud save. Without an
				// icon, the player gets an empty path and a null texture region.
				if (player.hasIconImage()) {
					try {
						ImageManager imageManager = ImageManager.create(AndroidLauncher.this);
						imageManager.loadImage(new ImageManager.OnImageLoadedListener() {
							@Override
							public void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable) {
								try {
									BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
									Bitmap bitmap = bitmapDrawable.getBitmap();
									final File file = playServices.getDefaultProfile();
									OutputStream fOut = new FileOutputStream(file);
									bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
									fOut.flush();
									fOut.close();
									// A Texture must be created on the libGDX GL thread, so the
									// texture and signInPlayer are posted there. In this branch
									// the playServices.load() call below can therefore run before
									// signInPlayer.
									Gdx.app.postRunnable(new Runnable() {
										@Override
										public void run() {
											Texture texture = new Texture(new FileHandle(file));
											// The icon path falls back to an empty string when the
											// icon URI is null.
											com.raldania.math24pvp.model.Player myPlayer = new com.raldania.math24pvp.model.Player(player.getDisplayName(), player.getPlayerId(),
													player.getIconImageUri()!=null?player.getIconImageUri().getPath():"", texture != null ? new TextureRegion(texture) : null, "android");
											((Math24PvP) getApplicationListener()).signInPlayer(myPlayer);
										}
									});
								} catch (Exception e) {
									// Any failure while casting, compressing or writing the icon
									// falls back to a player with no icon. A drawable that is not
									// a BitmapDrawable, for example, throws ClassCastException
									// here.
									com.raldania.math24pvp.model.Player myPlayer = new com.raldania.math24pvp.model.Player(player.getDisplayName(), player.getPlayerId(), "",
											null, "android");
									((Math24PvP) getApplicationListener()).signInPlayer(myPlayer);
								}
								// Runs after either outcome of the image load.
								playServices.load();
							}
						}, player.getIconImageUri());
					} catch (Exception e) {
						// Covers failures in creating the ImageManager or starting the load,
						// before any callback runs.
						com.raldania.math24pvp.model.Player myPlayer = new com.raldania.math24pvp.model.Player(player.getDisplayName(), player.getPlayerId(), "", null, "android");
						((Math24PvP) getApplicationListener()).signInPlayer(myPlayer);
						playServices.load();
					}
				} else {
					com.raldania.math24pvp.model.Player myPlayer = new com.raldania.math24pvp.model.Player(player.getDisplayName(), player.getPlayerId(), "", null, "android");
					((Math24PvP) getApplicationListener()).signInPlayer(myPlayer);
					playServices.load();
				}
			}

			@Override
			public void onSignInFailed() {
			}
		};
		gameHelper.setup(gameHelperListener);

		// setupAds must run before the layout is built, because bannerAd is added to it below.
		View gameView = initializeForView(new Math24PvP(playServices), config);
		setupAds();

		RelativeLayout layout = new RelativeLayout(this);
		layout.addView(gameView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Bottom alignment with WRAP_CONTENT height lays the banner over the lower edge of the
		// full-screen game view.
		layout.addView(bannerAd, params);

		setContentView(layout);
	}

	public void setupAds() {
		bannerAd = new AdView(this);
		// The banner starts hidden with a black background.
		bannerAd.setVisibility(View.INVISIBLE);
		bannerAd.setBackgroundColor(Color.BLACK);
		bannerAd.setAdUnitId(BANNER_AD_UNIT_ID);
		bannerAd.setAdSize(AdSize.SMART_BANNER);
		mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
		mRewardedVideoAd.setUserId("YOUR_ADCOLONY_APP_ID");
		mRewardedVideoAd.setRewardedVideoAdListener(this);
		// Preloads the first rewarded video at startup so showRewardedVideo can play one.
		loadRewardedVideoAd();
	}

	@Override
	protected void onStart() {
		super.onStart();
		gameHelper.onStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		gameHelper.onStop();
		playServices.onStop();
	}

	@Override
	protected void onDestroy() {
		// Both ads are released before super.onDestroy tears down the activity.
		bannerAd.destroy();
		mRewardedVideoAd.destroy(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result goes to GameHelper first, then to PlayServices.
		gameHelper.onActivityResult(requestCode, resultCode, data);
		playServices.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onRewardedVideoAdLoaded() {
		GlobalFunc.print("onRewardedVideoAdLoaded");
		mIsRewardedVideoLoading = false;
	}

	@Override
	public void onRewardedVideoAdOpened() {
		GlobalFunc.print("onRewardedVideoAdOpened");
	}

	@Override
	public void onRewardedVideoStarted() {
		GlobalFunc.print("onRewardedVideoStarted");
	}

	@Override
	public void onRewardedVideoAdClosed() {
		GlobalFunc.print("onRewardedVideoAdClosed");
		// A shown video is used up, so the next one is requested once the current one closes.
		loadRewardedVideoAd();
	}

	@Override
	public void onRewarded(RewardItem rewardItem) {
		GlobalFunc.print("onRewarded");
		 // Credits one heart through the callback held by PlayServices.
		 playServices.callback.rewardHeart();
	}

	@Override
	public void onRewardedVideoAdLeftApplication() {
		GlobalFunc.print("onRewardedVideoAdLeftApplication");
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
		GlobalFunc.print("onRewardedVideoAdFailedToLoad");
		mIsRewardedVideoLoading = false;
	}

	private void loadRewardedVideoAd() {
		synchronized (mLock){
			// Skips the request while one is in flight or a video is already loaded. Repeated
			// calls, at startup and after each close, therefore never stack requests.
			if (!mIsRewardedVideoLoading && !mRewardedVideoAd.isLoaded()) {
				mIsRewardedVideoLoading = true;
				Bundle extras = new Bundle();
				// The same extras bundle is passed to both the AdMob and the AdColony adapters.
				extras.putBoolean("_noRefresh", true);

				AdRequest adRequest = new AdRequest.Builder()
						.addNetworkExtrasBundle(AdMobAdapter.class, extras)
						.addNetworkExtrasBundle(AdColonyAdapter.class, extras)
						.build();
				mRewardedVideoAd.loadAd(VIDEO_AD_UNIT_ID, adRequest);
			}
		}
	}

	public void showRewardedVideo() {
		// Does nothing when no video is loaded, and the caller gets no signal.
		if (mRewardedVideoAd.isLoaded()) {
			mRewardedVideoAd.show();
		}
	}
}
