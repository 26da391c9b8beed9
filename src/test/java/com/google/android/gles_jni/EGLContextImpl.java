/*
 * Carries only the context handle passed in; getGL returns null, so nothing can draw through this
 * context.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Host part of the GPU, in place of the platform's class (loaded outside Robolectric's sandbox
 * with EGL10, whose constants make one): a context handle without the native GL behind it.
 */
public class EGLContextImpl extends EGLContext {
    /**
     * Package-private, so code in this package can read the handle.
     */
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        return null;
    }
}
