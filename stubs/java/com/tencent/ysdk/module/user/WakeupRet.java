// Stand-in for Tencent YSDK (not rebuilt): a wake-up notice (never sent by the stand-in).
package com.tencent.ysdk.module.user;

public class WakeupRet {
}
