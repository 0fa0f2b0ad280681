/*
 * Converts ECDSA signatures between a DER SEQUENCE of two INTEGERs (r then s) and the IEEE 1609.2
 * OER Signature choice structure. Decoding picks the choice index and the fixed field width from
 * the curve identifier, and encoding reads that choice back to pick the P256 or P384 form before
 * rebuilding the DER sequence. The two methods share no state, but the choice numbers 0, 1 and 2
 * must mean the same curves in both directions.
 */
package crypto.api;

import org.bouncycastle.oer.its.ieee1609dot2.basetypes.EcdsaP256Signature;
import org.bouncycastle.oer.its.ieee1609dot2.basetypes.EccP256CurvePoint;
import org.bouncycastle.oer.its.ieee1609dot2.basetypes.Signature;
import org.bouncycastle.oer.its.ieee1609dot2.basetypes.EcdsaP384Signature;
import org.bouncycastle.oer.its.ieee1609dot2.basetypes.EccP384CurvePoint;

import org.bouncycastle.asn1.teletrust.TeleTrusTObjectIdentifiers;

import org.bouncycastle.asn1.sec.SECObjectIdentifiers;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.util.BigIntegers;

public class EcSignatureCodec
{
    /**
     * Element 0 of the sequence is r and element 1 is s. Each is written as an unsigned big-endian
     * field of exactly 32 or 48 bytes, left-padded with zeros, so an r of 1 becomes 31 zero bytes
     * then 0x01. A value longer than the width is rejected by asUnsignedByteArray. r is stored as
     * an x-only curve point, choice 0.
     */
    public static Signature decodeSignature(ASN1ObjectIdentifier algorithmKey, byte[] encoded)
    {
        ASN1Sequence sequence = ASN1Sequence.getInstance(encoded);

        // secp256r1 maps to choice 0 with 32-byte fields.
        if (algorithmKey.equals(SECObjectIdentifiers.secp256r1))
        {
            return new Signature(0,
                new EcdsaP256Signature(
                    new EccP256CurvePoint(0, new DEROctetString(
                        BigIntegers.asUnsignedByteArray(32, ASN1Integer.getInstance(sequence.getObjectAt(0)).getValue()))),
                    new DEROctetString(BigIntegers.asUnsignedByteArray(32, ASN1Integer.getInstance(sequence.getObjectAt(1)).getValue()))));
        }
        else if (algorithmKey.equals(TeleTrusTObjectIdentifiers.brainpoolP256r1))
        {
            // brainpoolP256r1 uses the same 256-bit layout as secp256r1, and only the choice index
            // 1 tells them apart.
            return new Signature(1,
                new EcdsaP256Signature(
                    new EccP256CurvePoint(0, new DEROctetString(
                        BigIntegers.asUnsignedByteArray(32, ASN1Integer.getInstance(sequence.getObjectAt(0)).getValue()))),
                    new DEROctetString(BigIntegers.asUnsignedByteArray(32, ASN1Integer.getInstance(sequence.getObjectAt(1)).getValue()))));
        }
        else if (algorithmKey.equals(TeleTrusTObjectIdentifiers.brainpoolP384r1))
        {
            // brainpoolP384r1 maps to choice 2 and widens both fields to 48 bytes.
            return new Signature(2,
                new EcdsaP384Signature(
                    new EccP384CurvePoint(0, new DEROctetString(
                        BigIntegers.asUnsignedByteArray(48, ASN1Integer.getInstance(sequence.getObjectAt(0)).getValue()))),
                    new DEROctetString(BigIntegers.asUnsignedByteArray(48, ASN1Integer.getInstance(sequence.getObjectAt(1)).getValue()))));
        }
        else
        {
            // Any other curve identifier has no choice index, so decoding stops here.
            throw new IllegalArgumentException("unknown curveID");
        }
    }
    public static byte[] encodeSignature(Signature ecEncoding)
    {
        byte[] rT = null;
        ASN1OctetString sT = null;

        // Choices 0 and 1 both carry the 256-bit form, and every other choice is read as the
        // 384-bit form, so an unexpected choice fails in the P384 getInstance call.
        if (ecEncoding.getChoice() == 0 || ecEncoding.getChoice() == 1)
        {
            EcdsaP256Signature compact = EcdsaP256Signature.getInstance(ecEncoding.getSignature());

            // The r field holds the x-only point, so its raw octets are the padded r value.
            rT = ASN1OctetString.getInstance(compact.getRSig().getEccp256CurvePoint()).getOctets();
            sT = compact.getSSig();
        }
        else
        {
            EcdsaP384Signature wide = EcdsaP384Signature.getInstance(ecEncoding.getSignature());

            rT = ASN1OctetString.getInstance(wide.getRSig().getEccP384CurvePoint()).getOctets();
            sT = wide.getSSig();
        }

        byte[] sE = sT.getOctets();

        try
        {
            // fromUnsignedByteArray reads the bytes as a positive number, so the zero padding
            // added by decoding drops out and each INTEGER is minimal. For example, 31 zero bytes
            // followed by 0x01 becomes INTEGER 1.
            return new DERSequence(new ASN1Encodable[]{new ASN1Integer(BigIntegers.fromUnsignedByteArray(rT)), new ASN1Integer(BigIntegers.fromUnsignedByteArray(sE))}).getEncoded();
        }
        catch (IOException ioEx)
        {
            throw new RuntimeException("der encoding r & s");
        }
    }

}
