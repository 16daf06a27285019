/*
 * Process-wide registry from a name to one Provider instance. Providers add themselves from static
 * initializers, registering a name again replaces the old entry, and an unknown name yields null.
 */
package dev.dralaria.mapping.providers;

import java.util.HashMap;

public class ProviderManager {

	private static final ProviderManager SINGLETON = new ProviderManager();

	public static ProviderManager getInstance() {
		return SINGLETON;
	}

	private java.util.Map<String, Provider> providers;
	
	private ProviderManager() {
		providers = new HashMap<>();
	}
	
	public void register(String name, Provider provider) {
		this.providers.put(name, provider);
	}
	
	public Provider getProvider(String name) {
		return this.providers.get(name);
	}
	
}
