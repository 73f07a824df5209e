// Stand-in for ironSource's Placement (mediationsdk): the placement a rewarded video was shown for.
package com.ironsource.mediationsdk.model;

public class Placement {

	/**
	 * Lacks the SDK's reward name and amount.
	 */
	private final String placementName;

	public Placement(String placementName) {
		this.placementName = placementName;
	}

	@Override
	public String toString() {
		return placementName;
	}
}
