package com.dorvaren.tangguohuawei;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
