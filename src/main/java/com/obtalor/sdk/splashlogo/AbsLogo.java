/*
 * Base for splash-logo players. The setters receive one logo type's settings, including an
 * integer-keyed map of Logos entries, and a subclass implements showLogo to play them on an
 * activity and then call back. The fields are protected so subclasses can read them directly, and
 * they stay null or zero until a setter runs.
 */
package com.obtalor.sdk.splashlogo;

import android.app.Activity;

import com.obtalor.sdk.inf.GAction;

import java.util.Map;

/**
 * 闪屏 logo 基类，子类由 joy_logo.chg 的 logo_type 反射创建(需公开无参构造)
 */
public abstract class AbsLogo {
    protected int logo_num;
    protected String logo_name;
    protected int logo_orientation;
    protected String bl_reserve1;
    protected String bl_reserve2;
    protected Map<Integer, Logos> logos;

    public void setLogo_num(int logo_num) {
        this.logo_num = logo_num;
    }

    public void setLogo_name(String logo_name) {
        this.logo_name = logo_name;
    }

    public void setLogo_orientation(int logo_orientation) {
        this.logo_orientation = logo_orientation;
    }

    public void setBl_reserve1(String bl_reserve1) {
        this.bl_reserve1 = bl_reserve1;
    }

    public void setBl_reserve2(String bl_reserve2) {
        this.bl_reserve2 = bl_reserve2;
    }

    public void setLogos(Map<Integer, Logos> logos) {
        this.logos = logos;
    }

    /**
     * 依次显示 logo，结束后回调 back
     */
    public abstract void showLogo(Activity activity, GAction back);
}
