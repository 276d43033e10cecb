package com.obtalor.sdk.base.inf;

import android.app.Application;

/**
 * module.chg 中列出的模块，由 SDKConfig.doModuleInit 加载后调用 onLoad
 */
public interface IModule {
    void onLoad(Application app, String moduleName, String moduleDexPath);
}
