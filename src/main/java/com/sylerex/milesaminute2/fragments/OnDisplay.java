/*
 * Called when a screen is shown; implementers load their content there.
 */
package com.sylerex.milesaminute2.fragments;

public interface OnDisplay {
	public void onDisplay();
}
