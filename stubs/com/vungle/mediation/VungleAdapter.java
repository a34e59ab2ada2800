/* Stand-in for Vungle's AdMob mediation adapter: the class that Vungle's extras are keyed by. */
package com.vungle.mediation;

public class VungleAdapter {
}
