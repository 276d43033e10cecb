/*
 * Data model for the logo configuration: a version, a type count and a map from logo_name to
 * Logo_type. Each Logo_type carries an orientation, a type string, a count, two reserve strings
 * and an integer-keyed map of Logo entries. There are only getters and setters, so every value is
 * whatever the loader assigns, and each one stays null or zero until then.
 */
package com.obtalor.sdk.splashlogo;

import java.util.Map;

/**
 * joy_logo.chg 的内容：版本、类型数、按 logo_name 存放的 logo 类型
 */
public class LogoCfgData {
    private String version;
    private int type_num;
    private Map<String, Logo_type> logoTypes;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getType_num() {
        return type_num;
    }

    public void setType_num(int type_num) {
        this.type_num = type_num;
    }

    public Map<String, Logo_type> getLogoTypes() {
        return logoTypes;
    }

    public void setLogoTypes(Map<String, Logo_type> logoTypes) {
        this.logoTypes = logoTypes;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing LogoCfgData instance; anything
     * that creates it by reflection must supply one.
     */
    public class Logo_type {
        private String logo_name;
        private int logo_orientation;
        private String logo_type;
        private int logo_num;
        private String bl_reserve1;
        private String bl_reserve2;
        /**
         * Java generics are invariant, so this Map<Integer, Logo> cannot be assigned straight to
         * AbsLogo.setLogos, which takes Map<Integer, Logos>; handing it over needs a copy or a
         * cast.
         */
        private Map<Integer, Logo> logos;

        public String getLogo_name() {
            return logo_name;
        }

        public void setLogo_name(String logo_name) {
            this.logo_name = logo_name;
        }

        public int getLogo_orientation() {
            return logo_orientation;
        }

        public void setLogo_orientation(int logo_orientation) {
            this.logo_orientation = logo_orientation;
        }

        public String getLogo_type() {
            return logo_type;
        }

        public void setLogo_type(String logo_type) {
            this.logo_type = logo_type;
        }

        public int getLogo_num() {
            return logo_num;
        }

        public void setLogo_num(int logo_num) {
            this.logo_num = logo_num;
        }

        public String getBl_reserve1() {
            return bl_reserve1;
        }

        public void setBl_reserve1(String bl_reserve1) {
            this.bl_reserve1 = bl_reserve1;
        }

        public String getBl_reserve2() {
            return bl_reserve2;
        }

        public void setBl_reserve2(String bl_reserve2) {
            this.bl_reserve2 = bl_reserve2;
        }

        public Map<Integer, Logo> getLogos() {
            return logos;
        }

        public void setLogos(Map<Integer, Logo> logos) {
            this.logos = logos;
        }

        /**
         * 一个 logo 的配置，字段同 Logos
         */
        public class Logo extends Logos {
        }
    }
}
