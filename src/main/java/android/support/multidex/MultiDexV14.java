/*
 * Adds dex files to a running class loader by reflection. install reads the loader's pathList
 * object, has that object build elements for the files through its own makeDexElements method,
 * with dexDir as the optimized directory, and passes the resulting array to
 * MultiDex.expandFieldArray for the dexElements field.
 */
package android.support.multidex;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

final class MultiDexV14 {
    // Replaces the class loader's dex elements with ones built from the given files.
    static void install(ClassLoader loader, List<File> files, File dexDir)
            throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        Field pathListField = MultiDex.findField(loader, "pathList");
        Object dexPathList = pathListField.get(loader);
        MultiDex.expandFieldArray(dexPathList, "dexElements", makeDexElements(dexPathList, new ArrayList(files), dexDir));
    }

    private static Object[] makeDexElements(Object dexPathList, ArrayList<File> files, File optimizedDirectory)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The method is looked up by the exact parameter types ArrayList and File, which is why
        // install copies the list into an ArrayList.
        return (Object[]) MultiDex.findMethod(dexPathList, "makeDexElements", new Class[]{ArrayList.class, File.class})
                .invoke(dexPathList, new Object[]{files, optimizedDirectory});
    }
}
