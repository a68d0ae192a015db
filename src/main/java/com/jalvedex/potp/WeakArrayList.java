package com.jalvedex.potp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/** A list that holds its items by weak reference. */
public class WeakArrayList<T> {
	private final ArrayList<WeakReference<T>> items;

	public WeakArrayList(int capacity) {
		items = new ArrayList<WeakReference<T>>(capacity);
	}

	/**
	 * Nothing keeps the item alive; it can drop out once it is collected.
	 */
	public void add(T item) {
		items.add(new WeakReference<T>(item));
	}

	/** Removes the item, and any item that has been collected. */
	public void remove(T item) {
		// Matches by identity, not equals, and prunes collected entries in the same pass.
		for (Iterator<WeakReference<T>> it = items.iterator(); it.hasNext();) {
			T held = it.next().get();
			if (held == null || held == item) {
				it.remove();
			}
		}
	}

	public void clear() {
		items.clear();
	}
}
