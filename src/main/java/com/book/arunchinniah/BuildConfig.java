package com.book.arunchinniah;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
