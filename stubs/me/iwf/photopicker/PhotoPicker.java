// Stand-in for PhotoPicker's PhotoPicker (me.iwf.photopicker): builder().start(activity) opens
// PhotoPickerActivity, which lets the person pick pictures with the system's picker and answers the
// activity with RESULT_OK, request code REQUEST_CODE and the chosen file paths (the given selection
// first, then the picked ones, at most setPhotoCount) as a String ArrayList under
// KEY_SELECTED_PHOTOS. The system's picker has its own camera and preview, so setShowCamera and
// setPreviewEnabled have nothing to switch.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class PhotoPicker {
    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final Intent intent = new Intent();

        public Builder setPhotoCount(int photoCount) {
            intent.putExtra(EXTRA_MAX_COUNT, photoCount);
            return this;
        }

        public Builder setShowCamera(boolean showCamera) {
            return this;
        }

        public Builder setPreviewEnabled(boolean previewEnabled) {
            return this;
        }

        public Builder setSelected(ArrayList<String> selected) {
            intent.putStringArrayListExtra(KEY_SELECTED_PHOTOS, selected);
            return this;
        }

        public void start(Activity activity) {
            intent.setClass(activity, PhotoPickerActivity.class);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
