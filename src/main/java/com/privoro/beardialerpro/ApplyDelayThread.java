package com.privoro.beardialerpro;

import com.privoro.beardialerpro.calllog.CallLogManager;

class ApplyDelayThread extends Thread {
	final ApplyDelayClickListener owner;
	
	private final int delay;
	private final boolean enabled;

	ApplyDelayThread(ApplyDelayClickListener paramApplyDelayClickListener, int paramInt, boolean paramBoolean) {
		owner = paramApplyDelayClickListener;
		delay = paramInt;
		enabled = paramBoolean;
	}
  
	public void run() {
		try {
			// backupThreadId is set before the call and equals the id passed to backupCallLogs.
			CallLogManager.backupThreadId = Thread.currentThread().getId();
			owner.activity.serviceHelper.getCallLogManager().backupCallLogs(true, true, delay, Thread.currentThread().getId(), enabled);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
