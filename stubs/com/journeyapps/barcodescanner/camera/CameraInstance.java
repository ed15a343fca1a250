// Stand-in for the barcode scanner's camera; the device camera is the host's part, its parameters a map here.
package com.journeyapps.barcodescanner.camera;

import java.util.HashMap;
import java.util.Map;

public final class CameraInstance {
    public Map<String, String> parameters = new HashMap<>();

    public static void changeCameraParameters(CameraInstance camera, CameraParametersCallback callback) {
        camera.parameters = callback.changeCameraParameters(camera.parameters);
    }
}
