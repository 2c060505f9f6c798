/*
 * Holds one shared IdentitySession, created once when the class loads.
 */
package identity;

public abstract class DefaultsHolder {
    public static final IdentitySession defaults = new IdentitySession(15);
}
