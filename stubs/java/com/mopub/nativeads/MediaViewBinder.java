// Stand-in for MoPub's video ad view binder: a ViewBinder whose main image is a MediaLayout.
package com.mopub.nativeads;

public class MediaViewBinder {

    final ViewBinder viewBinder;
    final int mediaLayoutId;

    private MediaViewBinder(Builder builder) {
        viewBinder = builder.viewBinder.build();
        mediaLayoutId = builder.mediaLayoutId;
    }

    public static class Builder {
        private final ViewBinder.Builder viewBinder;
        private int mediaLayoutId;

        public Builder(int layoutId) {
            viewBinder = new ViewBinder.Builder(layoutId);
        }

        public Builder mediaLayoutId(int id) {
            mediaLayoutId = id;
            return this;
        }

        public Builder titleId(int id) {
            viewBinder.titleId(id);
            return this;
        }

        public Builder textId(int id) {
            viewBinder.textId(id);
            return this;
        }

        public Builder callToActionId(int id) {
            viewBinder.callToActionId(id);
            return this;
        }

        /**
         * The stub's ViewBinder drops the icon and privacy icon ids, so those views stay empty;
         * MoPub's renderer loads images into them.
         */
        public Builder iconImageId(int id) {
            viewBinder.iconImageId(id);
            return this;
        }

        public Builder privacyInformationIconImageId(int id) {
            viewBinder.privacyInformationIconImageId(id);
            return this;
        }

        public MediaViewBinder build() {
            return new MediaViewBinder(this);
        }
    }
}
