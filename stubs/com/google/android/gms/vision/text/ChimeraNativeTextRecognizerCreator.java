// Stand-in for the on-device OCR engine that ML Kit's text recognizer loads from Google Play
// services' vision module, which this host lacks. ML Kit's TextRecognition.getClient (TextRegistrar)
// loads it by this name through DynamiteModule, from the module descriptor beside it. Each
// recognizer it creates hands the picture to tesseract (TesseractOcr) and answers one parcel per
// recognised line, with the line's text, box and words, numbered by block and by line in the block,
// which ML Kit builds into Text blocks, lines and elements.
package com.google.android.gms.vision.text;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.mlkit_vision_text_common.zzf;
import com.google.android.gms.internal.mlkit_vision_text_common.zzh;
import com.google.android.gms.internal.mlkit_vision_text_common.zzk;
import com.google.android.gms.internal.mlkit_vision_text_common.zzl;
import com.google.android.gms.internal.mlkit_vision_text_common.zzn;
import com.google.android.gms.internal.mlkit_vision_text_common.zzp;
import com.google.android.gms.internal.mlkit_vision_text_common.zzr;
import com.zalsavo.kuaitutu.stub.TesseractOcr;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ChimeraNativeTextRecognizerCreator extends Binder implements zzk {
    private static final String RECOGNIZER = "com.google.android.gms.vision.text.internal.client.INativeTextRecognizer";
    private static final int DETECT = 1, RELEASE = 2;

    @Override
    public IInterface queryLocalInterface(String descriptor) {
        return this;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** ML Kit talks to the recognizer through its own proxy class, whose constructor is package-private. */
    @Override
    public zzh zzd(IObjectWrapper context, zzp options) throws RemoteException {
        try {
            java.lang.reflect.Constructor<zzh> proxy = zzh.class.getDeclaredConstructor(IBinder.class);
            proxy.setAccessible(true);
            return proxy.newInstance(new Recognizer());
        } catch (ReflectiveOperationException e) {
            throw new RemoteException(e.toString());
        }
    }

    private static final class Recognizer extends Binder {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != DETECT && code != RELEASE) return super.onTransact(code, data, reply, flags);
            data.enforceInterface(RECOGNIZER);
            // Release frees nothing here, since the recognizer holds no state, unlike the Play
            // services engine, which releases its native model.
            if (code == RELEASE) {
                reply.writeNoException();
                return true;
            }
            Bitmap bitmap = ObjectWrapper.unwrap(IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
            zzl[] lines;
            try {
                lines = recognize(bitmap);
            } catch (Exception e) {
                reply.writeException(new IllegalStateException("text recognition failed: " + e.getMessage(), e));
                return true;
            }
            reply.writeNoException();
            reply.writeTypedArray(lines, 0);
            return true;
        }

        private static zzl[] recognize(Bitmap bitmap) throws java.io.IOException {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            List<zzl> lines = new ArrayList<>();
            List<List<TesseractOcr.Item>> blocks = TesseractOcr.recognize(png.toByteArray());
            for (int b = 0; b < blocks.size(); b++) {
                List<TesseractOcr.Item> block = blocks.get(b);
                for (int i = 0; i < block.size(); i++) {
                    TesseractOcr.Item line = block.get(i);
                    zzr[] words = new zzr[line.words.size()];
                    for (int w = 0; w < words.length; w++) {
                        TesseractOcr.Item word = line.words.get(w);
                        words[w] = new zzr(new zzn[0], box(word), box(word), word.text, word.confidence, language(word.text), false);
                    }
                    zzf box = box(line);
                    lines.add(new zzl(words, box, box, box, line.text, line.confidence, language(line.text), 0, false, b, i));
                }
            }
            return lines.toArray(new zzl[0]);
        }

        private static zzf box(TesseractOcr.Item item) {
            return new zzf(item.left, item.top, item.right - item.left, item.bottom - item.top, 0f);
        }

        /**
         * The language is only guessed: any Han character gives "zh" and anything else "en", where
         * ML Kit reports the language its model detects.
         */
        private static String language(String text) {
            return text.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) ? "zh" : "en";
        }
    }
}
