/*
 * Reads the application's manifest meta-data and instantiates every class whose entry value equals
 * "ImageModule", returning the instances in an untyped list that callers cast to ImageModule.
 */
package modules;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;

/**
 * Finds the ImageModules that the application's manifest names: meta-data entries whose value is
 * "ImageModule" and whose name is the module's class.
 */
public final class ModuleParser {
    private final Context context;

    public ModuleParser(Context context) {
        this.context = context;
    }

    public ArrayList parse() {
        ArrayList modules = new ArrayList();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                for (String key : info.metaData.keySet()) {
                    if ("ImageModule".equals(info.metaData.get(key))) {
                        // The key is taken as a class name and needs a public no-argument
                        // constructor; any failure aborts the whole parse as a RuntimeException
                        // rather than skipping the entry.
                        modules.add(Class.forName(key).newInstance());
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            throw new RuntimeException("Unable to find the image modules", e);
        }
        return modules;
    }
}
