// Stand-in for the wbvideo recorder SDK (com.wbvideo), which no registry serves: the recording size and encoder.
package com.wbvideo.recorder;

public class RecorderParameters {
    private final int width;
    private final int height;

    private RecorderParameters(Builder builder) {
        width = builder.width;
        height = builder.height;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    public static class Builder {
        private int width = 480;
        private int height = 320;

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setUseEffect(boolean useEffect) {
            return this;
        }

        public Builder setEncoderFormat(int format) {
            return this;
        }

        public RecorderParameters build() {
            return new RecorderParameters(this);
        }
    }
}
