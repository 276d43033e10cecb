package com.obtalor.armorbear.nearme.gamecenter.resources;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int icon = 0x7f0200a8;

        private drawable() {
        }
    }

    public static final class xml {
        public static final int ywfile_paths = 0x7f060003;
        public static final int network_security_config = 0x7f060002;

        private xml() {
        }
    }

}
