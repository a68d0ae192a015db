/* Stand-in for the item type of Amazon's in-app purchasing SDK, which no registry here serves. */
package com.amazon.inapp.purchasing;

public class Item {
	public enum ItemType {
		CONSUMABLE, ENTITLED, SUBSCRIPTION
	}
}
