// Stand-in for Tencent YSDK (not rebuilt): a sign-in result (flag 0 = success, open_id = the account).
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int flag;
    public String open_id = "";
}
