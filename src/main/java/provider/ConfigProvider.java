/*
 * Subclasses choose the Config; DefaultConfigProviderTest expects DefaultConfigProvider to return
 * a DefaultConfig.
 */
package provider;

import settings.Config;

/**
 * Creates the app's {@link Config}.
 */
public abstract class ConfigProvider {
    public abstract Config createConfig();
}
