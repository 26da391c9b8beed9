/*
 * Provides, through getEGL, a dynamic proxy that implements EGL10. Only the config-count and
 * config-attribute queries write results. Every method returning boolean returns true, and every
 * other method returns null.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * Host part of the GPU, in place of the platform's EGL entry (Robolectric loads javax.* outside
 * its sandbox, so no shadow reaches it): the display's EGL answers the queries about its one
 * configuration (a pbuffer up to 4096 pixels wide, as common GPUs allow); it renders nothing.
 */
public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
            new Class<?>[]{EGL10.class}, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "eglGetConfigs":
                        ((int[]) args[3])[0] = args[1] == null ? 1 : Math.min((int) args[2], 1);
                        break;
                    case "eglGetConfigAttrib":
                        ((int[]) args[3])[0] = (int) args[2] == EGL10.EGL_MAX_PBUFFER_WIDTH ? 4096 : 0;
                        break;
                    default:
                        break;
                }
                // Boolean methods report success; methods returning objects, such as a display or
                // context, return null.
                return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
