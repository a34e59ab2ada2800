/*
 * An empty final class with no members, fields or behaviour.
 */
package com.ralmevia.ballz;

public final class Manifest {}
