/*
 * GLSurfaceView with an OpenGL ES 2.0 renderer that clears every frame to opaque black over the
 * full surface.
 */
package com.zalravan.law.helloar;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 扫一扫的 AR 画面（OpenGL ES 2.0）。EasyAR 引擎（stubs/cn/easyar）在这里不能运行，
 * 画面只清成黑色，没有相机预览和识别。
 */
public class GLView extends GLSurfaceView {
    public GLView(Context context) {
        super(context);
        // This must come before setRenderer, because GLSurfaceView uses the client version when
        // the renderer is attached.
        setEGLContextClientVersion(2);
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                GLES20.glClearColor(0f, 0f, 0f, 1f);
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                GLES20.glViewport(0, 0, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
        });
    }

    /**
     * 回到扫一扫页面时重新绘制
     */
    public void onRestart() {
        // Asks for one frame. In the default continuous mode, frames are drawn anyway.
        requestRender();
    }
}
