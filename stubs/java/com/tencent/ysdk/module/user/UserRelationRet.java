// Stand-in for Tencent YSDK (not rebuilt): a relation query result (never sent by the stand-in).
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
