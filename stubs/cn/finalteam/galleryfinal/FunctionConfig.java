// Stand-in for the GalleryFinal photo picker: what the picker offers (kept; the stand-in hands
// over the photo as it is, without edit or crop).
package cn.finalteam.galleryfinal;

/**
 * Stores each builder setting in a final field but has no getter, unlike GalleryFinal's
 * FunctionConfig, whose picker reads these options back. Here nothing reads them: GalleryFinal's
 * open calls take the config and ignore it, so camera, edit, crop and size settings change
 * nothing.
 */
public class FunctionConfig {

    private final boolean enableCamera;
    private final boolean enableEdit;
    private final boolean enableCrop;
    private final boolean enableRotate;
    private final boolean cropSquare;
    private final boolean enablePreview;
    private final boolean forceCrop;
    private final boolean cropReplaceSource;
    private final int cropWidth;
    private final int cropHeight;

    private FunctionConfig(Builder builder) {
        enableCamera = builder.enableCamera;
        enableEdit = builder.enableEdit;
        enableCrop = builder.enableCrop;
        enableRotate = builder.enableRotate;
        cropSquare = builder.cropSquare;
        enablePreview = builder.enablePreview;
        forceCrop = builder.forceCrop;
        cropReplaceSource = builder.cropReplaceSource;
        cropWidth = builder.cropWidth;
        cropHeight = builder.cropHeight;
    }

    public static class Builder {
        private boolean enableCamera;
        private boolean enableEdit;
        private boolean enableCrop;
        private boolean enableRotate;
        private boolean cropSquare;
        private boolean enablePreview;
        private boolean forceCrop;
        private boolean cropReplaceSource;
        private int cropWidth;
        private int cropHeight;

        public Builder setEnableCamera(boolean enable) {
            enableCamera = enable;
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            enableEdit = enable;
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            enableCrop = enable;
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            enableRotate = enable;
            return this;
        }

        public Builder setCropSquare(boolean square) {
            cropSquare = square;
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            enablePreview = enable;
            return this;
        }

        public Builder setForceCrop(boolean force) {
            forceCrop = force;
            return this;
        }

        public Builder setCropReplaceSource(boolean replace) {
            cropReplaceSource = replace;
            return this;
        }

        public Builder setCropWidth(int width) {
            cropWidth = width;
            return this;
        }

        public Builder setCropHeight(int height) {
            cropHeight = height;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
