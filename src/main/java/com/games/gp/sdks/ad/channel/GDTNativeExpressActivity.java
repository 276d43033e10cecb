/*
 * Full-screen activity that displays a template native ad view loaded earlier and stored in Redis
 * under the unit given in the "unit" extra. It inflates a dialog layout found by resource name,
 * puts the ad view in its container, shows the close button and calls render; the loader's
 * listener reports the render result. Closing by the button or the back key sends a message with
 * what == 1 through the "messenger" extra so the caller emits the close event. onDestroy releases
 * the ad view.
 */
package com.games.gp.sdks.ad.channel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.games.gp.sdks.AdAPIV2;
import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.util.Utils;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;

public class GDTNativeExpressActivity extends Activity {
	
	/**
	 * Static so the loader's onADClosed callback can finish the activity. Each onCreate sets it,
	 * so it points at the most recent instance.
	 */
	public static Context mContext;
	private NativeExpressAD mAdManager;
	private NativeExpressADView nativeExpressADView;
	private ViewGroup container;
	
	private View mConfirmView;
	private ImageView mCloseImage;
	
	private RelativeLayout mainLayout;

	@Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        
        mainLayout = new RelativeLayout(this);
        mainLayout.setBackgroundColor(Color.parseColor("#50000000"));
        
        RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.addContentView(mainLayout, mainLayoutParams);
        
        // getConfirmDialog must run first because it assigns container and mCloseImage, which are
        // used below.
        View confirmView = getConfirmDialog();
        mainLayout.addView(confirmView);
        mainLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);
        mainLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

        //回调Messenger
        mMessenger = (Messenger) getIntent().getParcelableExtra("messenger");
        String key = getIntent().getStringExtra("unit");
        // If nothing is stored for the unit, the activity finishes at once without notifying the
        // messenger.
        nativeExpressADView = (NativeExpressADView)Redis.getKey(key);
        
        if (nativeExpressADView != null) {
        	container.addView(nativeExpressADView);
 			mCloseImage.setVisibility(View.VISIBLE);
 			nativeExpressADView.render();
        }else {
        	this.finish();
        }
    }
	
	private Messenger mMessenger;
	/**
	 * Sends the close signal. Any failure, including a null messenger, is swallowed so closing
	 * still goes ahead.
	 */
	private void onCloseEvent(){
		try {
			Message msg = new Message();
			msg.what = 1;
			mMessenger.send(msg);
		}catch(Exception e){}
	}

	private View getConfirmDialog(){
		// Inflated only once. Resource ids are looked up by name through mContext, which onCreate
		// has already set to this activity. The close button stays hidden until an ad view is
		// added.
		if(mConfirmView==null){
			int layoutID = Utils.getId(mContext, "gdt_activity_native_express", "layout");
			Logger.i("res is "+layoutID);
			mConfirmView = View.inflate(this, layoutID, null);

			int id = Utils.getId(mContext, "container", "id");
			container = (ViewGroup) mConfirmView.findViewById(id);
			
			int closeId = Utils.getId(mContext, "gdt_close", "id");
			mCloseImage=(ImageView)mConfirmView.findViewById(closeId);
			mCloseImage.setVisibility(View.GONE);
			mCloseImage.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					onCloseEvent();
					finish();
				}
			});
		}
		return mConfirmView;
	}

	private ADSize getMyADSize() {
		int w = Utils.islandspace(AdAPIV2.getActivity())? 400:250;
		return new ADSize(w, ADSize.AUTO_HEIGHT);
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (nativeExpressADView != null) {
			nativeExpressADView.destroy();
		}
	}

	private String getPosId() {
		return getIntent().getStringExtra("pos_id");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onBackPressed() {
		// Back acts like the close button: the caller is told before the activity finishes.
		onCloseEvent();
		super.onBackPressed();
	}
}
