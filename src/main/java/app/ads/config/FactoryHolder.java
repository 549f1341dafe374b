/*
 * Holds one shared ClientConfigFactory, created when this class first loads.
 */
package app.ads.config;

public final class FactoryHolder {
	
	public static final ClientConfigFactory factory = new ClientConfigFactory();

}
