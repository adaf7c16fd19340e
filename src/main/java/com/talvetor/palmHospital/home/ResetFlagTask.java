package com.talvetor.palmHospital.home;

import java.util.TimerTask;

/**
 * Ends the exit wait: exitPending is cleared.
 */
class ResetFlagTask extends TimerTask
{
	final HomeActivity activity;

	ResetFlagTask(HomeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.exitPending = false;
	}
}
