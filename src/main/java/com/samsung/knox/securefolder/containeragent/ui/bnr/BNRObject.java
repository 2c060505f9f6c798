package com.samsung.knox.securefolder.containeragent.ui.bnr;

import android.content.Context;

public abstract class BNRObject
{
	protected Context m_Context = null;
	protected int m_PercentStart = 0;
	protected int m_PercentEnd = 100;
	protected static int CurrentPercent = 0;
	
	protected BNRObject(Context context)
	{
		this.m_Context = context;
	}
	
	public abstract boolean Backup();

	/** Only the kinds that can restore override this; the others have nothing to restore. */
	public boolean Restore()
	{
		return false;
	}

	/** Progress by item count, on the same scale as UpdatePecentForSF. */
	protected void UpdatePecent(String name, long totalnum, long currentnum)
	{
		UpdatePecentForSF(name, totalnum, currentnum, totalnum, currentnum);
	}

	/*********************************
	 * 
	 * These methods are used for updating the progress bar
	 *********************************/
	protected void UpdatePecentForSF(String name, long totalsize, long currentsize, long totalnum, long currentnum)
	{
		int oldPercent = CurrentPercent;
		// Scales bytes into the m_PercentStart..m_PercentEnd range; with 0..100 and 250 of 1000
		// bytes this gives 25.
		CurrentPercent = m_PercentStart + (int) (((m_PercentEnd-m_PercentStart) * currentsize)/totalsize);
        
		// A non-null name forces an update even when the percent is unchanged.
		if((name!=null) || (oldPercent != CurrentPercent))
		{
			
			if(BNRWizardService.isSecureFolderBackup)
			{
				BNRWizardService.CallUISecureFolerUpdate(CurrentPercent, currentsize, totalsize, totalnum, currentnum);
			}
		}
	}
}
