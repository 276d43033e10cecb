// Stand-in for the GDT ad SDK (com.qq.e): not the real SDK. An express ad's size in dp.
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int AUTO_HEIGHT = -2;

    private final int width;

    public ADSize(int width, int height) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
