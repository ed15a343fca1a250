// Stand-in for the barcode scanner's capture activity; the camera is the device's part, whose result carries SCAN_RESULT.
package com.journeyapps.barcodescanner;

import android.app.Activity;

public class CaptureActivity extends Activity {
}
