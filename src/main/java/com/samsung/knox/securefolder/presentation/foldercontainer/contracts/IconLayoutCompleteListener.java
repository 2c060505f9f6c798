package com.samsung.knox.securefolder.presentation.foldercontainer.contracts;

@FunctionalInterface
public interface IconLayoutCompleteListener {
	/**
	 * Shared delay of 600, exposed as an implicit public static final field.
	 */
	int LOAD_DELAY = 600;
	/**
	 * Called after the page load (icon adding) is complete.
	 */
	void onLayoutComplete();
}
