package gen.com.ralmevia.ballz1;

/**
 * Has no members, so there is nothing to read from it.
 */
public final class Manifest {}
