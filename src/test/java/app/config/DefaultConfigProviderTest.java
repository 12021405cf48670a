/*
 * Checks that DefaultConfigProvider.createConfig returns a DefaultConfig rather than some other
 * Config.
 */
package app.config;

import static org.junit.Assert.assertTrue;

import defaults.DefaultConfig;

import org.junit.Test;

public class DefaultConfigProviderTest {
    @Test
    public void createsADefaultConfig() {
        assertTrue(new DefaultConfigProvider().createConfig() instanceof DefaultConfig);
    }
}
