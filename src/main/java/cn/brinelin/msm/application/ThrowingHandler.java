/*
 * Handler bound to the creating thread's Looper whose handleMessage throws a RuntimeException for
 * every message.
 */
package cn.brinelin.msm.application;

import android.os.Handler;
import android.os.Message;

class ThrowingHandler extends Handler
{
	ThrowingHandler(final ResourceLoadTask owner)
	{
		this.owner = owner;
	}

	final ResourceLoadTask owner;
	@Override
	public void handleMessage(Message message)
	{
		throw new RuntimeException();
	}
}
