// Stand-in for androidx ViewModelProvider.Factory (library internal, short name kept)
package G0;

import androidx.lifecycle.C_2;

/** Makes view models; by default through the class's no-argument constructor. */
public interface c_2 {
    default C_2 j(Class<?> modelClass) {
        try {
            return (C_2) modelClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
    }

    /** Makes a view model with the extras of its request; by default as without them. */
    default C_2 j(Class<?> modelClass, M.b extras) {
        return j(modelClass);
    }
}
