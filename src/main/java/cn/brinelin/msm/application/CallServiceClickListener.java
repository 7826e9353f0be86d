/*
 * Click listener that asks the given CallService to remove its call view whenever the view it is
 * attached to is clicked.
 */
package cn.brinelin.msm.application;

import android.view.View;

class CallServiceClickListener implements View.OnClickListener
{
	final CallService service;

	CallServiceClickListener(CallService service)
	{
		this.service = service;
	}

	@Override
	public void onClick(View v)
	{
		service.removeCallView();
	}
}
