package com.nordato.activity;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Reads the GL renderer and vendor of the device, and hands them back to
 * {@link EmulatorCheckHomeActivity} as the "GLInfo" extra ("Model: ...\nVendor: ...\n").
 */
public class EmulatorCheckActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GLSurfaceView surfaceView = new GLSurfaceView(this);
        surfaceView.setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                final String glInfo = "Model: " + GLES20.glGetString(GLES20.GL_RENDERER) + "\n"
                        + "Vendor: " + GLES20.glGetString(GLES20.GL_VENDOR) + "\n";
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK, new Intent().putExtra("GLInfo", glInfo));
                        finish();
                        overridePendingTransition(0, 0);
                    }
                });
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
            }

            @Override
            public void onDrawFrame(GL10 gl) {
            }
        });
        setContentView(surfaceView);
    }
}
