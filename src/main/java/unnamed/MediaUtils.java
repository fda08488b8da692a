/*
 * Answers device questions before recording: whether any camcorder profile exists, whether a video
 * height fits the supported profiles, and whether free space exceeds a fixed threshold. It also
 * hands finished files to the media scanner. isResolutionSupported relies on
 * hasAnyCamcorderProfile, and scanFiles converts files to paths for scanMediaFiles.
 */
package unnamed;

import android.content.Context;
import android.media.CamcorderProfile;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Media utility
 */
public class MediaUtils {

    /**
     * Check if has any camcorder profile
     *
     * @return True, if has any camcorder profile; False, otherwise
     */
    public static boolean hasAnyCamcorderProfile() {
        boolean isSupported = true;
        try {
            // The non-short-circuit | calls hasProfile for every quality, and any exception from
            // one of them makes the whole answer false.
            isSupported = CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_2160P)
                    | CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_1080P)
                    | CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)
                    | CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)
                    | CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_CIF)
                    | CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_QVGA)
                    | CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_HIGH)
                    | CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_LOW);
        } catch (Exception e) {
            isSupported = false;
            e.printStackTrace();
        }
        return isSupported;
    }

    /**
     * Check if a resolution does not greater than the device supported resolution
     *
     * @param heightPixel Video height
     * @return True, if the resolution is supported; False, otherwise
     */
    public static boolean isResolutionSupported(int heightPixel) {
        boolean isSupported = true;
        // When the device reports no profile at all, the height is not checked and true is
        // returned.
        if (hasAnyCamcorderProfile()) {
            // The height picks the profile of the band it falls in: 1440 checks QUALITY_1080P and
            // 300 checks QUALITY_QVGA. Heights below 240 match no band and stay true.
            if (heightPixel >= 2160) {
                try {
                    isSupported = CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_2160P);
                } catch (Exception e) {
                    isSupported = false;
                }
            } else if (heightPixel >= 1080 && heightPixel < 2160) {
                try {
                    isSupported = CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_1080P);
                } catch (Exception e) {
                    isSupported = false;
                }
            } else if (heightPixel >= 720 && heightPixel < 1080) {
                try {
                    isSupported = CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P);
                } catch (Exception e) {
                    isSupported = false;
                }
            } else if (heightPixel >= 480 && heightPixel < 720) {
                try {
                    isSupported = CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P);
                } catch (Exception e) {
                    isSupported = false;
                }
            } else if (heightPixel >= 320 && heightPixel < 480) {
                try {
                    isSupported = CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_CIF);
                } catch (Exception e) {
                    isSupported = false;
                }
            } else if (heightPixel >= 240 && heightPixel < 320) {
                try {
                    isSupported = CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_QVGA);
                } catch (Exception e) {
                    isSupported = false;
                }
            }
        }
        return isSupported;
    }

    /**
     * Check if the space is enough
     *
     * @return True, if the space is enough; False, otherwise
     */
    public static boolean hasEnoughSpace() {
        // 104857600 is 100 × 1024 × 1024, so the threshold is 100 MiB if getAvailableSize reports
        // bytes. Exactly that amount counts as not enough.
        return DeviceInfo.getAvailableSize() > 104857600L;
    }

    /**
     * 媒体扫描
     *
     * @param c
     * @param fileAry
     */
    public static void scanFiles(final Context c, final File[] fileAry) {
        // A null context or array is ignored without error, and an empty array yields an empty
        // scan request.
        if (null != c && null != fileAry) {
            String[] mediaFiles = new String[fileAry.length];
            try {
                int index = 0;
                // A null element throws here and is caught, so no file in the array is scanned.
                for (File image : fileAry) {
                    mediaFiles[index++] = image.getAbsolutePath();
                }
                scanMediaFiles(c, mediaFiles);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Media scanner
     *
     * @param context    Context
     * @param mediaFiles Multiple absolute paths
     */
    public static void scanMediaFiles(final Context context, final String[] mediaFiles) {
        if (null != context && null != mediaFiles) {
            try {
                // Null MIME types and a null callback let the scanner infer each type and report
                // nothing back. The call returns before the scan finishes.
                MediaScannerConnection.scanFile(context, mediaFiles, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
