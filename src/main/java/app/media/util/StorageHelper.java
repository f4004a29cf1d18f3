/*
 * Singleton that keeps an application Context. init stores the context, fills DeviceInfo's display
 * and memory fields, and then walks the device's storage volumes. getContext returns null until
 * init has run, and a later init replaces the stored context. The walk uses reflection on
 * StorageManager's getVolumeList and on StorageVolume's getPath and isRemovable.
 */
package app.media.util;

import android.content.Context;
import android.os.storage.StorageManager;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StorageHelper {
    private Context context;

    /*
    * 获取手机所有的存储卡（包括内置的和外接的）
    * */
    private void listStorageVolumes() {
        // This needs the context field to be set, so it runs only from init, after the assignment.
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

        try {
            @SuppressWarnings("rawtypes")
            Class storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = sm.getClass().getMethod("getVolumeList");
            Method getPath = storageVolumeClazz.getMethod("getPath");
            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
            // 调用getVolumeList方法
            Object result = getVolumeList.invoke(sm);
            // Array.getLength and Array.get work on the returned object whatever its array
            // component type, so no cast to a typed array is needed.
            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String path = (String) getPath.invoke(storageVolumeElement);
                boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private static class InstanceHolder {

        private static StorageHelper instance = new StorageHelper();

    }

    public static StorageHelper getInstance() {
        return InstanceHolder.instance;
    }

    public Context getContext() {
        return context;
    }

    public void init(Context context) {
        this.context = context;
        DeviceInfo.initDisplay(context);
        listStorageVolumes();
    }


}
