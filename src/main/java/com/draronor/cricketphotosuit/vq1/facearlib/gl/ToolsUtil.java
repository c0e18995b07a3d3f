/*
 * Reads shader source from raw resources, compiles it and links programs, turning every GL failure
 * into a RuntimeException that carries GL's info log. The usual order is to read the two sources,
 * compile a vertex and a fragment shader, then link them with the attribute names in location
 * order.
 */
package com.draronor.cricketphotosuit.vq1.facearlib.gl;

import android.content.Context;
import android.opengl.GLES20;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Shader helpers for the face-AR renderer. Failures throw, so the caller's catch ends the set-up.
 */
class ToolsUtil {

    /** The text of res/raw file resId, line by line. */
    static String readTextFileFromRawResource(Context context, int resId) {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(resId)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops the line end; putting it back keeps a // comment in a shader from
                // swallowing the next line.
                text.append(line).append('\n');
            }
        } catch (IOException e) {
            throw new RuntimeException("Cannot read raw resource " + resId, e);
        }
        return text.toString();
    }

    /** Compiles source as a shader of shaderType and returns its handle. */
    static int compileShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            // The failed shader is deleted before throwing, so its handle is not leaked.
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("Error compiling shader: " + log);
        }
        return shader;
    }

    /**
     * Links the two shaders into a program. attributes[i] is bound to location i before linking,
     * so the shaders' attribute names must match these.
     */
    static int createAndLinkProgram(int vertexShader, int fragmentShader, String[] attributes) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        for (int i = 0; i < attributes.length; i++) {
            // Bindings take effect only at link time, so they must come before glLinkProgram;
            // attributes[0] gets location 0, attributes[1] gets location 1, and so on.
            GLES20.glBindAttribLocation(program, i, attributes[i]);
        }
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new RuntimeException("Error linking program: " + log);
        }
        return program;
    }
}
