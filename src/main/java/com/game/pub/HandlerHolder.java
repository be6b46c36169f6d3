/*
 * Stores the Android Handler passed to setHandler, as a Callback implementation.
 */
package com.game.pub;

import android.os.Handler;

import com.belrinix.callback.Callback;

public final class HandlerHolder implements Callback
{
	private Handler handler;
	
	public final void setHandler(final Handler handler) {
        this.handler = handler;
	}
}
