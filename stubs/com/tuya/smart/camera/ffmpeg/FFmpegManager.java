/*
 * Stand-in for the camera FFmpeg toolkit's set-up: it keeps the log and library-loader hooks the
 * app hands it. There is no FFmpeg on this machine, so nothing is loaded.
 */
package com.tuya.smart.camera.ffmpeg;

import com.tuya.smart.camera.ffmpeg.toolkit.api.ILibLoader;
import com.tuya.smart.camera.ffmpeg.toolkit.api.ILog;

public class FFmpegManager {
    private static volatile ILog log;
    private static volatile ILibLoader libLoader;

    public static Builder Builder() {
        return new Builder();
    }

    public static ILog getLog() {
        return log;
    }

    public static ILibLoader getLibLoader() {
        return libLoader;
    }

    public static class Builder {
        private ILog log;
        private ILibLoader libLoader;

        public Builder setILog(ILog log) {
            this.log = log;
            return this;
        }

        public Builder setILibLoader(ILibLoader libLoader) {
            this.libLoader = libLoader;
            return this;
        }

        public void build() {
            FFmpegManager.log = log;
            FFmpegManager.libLoader = libLoader;
        }
    }
}
