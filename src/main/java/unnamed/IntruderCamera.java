/*
 * capture builds the file name first and returns early without camera permission. It then opens
 * the first front-facing camera (camera 0 when none faces front), previews into the given
 * SurfaceView and takes one JPEG. The picture callback writes the bytes to getFilesDir() under
 * that name and releases the camera; when opening or previewing throws, the catch releases it
 * instead. Errors are only logged, so callers get no result either way.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes a photo with the front camera (else the first one) when a wrong pattern is drawn, and
 * saves it in the app's files folder, named after the locked package and the time.
 */
public class IntruderCamera {
    private static final String TAG = "IntruderCamera";
    private final Context context;
    private final SurfaceView surfaceView;

    public IntruderCamera(Context context, SurfaceView surfaceView) {
        this.context = context;
        this.surfaceView = surfaceView;
    }

    public void capture(String packageName) {
        // A null package falls back to this app's own package, giving names like
        // com.example.bank_1234.jpg.
        final String name = (packageName == null ? context.getPackageName() : packageName)
                + "_" + System.currentTimeMillis() + ".jpg";
        if (context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Log.w(TAG, "no camera permission");
            return;
        }
        Camera camera = null;
        try {
            int cameraId = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                    break;
                }
            }
            camera = Camera.open(cameraId);
            // The Camera API needs a preview surface and a started preview before takePicture.
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            camera.takePicture(null, null, new Camera.PictureCallback() {
                public void onPictureTaken(byte[] data, Camera taken) {
                    try {
                        FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name));
                        out.write(data);
                        out.close();
                    } catch (Exception e) {
                        Log.e(TAG, "photo not saved", e);
                    }
                    // Released here, not after takePicture, because the picture arrives later in
                    // this callback.
                    taken.release();
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "no camera", e);
            if (camera != null) {
                camera.release();
            }
        }
    }
}
