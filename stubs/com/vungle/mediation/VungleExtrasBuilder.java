/* Stand-in for Vungle's mediation extras: a Bundle that carries the placements. */
package com.vungle.mediation;

import android.os.Bundle;

public class VungleExtrasBuilder {
	private final Bundle extras = new Bundle();

	public VungleExtrasBuilder(String[] placements) {
		extras.putStringArray("allPlacements", placements);
	}

	public Bundle build() {
		return extras;
	}
}
