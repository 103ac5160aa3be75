/*
 * Draws I420 frames with OpenGL ES 2.0. buildProgram must run first, on the GL thread with a
 * current context, to link the shaders and create three textures. drawFrame then uploads the Y, U
 * and V planes into textures 0 to 2 and draws one textured quad moved by the given matrix. The
 * vertex and texture-coordinate buffers are direct buffers kept for the program's lifetime.
 */
package com.tuya.smart.ipc.yuv.monitor.opengl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The monitor's GL program: one quad over the view, textured from the frame's three I420 planes
 * (converted to RGB in the fragment shader) and moved by the renderer's matrix. The texture
 * coordinates ({@link #getVerticesT()}: left-top, left-bottom, right-bottom, right-top, 0..1 of the
 * frame) show the whole frame, or the part a feature track follows.
 */
class GLProgram {
    /**
     * Moves each corner by uMatrix and passes its texture coordinate on to the fragment shader.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uMatrix;\n"
                    + "attribute vec4 vPosition;\n"
                    + "attribute vec2 aTexCoord;\n"
                    + "varying vec2 tc;\n"
                    + "void main() {\n"
                    + "  gl_Position = uMatrix * vPosition;\n"
                    + "  tc = aTexCoord;\n"
                    + "}\n";
    /**
     * Luminance textures give each plane's byte as 0..1 in the red channel. Subtracting 0.5
     * centres U and V, and the same full-range BT.601 factors as the software view turn them into
     * RGB.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "uniform sampler2D tex_y;\n"
                    + "uniform sampler2D tex_u;\n"
                    + "uniform sampler2D tex_v;\n"
                    + "varying vec2 tc;\n"
                    + "void main() {\n"
                    + "  float y = texture2D(tex_y, tc).r;\n"
                    + "  float u = texture2D(tex_u, tc).r - 0.5;\n"
                    + "  float v = texture2D(tex_v, tc).r - 0.5;\n"
                    + "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n"
                    + "}\n";
    /**
     * Clip-space corners in the order left-top, left-bottom, right-bottom, right-top, drawn as a
     * triangle fan.
     */
    private static final float[] VERTICES = {-1f, 1f, -1f, -1f, 1f, -1f, 1f, 1f};
    /**
     * Matches the vertices corner for corner. t is 0 at the top because glTexImage2D puts the
     * first row of bytes at t 0, so the frame shows upright.
     */
    private static final float[] TEXTURE = {0f, 0f, 0f, 1f, 1f, 1f, 1f, 0f};

    /**
     * Direct buffers so that GL can read them from native memory.
     */
    private final FloatBuffer vertices = floats(VERTICES);
    private final FloatBuffer verticesT = floats(TEXTURE);
    /**
     * One texture name per plane, in Y, U, V order to match the sampler units.
     */
    private final int[] textures = new int[3];
    private int program;

    private static FloatBuffer floats(float[] values) {
        // Direct and in native byte order, as glVertexAttribPointer needs; each float takes 4
        // bytes.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinds after the put, so that GL reads from the first value.
        buffer.put(values).position(0);
        return buffer;
    }

    FloatBuffer getVerticesT() {
        return verticesT;
    }

    /**
     * Creates the program and textures once; calling it again makes a new program and new
     * textures.
     */
    void buildProgram() {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        GLES20.glGenTextures(3, textures, 0);
    }

    private static int shader(int type, String source) {
        // The source is compiled without reading back the compile status.
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /** Draws one frame's planes (Y at full size, U and V at half width and height). */
    void drawFrame(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height, float[] matrix, boolean isTracking) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        String[] samplers = {"tex_y", "tex_u", "tex_v"};
        ByteBuffer[] planes = {y, u, v};
        for (int i = 0; i < 3; i++) {
            // Chroma planes are half size, rounded down: a width of 641 gives 320.
            int w = i == 0 ? width : width / 2;
            int h = i == 0 ? height : height / 2;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            // Rows of luminance bytes need not be multiples of 4 long (an odd width, for example),
            // so the alignment is set to 1 to read them tightly packed.
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0,
                    GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, planes[i].position(0));
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // Clamping keeps the linear filter from blending in pixels from the opposite edge.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // Binds sampler i to texture unit i, the unit its plane was just bound on.
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, samplers[i]), i);
        }
        // The matrix is passed as given, without transposing.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMatrix"), 1, false, matrix, 0);
        int position = GLES20.glGetAttribLocation(program, "vPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        // The stride is 8 bytes, that is two floats for each vertex.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, vertices.position(0));
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 8, verticesT.position(0));
        GLES20.glEnableVertexAttribArray(texCoord);
        // Four fan vertices make the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
        // The attribute arrays are turned off again after the draw.
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }
}
