package unnamed;

/**
 * Stand-in for the configuration side of the usage-event SDK: it keeps the provider the app hands
 * in at start-up. The SDK itself is not rebuilt.
 */
public class InfocConfig {

    private static ConfigProvider provider;

    public static void setProvider(ConfigProvider configProvider) {
        provider = configProvider;
    }

    public interface ConfigProvider {
        String getFormatFileName();

        String getControlFileName();

        String getSupportLibPath();

        String getCacheDirName();

        String getPreferenceName();

        int getFirstInterval();

        int getMinInterval();

        int getIdleInterval();

        int getLongInterval();
    }
}
