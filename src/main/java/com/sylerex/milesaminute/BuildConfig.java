package com.sylerex.milesaminute;

public final class BuildConfig{

	public final static boolean DEBUG = true;
}
