package android.support.a;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

final class b {
    // Replaces the class loader's dex elements with ones built from the given files.
    static void b(ClassLoader loader, List<File> files, File dexDir)
            throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        Field pathListField = a.access$2200(loader, "pathList");
        Object dexPathList = pathListField.get(loader);
        a.access$2400(dexPathList, "dexElements", a(dexPathList, new ArrayList(files), dexDir));
    }

    private static Object[] a(Object dexPathList, ArrayList<File> files, File optimizedDirectory)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return (Object[]) ((Object[]) a.access$2300(dexPathList, "makeDexElements", new Class[]{ArrayList.class, File.class})
                .invoke(dexPathList, new Object[]{files, optimizedDirectory}));
    }
}
