/*
 * Maps a document-tree Uri from the storage access framework to an absolute filesystem path. The
 * tree document id is split at ":" into a volume id and a path within that volume. The volume id
 * is matched against the storage volumes that StorageManager reports through reflection, and the
 * matching volume's root path is joined with the relative path. Before Lollipop, or when no volume
 * matches, the result is just the separator.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * Utility to retrieving file path from Uri. Introduced in Lollipop +
 */
public class DocumentTreeUtils {

    private static final String TAG = DocumentTreeUtils.class.getSimpleName();

    /**
     * Example: id "primary:DCIM/Camera" on a primary volume at "/storage/emulated/0" gives
     * "/storage/emulated/0/DCIM/Camera". Id "primary:" gives just the volume root, since the
     * relative part becomes "/" and then "" once its trailing separator is cut.
     */
    public static String getPathFromTreeUri(Context context, Uri treeUri) {
        if (treeUri == null) {
            return null;
        }
        final String volumeId = getVolumeId(treeUri);
        String volumePath = getStorageVolumePath(volumeId, context);
        if (volumePath == null) {
            return File.separator;
        }
        // Both parts lose a trailing separator so that the join below yields a single separator
        // between them and none at the end.
        if (volumePath.endsWith(File.separator)) {
            volumePath = volumePath.substring(0, volumePath.length() - 1);
        }
        String documentPath = getRelativePath(treeUri);
        if (documentPath.endsWith(File.separator)) {
            documentPath = documentPath.substring(0, documentPath.length() - 1);
        }
        if (documentPath.length() > 0) {
            if (documentPath.startsWith(File.separator)) {
                return volumePath + documentPath;
            } else {
                return volumePath + File.separator + documentPath;
            }
        }
        return volumePath;
    }

    /**
     * 获取外部存储卡的路径
     *
     * @param volumeId
     * @param context
     * @return
     */
    private static String getStorageVolumePath(String volumeId, Context context) {
        // getVolumeList, getUuid, getPath and isPrimary are reached by reflection; any failure,
        // including a missing method, makes the result null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }
        try {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeListMethod = storageManager.getClass().getMethod("getVolumeList");
            Method getUuidMethod = storageVolumeClazz.getMethod("getUuid");
            Method getPathMethod = storageVolumeClazz.getMethod("getPath");
            Method isPrimaryMethod = storageVolumeClazz.getMethod("isPrimary");
            Object result = getVolumeListMethod.invoke(storageManager);
            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String uuid = (String) getUuidMethod.invoke(storageVolumeElement);
                // The primary volume is chosen by the literal id "primary", whatever its uuid;
                // every other volume is matched by comparing its uuid with the id.
                Boolean primary = (Boolean) isPrimaryMethod.invoke(storageVolumeElement);
                // primary 表示是主要的外部存储（内置存储卡）
                if (primary && "primary".equals(volumeId)) {
                    return (String) getPathMethod.invoke(storageVolumeElement);
                }
                // uuid为该存储的id
                if (uuid != null && uuid.equals(volumeId)) {
                    return (String) getPathMethod.invoke(storageVolumeElement);
                }
            }

            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static String getVolumeId(Uri treeUri) {
        final String docId = DocumentsContract.getTreeDocumentId(treeUri);
        // Everything before the first ":" is the volume id, for example "primary" or a volume
        // uuid.
        final String[] split = docId.split(":");
        if (split.length > 0) {
            return split[0];
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static String getRelativePath(Uri treeUri) {
        final String docId = DocumentsContract.getTreeDocumentId(treeUri);
        final String[] split = docId.split(":");
        if (split.length >= 2) {
            String path = split[1];
            if (path == null) {
                path = File.separator;
            }
            return path;
        }
        return File.separator;
    }

}
