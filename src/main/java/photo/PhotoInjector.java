package photo;

import com.rennedex.works.core.commonui.image.PhotoViewerActivity;

/** Injects the photo viewer (PttAppComponent). */
public interface PhotoInjector {
    void injectPhotoViewerActivity(PhotoViewerActivity activity);
}
