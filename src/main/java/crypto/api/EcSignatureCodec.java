package crypto.api;

import crypto.ecsig.CompactSignature;
import crypto.ecsig.CompactTag;
import crypto.ecsig.EcSignature;
import crypto.ecsig.WideSignature;
import crypto.ecsig.WideTag;

import crypto.curve.CurveIds;

import crypto.oid.Oid;

import java.io.IOException;

import org.bouncycastle.asn1.O00O0_2;
import org.bouncycastle.asn1.O0OOO0O;
import org.bouncycastle.asn1.OO0000O_2;
import org.bouncycastle.asn1.OO0O0O_2;
import org.bouncycastle.asn1.OOOO00_2;
import org.bouncycastle.asn1.OOOO0O_2;
import org.bouncycastle.asn1.OOOOO_2;
import org.bouncycastle.util.OOO0_2;

/**
 * Converts elliptic-curve signatures between a DER sequence of two integers and the typed
 * EcSignature form.
 */
public class EcSignatureCodec
{
    public static EcSignature decodeSignature(OOOO0O_2 algorithmKey, byte[] encoded)
    {
        OO0O0O_2 sequence = OO0O0O_2.oooO(encoded);

        // The type code follows the curve: 0 and 1 use 32-byte compact parts, 2 uses 48-byte wide
        // parts.
        if (algorithmKey.oO0O(Oid.CURVE_A))
        {
            // Element 0 becomes r and element 1 becomes s, each left-padded to a fixed 32 bytes.
            return new EcSignature(0,
                new CompactSignature(
                    new CompactTag(0, new OO0000O_2(
                        OOO0_2.OOOo(32, O00O0_2.ooO0(sequence.ooo0(0)).ooo0()))),
                    new OO0000O_2(OOO0_2.OOOo(32, O00O0_2.ooO0(sequence.ooo0(1)).ooo0()))));
        }
        else if (algorithmKey.oO0O(CurveIds.CURVE_B))
        {
            return new EcSignature(1,
                new CompactSignature(
                    new CompactTag(0, new OO0000O_2(
                        OOO0_2.OOOo(32, O00O0_2.ooO0(sequence.ooo0(0)).ooo0()))),
                    new OO0000O_2(OOO0_2.OOOo(32, O00O0_2.ooO0(sequence.ooo0(1)).ooo0()))));
        }
        else if (algorithmKey.oO0O(CurveIds.CURVE_C))
        {
            // Both integers are fixed at 48 bytes for this curve.
            return new EcSignature(2,
                new WideSignature(
                    new WideTag(0, new OO0000O_2(
                        OOO0_2.OOOo(48, O00O0_2.ooO0(sequence.ooo0(0)).ooo0()))),
                    new OO0000O_2(OOO0_2.OOOo(48, O00O0_2.ooO0(sequence.ooo0(1)).ooo0()))));
        }
        else
        {
            // Any other curve identifier is rejected, so no default size is guessed.
            throw new IllegalArgumentException("unknown curveID");
        }
    }
    public static byte[] encodeSignature(EcSignature ecEncoding)
    {
        byte[] rT = null;
        OOOO00_2 sT = null;

        // Types 0 and 1 share the compact layout; every other type is read as wide.
        if (ecEncoding.getType() == 0 || ecEncoding.getType() == 1)
        {
            CompactSignature compact = CompactSignature.of(ecEncoding.getValue());

            rT = OOOO00_2.ooO0(compact.getFirst().getInteger()).oooo();
            sT = compact.getSecond();
        }
        else
        {
            WideSignature wide = WideSignature.of(ecEncoding.getValue());

            rT = OOOO00_2.ooO0(wide.getFirst().getInteger()).oooo();
            sT = wide.getSecond();
        }

        byte[] sE = sT.oooo();

        try
        {
            // Both values are read as unsigned magnitudes, so a leading zero byte or high bit
            // never yields a negative integer.
            return new O0OOO0O(new OOOOO_2[]{new O00O0_2(OOO0_2.OO00(rT)), new O00O0_2(OOO0_2.OO00(sE))}).getEncoded();
        }
        catch (IOException ioEx)
        {
            // The IOException is rethrown unchecked without the original cause.
            throw new RuntimeException("der encoding r & s");
        }
    }

}
