/*
 * Supplies a fresh DefaultConfig whenever the ConfigProvider hook createConfig is called.
 */
package app.config;

import defaults.DefaultConfig;
import provider.ConfigProvider;
import settings.Config;

public class DefaultConfigProvider extends ConfigProvider {
    @Override
    public final Config createConfig() {
        return new DefaultConfig();
    }
}
