/*
 * Holds direct references to the views of the bcard_capture layout, so callers reach each view
 * without repeated lookups. inflate creates the view tree without attaching it, adds it to the
 * parent itself when asked, resolves each child by id, and passes every view to the constructor.
 * getRoot and getRootLayout return the same FrameLayout, and only getRootLayout keeps the concrete
 * type. The class holds no other state and does no work after construction.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.otaliastudios.cameraview.CameraView;

public final class BcardCaptureBinding implements ViewBinding {
    /**
     * Root of the inflated layout; the ViewBinding contract exposes it through getRoot.
     */
    private final FrameLayout rootView;
    public final TextView bcardCaptureAutoScan;
    public final ShapeableImageView bcardCaptureAutoScanView;
    public final View bcardCaptureBackground1;
    public final View bcardCaptureBackground2;
    public final View bcardCaptureBackground3;
    public final View bcardCaptureBackground4;
    public final CameraView bcardCaptureCameraView;
    public final ImageView bcardCaptureCropImage;
    public final TextView bcardCaptureGuide;
    public final ImageView bcardCaptureManualButton;
    public final TextView bcardCaptureManualScan;
    public final ShapeableImageView bcardCaptureManualScanView;
    public final Toolbar toolbar;

    /**
     * Stores the views exactly as given, without null checks; inflate is the path that supplies
     * them from the layout.
     */
    public BcardCaptureBinding(FrameLayout rootView, TextView bcardCaptureAutoScan,
            ShapeableImageView bcardCaptureAutoScanView, View bcardCaptureBackground1,
            View bcardCaptureBackground2, View bcardCaptureBackground3, View bcardCaptureBackground4,
            CameraView bcardCaptureCameraView, ImageView bcardCaptureCropImage,
            TextView bcardCaptureGuide, ImageView bcardCaptureManualButton,
            TextView bcardCaptureManualScan, ShapeableImageView bcardCaptureManualScanView,
            Toolbar toolbar) {
        this.rootView = rootView;
        this.bcardCaptureAutoScan = bcardCaptureAutoScan;
        this.bcardCaptureAutoScanView = bcardCaptureAutoScanView;
        this.bcardCaptureBackground1 = bcardCaptureBackground1;
        this.bcardCaptureBackground2 = bcardCaptureBackground2;
        this.bcardCaptureBackground3 = bcardCaptureBackground3;
        this.bcardCaptureBackground4 = bcardCaptureBackground4;
        this.bcardCaptureCameraView = bcardCaptureCameraView;
        this.bcardCaptureCropImage = bcardCaptureCropImage;
        this.bcardCaptureGuide = bcardCaptureGuide;
        this.bcardCaptureManualButton = bcardCaptureManualButton;
        this.bcardCaptureManualScan = bcardCaptureManualScan;
        this.bcardCaptureManualScanView = bcardCaptureManualScanView;
        this.toolbar = toolbar;
    }

    /** Inflates the bcard_capture layout and looks up its views. */
    public static BcardCaptureBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root instead of parent, which
        // the FrameLayout cast below relies on; attachToParent true with a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.bcard_capture, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // findViewById returns null for an id that is not in the tree, so a field can be null if
        // the layout lacks that view; a layout root that is not a FrameLayout throws
        // ClassCastException here.
        return new BcardCaptureBinding((FrameLayout) root, root.findViewById(R.id.bcard_capture_auto_scan),
                root.findViewById(R.id.bcard_capture_auto_scan_view), root.findViewById(R.id.bcard_capture_background_1),
                root.findViewById(R.id.bcard_capture_background_2), root.findViewById(R.id.bcard_capture_background_3),
                root.findViewById(R.id.bcard_capture_background_4), root.findViewById(R.id.bcard_capture_camera_view),
                root.findViewById(R.id.bcard_capture_crop_image), root.findViewById(R.id.bcard_capture_guide),
                root.findViewById(R.id.bcard_capture_manual_button), root.findViewById(R.id.bcard_capture_manual_scan),
                root.findViewById(R.id.bcard_capture_manual_scan_view), root.findViewById(R.id.toolbar));
    }

    /**
     * Same object as getRoot, typed as FrameLayout so callers need no cast.
     */
    public FrameLayout getRootLayout() {
        return rootView;
    }

    @Override
    public android.view.View getRoot() {
        return rootView;
    }
}
