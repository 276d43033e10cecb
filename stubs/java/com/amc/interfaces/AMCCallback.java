// Stand-in for the ad-click plugin's init callback (com.amc): not the real plugin.
package com.amc.interfaces;

public interface AMCCallback {
    void initOperator(String s);
}
