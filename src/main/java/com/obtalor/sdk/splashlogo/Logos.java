/*
 * Display data for one logo: a time, an image source, a background colour split into separate red,
 * green and blue ints, and two reserve strings. The fields are set only through setters and start
 * at zero or null.
 */
package com.obtalor.sdk.splashlogo;

/**
 * 单个 logo 的显示数据
 */
public class Logos {
    private int logo_time;
    private String logo_src;
    /**
     * The colour is stored as three separate channel ints rather than one packed value, and no
     * range is enforced here, so any 0–255 limit is up to whoever reads them.
     */
    private int logo_bgcolor_r;
    private int logo_bgcolor_g;
    private int logo_bgcolor_b;
    private String lg_reserve1;
    private String lg_reserve2;

    public int getLogo_time() {
        return logo_time;
    }

    public void setLogo_time(int logo_time) {
        this.logo_time = logo_time;
    }

    public String getLogo_src() {
        return logo_src;
    }

    public void setLogo_src(String logo_src) {
        this.logo_src = logo_src;
    }

    public int getLogo_bgcolor_r() {
        return logo_bgcolor_r;
    }

    public void setLogo_bgcolor_r(int logo_bgcolor_r) {
        this.logo_bgcolor_r = logo_bgcolor_r;
    }

    public int getLogo_bgcolor_g() {
        return logo_bgcolor_g;
    }

    public void setLogo_bgcolor_g(int logo_bgcolor_g) {
        this.logo_bgcolor_g = logo_bgcolor_g;
    }

    public int getLogo_bgcolor_b() {
        return logo_bgcolor_b;
    }

    public void setLogo_bgcolor_b(int logo_bgcolor_b) {
        this.logo_bgcolor_b = logo_bgcolor_b;
    }

    public String getLg_reserve1() {
        return lg_reserve1;
    }

    public void setLg_reserve1(String lg_reserve1) {
        this.lg_reserve1 = lg_reserve1;
    }

    public String getLg_reserve2() {
        return lg_reserve2;
    }

    public void setLg_reserve2(String lg_reserve2) {
        this.lg_reserve2 = lg_reserve2;
    }
}
