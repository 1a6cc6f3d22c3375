/*
 * Runnable scheduled by PasswordChangeListener that sends the new password for a channel to the
 * activity's current camera as a SetUserInfo request.
 */
package com.ralbezo.ihomekit.ralbezo;

import com.tutk.IOTC.AVIOCTRLDEFs;

class PasswordDelayedTask implements Runnable
{
	final PasswordChangeListener	owner;
	private final int				channel;
	private final String			password;

	PasswordDelayedTask(PasswordChangeListener owner, int channel, String password)
	{
		this.owner = owner;
		this.channel = channel;
		this.password = password;
	}

	@Override
	public void run()
	{
		// currentCamera is read when the task runs, not when it is scheduled.
		owner.activity.currentCamera.sendIOCtrl(0, 1578,
																																		AVIOCTRLDEFs.SMsgAVIoctrlSetUserInfoReq.parseContent(channel, password));
	}
}
