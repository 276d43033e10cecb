// Stand-in for Tencent YSDK (not rebuilt): the sign-in platforms.
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    WX
}
