package platform.engine.core

import android.app.Activity

internal object ReflectionUtils {
    /**
     * Follows the dot-separated field path md from the activity and returns the object at its end
     * when it is of the given type; null when md is null, a field is missing or a value on the way
     * is null.
     */
    fun <T> createInstance(type: Class<T>, activity: Activity, md: String?): T? {
        var value: Any? = activity
        // An empty md yields one empty name, which matches no field and gives null.
        for (name in md?.split('.') ?: return null) {
            val holder = value ?: return null
            // isAccessible lets private fields be read.
            value = fieldNamed(holder.javaClass, name)?.apply { isAccessible = true }?.get(holder)
                ?: return null
        }
        return if (type.isInstance(value)) type.cast(value) else null
    }

    private fun fieldNamed(start: Class<*>, name: String): java.lang.reflect.Field? {
        var type: Class<*>? = start
        while (type != null) {
            // Walks up the superclasses because declaredFields holds only the class's own fields;
            // the nearest declaration wins when names repeat.
            type.declaredFields.firstOrNull { it.name == name }?.let { return it }
            type = type.superclass
        }
        return null
    }
}
