/*
 * Static in-memory real-name state: the certified flag, age, source plat, username and an
 * in-progress flag. Every value resets to its default at process start; CertificationDialogV2
 * fills them after a successful submit.
 */
package com.obtalor.PaymentSdkV2.config;

/**
 * 当前实名状态（进程内存）
 */
public class CertifiactionConfig {
    private static boolean isRealName = false;
    private static int age = 0;
    private static String plat = "";
    private static String username = "";
    /**
     * CertificationDialogV2 clears this flag when certification succeeds.
     */
    private static boolean isRealing = false;

    public static boolean isIsRealName() {
        return isRealName;
    }

    public static void setIsRealName(boolean isRealName) {
        CertifiactionConfig.isRealName = isRealName;
    }

    public static int getAge() {
        return age;
    }

    public static void setAge(int age) {
        CertifiactionConfig.age = age;
    }

    public static String getPlat() {
        return plat;
    }

    public static void setPlat(String plat) {
        CertifiactionConfig.plat = plat;
    }

    public static String getUsername() {
        return username;
    }

    public static void setUsername(String username) {
        CertifiactionConfig.username = username;
    }

    public static boolean isIsRealing() {
        return isRealing;
    }

    public static void setIsRealing(boolean isRealing) {
        CertifiactionConfig.isRealing = isRealing;
    }
}
