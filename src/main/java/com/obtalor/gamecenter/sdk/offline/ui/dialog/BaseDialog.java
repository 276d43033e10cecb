package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * SDK弹框基类：按屏幕计算缩放比例，子类自行设置内容
 */
public class BaseDialog extends Dialog {

	/**
	 * 设计稿短边像素
	 */
	private static final float DESIGN_SIZE = 720f;

	/**
	 * 当前屏幕相对设计稿的缩放比例
	 */
	protected float scale = 1f;

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		scale = Math.min(dm.widthPixels, dm.heightPixels) / DESIGN_SIZE;
	}

	/**
	 * 设计稿像素换算为当前屏幕像素
	 */
	protected int getWidth(int px) {
		return (int) (px * scale);
	}
}
