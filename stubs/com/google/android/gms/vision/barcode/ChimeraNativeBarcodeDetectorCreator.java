// Stand-in for the barcode detector that ML Kit's thin barcode client (play-services-mlkit-barcode-scanning) loads
// from Google Play services' vision module, which this host lacks. Without Play services and without the bundled
// detector's module, the scanner of BarcodeScanning.getClient loads it by this name through DynamiteModule, from the
// vision module descriptor beside it in stubs/. Each detector it creates decodes the picture with ZXing
// (mlkit/zxing/ZxingBarcodeScanning) and answers one parcel per code found, which ML Kit builds into Barcode.
package com.google.android.gms.vision.barcode;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.mlkit_vision_barcode.zzah;
import com.google.android.gms.internal.mlkit_vision_barcode.zzaj;
import com.google.android.gms.internal.mlkit_vision_barcode.zzam;
import mlkit.zxing.ZxingBarcodeScanning;

public class ChimeraNativeBarcodeDetectorCreator extends Binder implements zzam {
    private static final String DETECTOR = "com.google.android.gms.vision.barcode.internal.client.INativeBarcodeDetector";
    private static final int DETECT_BUFFER = 1, DETECT_BITMAP = 2, RELEASE = 3;

    @Override
    public IInterface queryLocalInterface(String descriptor) {
        return this;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** ML Kit talks to the detector through its own proxy class, whose constructor is package-private. */
    @Override
    public zzaj zzd(IObjectWrapper context, zzah options) throws RemoteException {
        try {
            java.lang.reflect.Constructor<zzaj> proxy = zzaj.class.getDeclaredConstructor(IBinder.class);
            proxy.setAccessible(true);
            return proxy.newInstance(new Detector());
        } catch (ReflectiveOperationException e) {
            throw new RemoteException(e.toString());
        }
    }

    private static final class Detector extends Binder {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != DETECT_BUFFER && code != DETECT_BITMAP && code != RELEASE) return super.onTransact(code, data, reply, flags);
            data.enforceInterface(DETECTOR);
            if (code == DETECT_BUFFER) {
                // Frames sent as buffers are refused with this error, whereas the Play services
                // detector decodes them as it does bitmaps. Only the bitmap call reaches ZXing,
                // and release frees nothing.
                reply.writeException(new UnsupportedOperationException("only bitmap input is decoded"));
                return true;
            }
            reply.writeNoException();
            if (code == DETECT_BITMAP) {
                Bitmap bitmap = ObjectWrapper.unwrap(IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                reply.writeTypedArray(ZxingBarcodeScanning.decode(bitmap), 0);
            }
            return true;
        }
    }
}
