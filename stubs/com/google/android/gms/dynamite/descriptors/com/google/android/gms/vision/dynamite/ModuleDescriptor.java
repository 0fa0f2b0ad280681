// Stand-in descriptor of Google Play services' vision module, which this host lacks: with it,
// DynamiteModule finds the module in the app itself and loads the stand-in text-recognition engine,
// ChimeraNativeTextRecognizerCreator, and barcode detector, ChimeraNativeBarcodeDetectorCreator, from it,
// as ML Kit's legacy text recognizer and barcode scanner ask.
package com.google.android.gms.dynamite.descriptors.com.google.android.gms.vision.dynamite;

public class ModuleDescriptor {
    public static final String MODULE_ID = "com.google.android.gms.vision.dynamite";
    public static final int MODULE_VERSION = 1;
}
