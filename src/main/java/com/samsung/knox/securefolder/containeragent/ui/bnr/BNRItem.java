/*
 * Holds one backup file's name and date as plain strings, read and replaced through getters and
 * setters that do no checks on the values.
 */
package com.samsung.knox.securefolder.containeragent.ui.bnr;

public class BNRItem { 

	private String BNRFileName;
	private String BNRFileDate;
	
	public BNRItem(String BNRName, String BNRDate) { 
		this.BNRFileName = BNRName; 
		this.BNRFileDate = BNRDate; 
	}

	public String getName() { 
		return BNRFileName; 
	} 
	public String getDate() { 
		return BNRFileDate; 
	} 
	
	public void setFileName (String BNRName){
		this.BNRFileName = BNRName;
	}
	
	public void setFileDate (String BNRDate){
		this.BNRFileDate = BNRDate;
	}
}
