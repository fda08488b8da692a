/*
 * Supplies fixed settings to InfocConfig: names for a format file, a control file, a cache
 * directory and a preferences store, a support library path, and four intervals returned as plain
 * ints (2000, 500, 120000, 600000).
 */
package unnamed;

public class InfocSettings implements InfocConfig.ConfigProvider {
    private static final String TAG = InfocSettings.class.getSimpleName();

    @Override
    public String getFormatFileName() {
        return "kfmt.dat";
    }

    @Override
    public String getControlFileName() {
        return "kctrl.dat";
    }

    @Override
    public String getSupportLibPath() {
        return "/lib/libcmcm_support.so";
    }

    @Override
    public String getCacheDirName() {
        return "infoc_cache";
    }

    @Override
    public String getPreferenceName() {
        return "infoc_preference";
    }

    @Override
    public int getFirstInterval() {
        return 2000;
    }

    @Override
    public int getMinInterval() {
        return 500;
    }

    @Override
    public int getIdleInterval() {
        return 120000;
    }

    @Override
    public int getLongInterval() {
        return 600000;
    }
}
