/*
 * Shows a privacy confirmation dialog for TV-style navigation with four buttons: confirm, exit,
 * and two underlined links that open the user-service and privacy pages through SdkAPI. The layout
 * is inflated and wired only inside show(), after super.show(), so the button fields stay null
 * until the first show. Each button changes its background color on focus change and on touch down
 * and up, so remote-control focus and touch both give feedback. Confirm reports true and exit
 * reports false to the GAction given to the constructor, then the dialog dismisses itself; the
 * caller decides what each answer means.
 */
package com.obtalor.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.splashlogo.R;

public class PrivacyConfirmTVDialog extends Dialog {
    private Context mContext;
    private Button tvPrivacy = null;
    private Button tvProtected = null;
    private Button btnExit = null;
    private Button btnConfirm = null;
    /**
     * Must be non-null by the time confirm or exit is clicked, because both click handlers call it
     * without a check.
     */
    private GAction<Boolean> listener = null;

    public PrivacyConfirmTVDialog(Context context, GAction<Boolean> action) {
        // Theme_Panel gives a borderless window, and the dim flag with amount 0.9 (on the 0 to 1
        // scale) nearly hides whatever is behind the dialog.
        super(context, android.R.style.Theme_Panel);
        mContext = context;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setDimAmount(0.9f);
        this.listener = action;
    }

    public void show() {
        // The window is shown first and the content built after. setFunction must follow initView
        // because it uses the button fields initView assigns, and setCancelable(false) stops back
        // from closing the dialog, so only confirm or exit can end it.
        super.show();
        initView();
        showTips();
        setFunction();
        setCancelable(false);
    }

    private void initView() {
        View view = getLayoutInflater().inflate(R.layout.gsdk_splash_layout_privacytv, null);
        tvPrivacy = (Button) view.findViewById(R.id.gsdk_splash_layout_privacy_tv_privacy);
        // OR-ing in the underline flag keeps the button's other paint flags; only the two link
        // buttons are underlined.
        tvPrivacy.setPaintFlags(tvPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvProtected = (Button) view.findViewById(R.id.gsdk_splash_layout_privacy_tv_protected);
        tvProtected.setPaintFlags(tvProtected.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btnExit = (Button) view.findViewById(R.id.gsdk_splash_layout_privacy_btn_exit);
        btnConfirm = (Button) view.findViewById(R.id.gsdk_splash_layout_privacy_btn_confirm);
        // Confirm starts with focus and is painted the focused color here by hand, because its
        // focus listener is attached later in setFunction and does not see this first focus
        // change.
        btnConfirm.requestFocus();
        btnConfirm.setBackgroundColor(0xff22C913);
        setContentView(view);
    }

    private void setFunction() {
        // Every button uses the same focused color; when focus leaves, confirm and the two links
        // return to one shared color, while exit returns to its own value 0xffB9B9B9.
        btnConfirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    btnConfirm.setBackgroundColor(0xff22C913);
                } else {
                    btnConfirm.setBackgroundColor(0xff22C993);
                }
            }
        });

        btnExit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    btnExit.setBackgroundColor(0xff22C913);
                } else {
                    btnExit.setBackgroundColor(0xffB9B9B9);
                }
            }
        });

        tvPrivacy.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvPrivacy.setBackgroundColor(0xff22C913);
                } else {
                    tvPrivacy.setBackgroundColor(0xff22C993);
                }
            }
        });

        tvProtected.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvProtected.setBackgroundColor(0xff22C913);
                } else {
                    tvProtected.setBackgroundColor(0xff22C993);
                }
            }
        });


        //添加功能，点击事件等
        btnConfirm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btnConfirm.setBackgroundColor(0xff22C913);
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    btnConfirm.setBackgroundColor(0xff22C993);
                }
                // Returning false leaves the touch unconsumed, so the click listener set below
                // still fires; ACTION_UP restores the unfocused color even if the button still has
                // focus.
                return false;
            }
        });

        btnExit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btnExit.setBackgroundColor(0xff22C913);
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    btnExit.setBackgroundColor(0xffB9B9B9);
                }
                return false;
            }
        });

        tvPrivacy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tvPrivacy.setBackgroundColor(0xff22C913);
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    tvPrivacy.setBackgroundColor(0xff22C993);
                }
                return false;
            }
        });

        tvProtected.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tvProtected.setBackgroundColor(0xff22C913);
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    tvProtected.setBackgroundColor(0xff22C993);
                }
                return false;
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is delivered before dismiss(), so the caller's handler runs while the
                // dialog is still on screen.
                listener.onResult(true);
                dismiss();
            }
        });

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResult(false);
                dismiss();
            }
        });

        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link buttons only open a page; the dialog stays open and the listener is not
                // called.
                SdkAPI.jumpUserServerPage();
            }
        });

        tvProtected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkAPI.jumpUserprivacyPage();
            }
        });


    }

    private void showTips()
    {
        // The channel id is read each time show() runs, so the hint toast appears once per show()
        // on the matching channel.
        String channelId = GameBaseConfig.getInstance().getChannelId();

        // 只有渠道7000016显示按键提示
        if (!"7000016".equals(channelId)) {
            return;
        }

        // The toast gets its own text view (from API 30 a text toast has no view to restyle).
        // setTextSize(35) is read as 35 sp.
        Toast toast = new Toast(this.mContext);
        TextView textView = new TextView(this.mContext);
        textView.setText("按A键确认并进入游戏");
        toast.setView(textView);
        toast.setDuration(Toast.LENGTH_LONG);
        // Styling after setView still takes effect because the toast holds this same TextView
        // instance.
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(35);
        toast.show();
    }
}
