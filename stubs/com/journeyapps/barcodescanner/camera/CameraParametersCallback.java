// Stand-in for the barcode scanner's camera parameters callback.
package com.journeyapps.barcodescanner.camera;

import java.util.Map;

public interface CameraParametersCallback {
    Map<String, String> changeCameraParameters(Map<String, String> parameters);
}
