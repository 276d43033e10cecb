package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.listener.CheckTipsListener;

/**
 * 游戏主动调起的评价引导弹框：意见反馈 → 1，五星好评 → 0
 */
public class NewTksSupporDialog extends TksSupporDialog {

    public NewTksSupporDialog(Context context, CheckTipsListener listener) {
        super(context, listener);
    }

    @Override
    protected String getTipsText() {
        return "觉得游戏好玩吗？到应用市场给个五星好评吧，有意见也可以直接告诉我们";
    }

    @Override
    protected String getComplainText() {
        return "意见反馈";
    }

    @Override
    protected String getPraiseText() {
        return "五星好评";
    }
}
