package defaults;

import settings.Config;

/**
 * The configuration used when nothing else is given.
 */
public class DefaultConfig implements Config {
}
