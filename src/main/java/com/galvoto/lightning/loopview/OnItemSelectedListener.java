package com.galvoto.lightning.loopview;

/**
 * Notified with the index of the item that became selected.
 */
public interface OnItemSelectedListener {

	/**
	 * On select.
	 *
	 * @param index
	 *            the index
	 */
	void onItemSelected(int index);
}
