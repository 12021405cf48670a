package settings;

/**
 * The app's configuration, as a {@link provider.ConfigProvider} creates it.
 */
public interface Config {
}
